/*
 * Declares the registration screen's callbacks and the presenter operations that feed them:
 * fetching a verification code for a phone, loading the preference list, and submitting the
 * registration form as a string map. The view is attached before any request and detached
 * afterwards.
 */
package com.b5m.b5c.feature.account.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.PreferenceEntity;

import java.util.Map;

public interface RegisterContract {

    interface View {
        void showProgress();

        void hideProgress();

        void onObtainVerifyCodeSuccess(String verifyCode);

        void onObtainAllPreference(PreferenceEntity preference);

        void onRegisterSuccess();

        void showErrorMessage(String errorMessage);

        void countDownTimer();

    }

    interface Presenter<V extends View> {
        void attachView(@NonNull V viewHandle);

        void detachView();

        void getVerifyCode(@NonNull String phoneNumber);

        void getAllPreference();

        void register(@NonNull Map<String, String> params);

    }
}
