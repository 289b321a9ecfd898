/*
 * Runs a login request through the engine on an IO thread and reports the outcome to the attached
 * view on the main thread. attachView creates the engine and the subscription container, so it
 * must come before login. detachView drops the view and the engine and cancels pending
 * subscriptions. Each login call adds its subscription to the shared container.
 */
package com.b5m.b5c.feature.account.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.feature.account.engine.LoginEngine;
import com.b5m.b5c.feature.account.engine.LoginEngineImpl;
import com.b5m.b5c.utils.LogUtil;
import com.b5m.b5c.utils.Preconditions;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter<LoginContract.View>{

    private LoginContract.View mLoginView;
    private LoginEngine mLoginEngine;

    /**
     * Holds every in-flight login subscription so that detachView can cancel them all at once.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    public void attachView(@NonNull LoginContract.View viewHandle) {
        mLoginView = viewHandle;
        mLoginEngine = new LoginEngineImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        mLoginView = null;
        mLoginEngine = null;
        // Unsubscribing here matters because the callbacks below read mLoginView, which was just
        // set to null.
        mSubscriptions.clear();
    }

    @Override
    public void login(@NonNull String username, @NonNull String password) {
        Preconditions.checkNotNull(username);
        Preconditions.checkNotNull(password);

        Subscription subscription = mLoginEngine.login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the thread that calls login, before the request is made,
                        // so progress shows first.
                        mLoginView.showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        mLoginView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the progress is hidden, but the view gets neither
                        // a success nor a fail callback.
                        LogUtil.e("onError", e);
                        mLoginView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseEntity<String> userEntity) {
                        // A code of 2000 means success, and the data field carries the token; any
                        // other code passes the server's message to onLoginFail.
                        if (userEntity.getCode() == 2000) {
                            mLoginView.onLoginSuccess(userEntity.getData());
                        } else {
                            mLoginView.onLoginFail(userEntity.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
