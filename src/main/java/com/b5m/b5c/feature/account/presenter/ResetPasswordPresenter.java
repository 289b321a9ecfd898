/*
 * Drives the password-reset screen by sending verification-code and reset requests to the engine
 * on an IO thread and mapping each response code to a view callback on the main thread. A reset is
 * two chained requests: the phone's current password is fetched first and, only when that
 * succeeds, it is passed with the new password to the reset call. attachView creates the engine
 * and the subscription container and must run before either request. detachView nulls the view and
 * the engine and cancels pending subscriptions, so no callback touches the null view.
 */
package com.b5m.b5c.feature.account.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.feature.account.engine.ResetPasswordEngine;
import com.b5m.b5c.feature.account.engine.ResetPasswordEngineImpl;
import com.b5m.b5c.utils.LogUtil;
import com.b5m.b5c.utils.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter<ResetPasswordContract.View>{

    private ResetPasswordContract.View mResetPwdView;
    private ResetPasswordEngine mResetPwdEngine;

    /**
     * Holds the subscriptions of both request kinds so that detachView can cancel them at once.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    public void attachView(@NonNull ResetPasswordContract.View viewHandle) {
        mResetPwdView = viewHandle;
        mResetPwdEngine = new ResetPasswordEngineImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        mResetPwdView = null;
        mResetPwdEngine = null;
        mSubscriptions.clear();
    }

    @Override
    public void getVerifyCode(@NonNull String phoneNumber) {
        Preconditions.checkNotNull(phoneNumber);

        Subscription subscription = mResetPwdEngine.getVerifyCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mResetPwdView.showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        mResetPwdView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                        mResetPwdView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseEntity<String> baseEntity) {
                        // This endpoint reports success as 20000. The view starts its countdown
                        // before it receives the code from the data field.
                        if (baseEntity.getCode() == 20000) {
                            mResetPwdView.countDownTimer();
                            mResetPwdView.onObtainVerifyCodeSuccess(baseEntity.getData());
                        } else {
                            mResetPwdView.showErrorMessage(baseEntity.getMessage());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * The parameters are final because the flatMap function below captures them for the second
     * request.
     */
    @Override
    public void resetPassword(@NonNull final String phone, @NonNull final String newPassword) {
        Preconditions.checkNotNull(phone);
        Preconditions.checkNotNull(newPassword);

        // subscribeOn is applied below flatMap, so the old-password lookup is subscribed on an IO
        // thread, and the reset request is subscribed from the thread that delivers the lookup
        // result.
        Subscription subscription = mResetPwdEngine.getOldPassword(phone)
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(BaseEntity<String> baseEntity) {
                        // 查不到旧密码时, 服务器的提示直接交给onNext
                        if (baseEntity.getCode() != 2000) {
                            return Observable.just(baseEntity);
                        }
                        // A successful lookup's data, the old password, goes with the phone and
                        // the new password to the reset request.
                        return mResetPwdEngine.resetPassword(phone, baseEntity.getData(), newPassword);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mResetPwdView.showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        mResetPwdView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either request lands here. It is logged and the progress is
                        // hidden, with no message to the view.
                        LogUtil.e("onError", e);
                        mResetPwdView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseEntity<String> baseEntity) {
                        // Code 2000 here means the reset succeeded; a failed lookup also arrives
                        // here with its own code and message.
                        if (baseEntity.getCode() == 2000) {
                            mResetPwdView.onResetSuccess();
                        } else {
                            mResetPwdView.showErrorMessage(baseEntity.getMessage());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

}
