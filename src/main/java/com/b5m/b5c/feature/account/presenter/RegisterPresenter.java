/*
 * Drives the registration screen. Each request goes to the engine on an IO thread, and its result
 * is handled on the main thread and turned into a view callback chosen by the response code.
 * attachView creates the engine and the subscription container and must come before any request.
 * detachView nulls the view and the engine and cancels every pending subscription, since all
 * callbacks read the view field. The verification-code and register requests show and hide
 * progress around themselves, while the preference load runs without progress.
 */
package com.b5m.b5c.feature.account.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.PreferenceEntity;
import com.b5m.b5c.entity.VerifyCodeEntity;
import com.b5m.b5c.feature.account.engine.RegisterEngine;
import com.b5m.b5c.feature.account.engine.RegisterEngineImpl;
import com.b5m.b5c.utils.LogUtil;
import com.b5m.b5c.utils.Preconditions;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter implements RegisterContract.Presenter<RegisterContract.View>{
    private RegisterEngine mRegisterEngine;
    private RegisterContract.View mRegisterView;
    /**
     * Collects the subscriptions of all three request kinds so that detachView can cancel them
     * together.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    public void attachView(@NonNull RegisterContract.View viewHandle) {
        mRegisterView = viewHandle;
        mRegisterEngine = new RegisterEngineImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        mRegisterView = null;
        mRegisterEngine = null;
        mSubscriptions.clear();
    }

    @Override
    public void getVerifyCode(@NonNull String phoneNumber) {
        // Fails fast on a null phone number, before any request is built.
        Preconditions.checkNotNull(phoneNumber);

        Subscription subscription = mRegisterEngine.getVerifyCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VerifyCodeEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs on the calling thread during subscribe, so progress appears before
                        // the network call starts.
                        mRegisterView.showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        mRegisterView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the progress is hidden; no error message reaches
                        // the view.
                        LogUtil.e("onError", e);
                        mRegisterView.hideProgress();
                    }

                    @Override
                    public void onNext(VerifyCodeEntity verifyCodeEntity) {
                        String code = verifyCodeEntity.getData();
                        // This endpoint reports success as code 20000, while the other two
                        // requests check for 2000. On success the view starts its countdown and
                        // then receives the code from the data field; any other code shows the
                        // entity's message.
                        if (verifyCodeEntity.getCode() == 20000) {
                            mRegisterView.countDownTimer();
                            mRegisterView.onObtainVerifyCodeSuccess(verifyCodeEntity.getData());
                        } else {
                            mRegisterView.showErrorMessage(verifyCodeEntity.getMessage());
                        }
                    }
                });

        mSubscriptions.add(subscription);

    }

    @Override
    public void getAllPreference() {
        // There is no onStart override, so this load shows no progress indicator, and a failure is
        // only logged.
        Subscription subscription = mRegisterEngine.getAllPreference()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<PreferenceEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                    }

                    @Override
                    public void onNext(BaseEntity<PreferenceEntity> preferenceEntity) {
                        // Code 2000 delivers the preference data to the view; any other code shows
                        // the server's message.
                        if (preferenceEntity.getCode() == 2000) {
                            mRegisterView.onObtainAllPreference(preferenceEntity.getData());
                        } else {
                            mRegisterView.showErrorMessage(preferenceEntity.getMessage());
                        }
                    }
                });

        mSubscriptions.add(subscription);

    }

    /**
     * The form map is checked for null and then passed to the engine unchanged as the registration
     * fields.
     */
    @Override
    public void register(@NonNull Map params) {
        Preconditions.checkNotNull(params);

        Subscription subscription = mRegisterEngine.register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mRegisterView.showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        mRegisterView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                        mRegisterView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseEntity<String> baseEntity) {
                        // Only code 2000 counts as registered, and the data string is not used.
                        if (baseEntity.getCode() == 2000) {
                            mRegisterView.onRegisterSuccess();
                        } else {
                            mRegisterView.showErrorMessage(baseEntity.getMessage());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
