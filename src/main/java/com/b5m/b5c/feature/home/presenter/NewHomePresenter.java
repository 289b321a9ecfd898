/*
 * Runs the home screen's two requests, the cart count and the version check, on the io scheduler
 * and delivers each result to the attached view on the main thread. attachView has to come first
 * because it creates the engine that both requests call, and the engine is null again after
 * detachView. Failures are only logged, and the view is not called for them.
 */
package com.b5m.b5c.feature.home.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.Rx.RxCenter;
import com.b5m.b5c.constants.TaskIds;
import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.CartGoodsNumEntity;
import com.b5m.b5c.entity.UpdateEntity;
import com.b5m.b5c.feature.home.engine.NewHomeEngine;
import com.b5m.b5c.feature.home.engine.NewHomeEngineImpl;
import com.b5m.b5c.utils.LogUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Home screen presenter. Its requests are added to the composite subscription that RxCenter
 * returns for TaskIds.newHomeTaskId, not to mSubscriptions, and detachView releases them through
 * RxCenter.
 */
public class NewHomePresenter implements NewHomeContract.Presenter {

    private NewHomeContract.View mNewHomeView;
    private NewHomeEngine mNewHomeEngine;
    private CompositeSubscription mSubscriptions;

    @Override
    public void attachView(@NonNull NewHomeContract.View viewHandle) {
        mNewHomeView = viewHandle;
        mNewHomeEngine = new NewHomeEngineImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        mNewHomeView = null;
        mNewHomeEngine = null;
        // Both request methods register under this key. This call must use the same key, or their
        // subscriptions stay alive after the view is set to null.
        RxCenter.INSTANCE.removeCompositeSubscription(TaskIds.newHomeTaskId);
    }

    @Override
    public void getCartNum(String phoneNumber) {
        // phoneNumber goes to the engine as given; no null or empty check happens on this path.
        Subscription subscription = mNewHomeEngine.getCartNum(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity<CartGoodsNumEntity>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e("onError", e);
                            }

                            @Override
                            public void onNext(BaseEntity<CartGoodsNumEntity> cartNumEntity) {
                                // getData() is handed over unchecked, so a null cart entity
                                // reaches the view as null.
                                mNewHomeView.performCarNumUI(cartNumEntity.getData());
                            }
                        }
                );
        // Registered under the key that detachView removes.
        RxCenter.INSTANCE.getCompositeSubscription(TaskIds.newHomeTaskId).add(subscription);
    }

    @Override
    public void getVerCode() {
        // Takes no arguments; the request goes to the Api.DOMAIN_PHP service chosen in
        // NewHomeEngineImpl.
        Subscription subscription = mNewHomeEngine.getVersionCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity<UpdateEntity>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e("onError", e);
                            }

                            @Override
                            public void onNext(BaseEntity<UpdateEntity> verBaseEntity) {
                                // The presenter does no comparison with the installed version; the
                                // view decides what to do with the update data.
                                mNewHomeView.performVerUpdataUI(verBaseEntity.getData());
                            }
                        }
                );
        // Uses the same key as the cart request, so the single removal in detachView cancels both.
        RxCenter.INSTANCE.getCompositeSubscription(TaskIds.newHomeTaskId).add(subscription);
    }

}
