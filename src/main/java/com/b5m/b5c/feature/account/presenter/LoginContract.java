/*
 * Pairs the login screen's callbacks with the presenter that drives them: a presenter is attached
 * to one View, asked to log in, then detached.
 */
package com.b5m.b5c.feature.account.presenter;

import android.support.annotation.NonNull;

public interface LoginContract {
    interface View{
        void showProgress();

        void hideProgress();

        void onLoginSuccess(@NonNull String token);

        void onLoginFail(String showMessage);

    }

    interface Presenter<V extends View> {
        void attachView(@NonNull V viewHandle);
        void detachView();

        void login(@NonNull String username, @NonNull String password);
    }
}
