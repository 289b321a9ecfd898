/*
 * Declares the password-reset screen's callbacks and the presenter operations behind them:
 * requesting a verification code for a phone and setting a new password for that phone. The view
 * is attached before requesting and detached afterwards.
 */
package com.b5m.b5c.feature.account.presenter;

import android.support.annotation.NonNull;

public interface ResetPasswordContract {
    interface View{
        void showProgress();

        void hideProgress();

        void onObtainVerifyCodeSuccess(String verifyCode);

        void onResetSuccess();

        void showErrorMessage(String errorMessage);

        void countDownTimer();

    }

    interface Presenter<V extends View> {
        void attachView(@NonNull V viewHandle);
        void detachView();

        void getVerifyCode(@NonNull String phoneNumber);

        void resetPassword(@NonNull String phone, @NonNull String newPassword);

    }
}
