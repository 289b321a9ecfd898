/*
 * Loads the daily-special screen's four data sets and hands each one to the attached view as it
 * arrives. attachView must run first, since it creates the engine and the CompositeSubscription
 * that every request uses; detachView drops the view and engine and cancels pending requests.
 * getContentData starts the banner, hot-brand, new-brand and goods requests side by side on the io
 * scheduler and delivers results on the main thread, in whatever order they finish. When a
 * username is given, the goods are joined with that user's collect list, then grouped into
 * numbered categories before reaching the view.
 */
package com.b5m.b5c.feature.home.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.ClassifyGoodsInfo;
import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.b5m.b5c.entity.DailySpecialDataEntity;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;
import com.b5m.b5c.feature.home.engine.DailySpecialEngine;
import com.b5m.b5c.feature.home.engine.DailySpecialEngineImpl;
import com.b5m.b5c.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DailySpecialPresenter implements DailySpecialContract.Presenter {

    /**
     * Set by attachView and cleared by detachView; every result callback reaches the view through
     * this field on the main thread.
     */
    private DailySpecialContract.View mDailySpecialView;
    private DailySpecialEngine mDailySpecialEngine;
    /**
     * Holds every request's subscription so detachView can cancel them all with one clear().
     */
    private CompositeSubscription mSubscriptions;

    @Override
    public void attachView(@NonNull DailySpecialContract.View viewHandle) {
        mDailySpecialView = viewHandle;
        mDailySpecialEngine = new DailySpecialEngineImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        mDailySpecialView = null;
        mDailySpecialEngine = null;
        // clear() unsubscribes every pending request, so none of their onNext callbacks runs
        // against the view field nulled above.
        mSubscriptions.clear();
    }

    /**
     * 获取商品相关数据
     */
    @Override
    public void getContentData(String username) {
        // The four requests are independent: each subscribes at once, and a failure in one is only
        // logged and leaves the others and their screen parts untouched.
        getBannerData();
        getHotBrandData();
        getNewBrandData();
        getGoodsData(username);
    }

    private void getBannerData() {
        Subscription subscription = mDailySpecialEngine.getDailySpecialBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<DailySpecialBannerEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the view receives no call for this part.
                        LogUtil.e("onError", e);
                    }

                    @Override
                    public void onNext(BaseEntity<List<DailySpecialBannerEntity>> listBaseEntity) {
                        // getData() is passed on as is, so an empty or null list reaches the view
                        // unchanged.
                        mDailySpecialView.performBannerUI(listBaseEntity.getData());
                    }
                });
        // Registered so detachView can cancel it along with the other requests.
        mSubscriptions.add(subscription);
    }

    private void getHotBrandData() {
        Subscription subscription = mDailySpecialEngine.getDailySpecialHotBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<DailySpecialHotBrandEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                    }

                    @Override
                    public void onNext(BaseEntity<List<DailySpecialHotBrandEntity>> listBaseEntity) {
                        mDailySpecialView.performHotBrandUI(listBaseEntity.getData());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getNewBrandData() {
        Subscription subscription = mDailySpecialEngine.getDailySpecialNewBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<DailySpecialNewBrandEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                    }

                    @Override
                    public void onNext(BaseEntity<List<DailySpecialNewBrandEntity>> listBaseEntity) {
                        mDailySpecialView.performNewBrandUI(listBaseEntity.getData());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getGoodsData(String username) {
        Observable<BaseEntity<List<DailySpecialDataEntity>>> goodsObservable;
        // Without a username there is no collect list to fetch, so goods keep the collected flags
        // exactly as the server sent them.
        if (TextUtils.isEmpty(username)) {
            goodsObservable = mDailySpecialEngine.getDailySpecialGoods();
        } else {
            // zip waits for both the goods and the collect response and emits one combined result;
            // if either request fails, the whole goods load fails and only onError runs.
            goodsObservable = Observable.zip(mDailySpecialEngine.getDailySpecialGoods(), mDailySpecialEngine.getGoodsCollect(username),
                    new Func2<BaseEntity<List<DailySpecialDataEntity>>, BaseEntity<List<String>>, BaseEntity<List<DailySpecialDataEntity>>>() {
                        @Override
                        public BaseEntity<List<DailySpecialDataEntity>> call(BaseEntity<List<DailySpecialDataEntity>> goodsResult, BaseEntity<List<String>> collectResult) {
                            List<DailySpecialDataEntity> dataEntities = goodsResult.getData();
                            List<String> collectList = collectResult.getData();
                            // An empty or null collect list skips the marking, leaving each flag
                            // as received rather than setting it to false.
                            if (collectList != null && collectList.size() != 0) {
                                for (DailySpecialDataEntity entity : dataEntities) {
                                    // Only goods under the "今日特价" section are marked, which is the
                                    // same section transformGoodsData later groups; goods in other
                                    // sections never reach the view.
                                    if ("今日特价".equals(entity.getMainTitle())) {
                                        for (DailySpecialDataEntity.GoodsEntity goodsEntity : entity.getGoods()) {
                                            // Example: with collect ids ["101", "205"], an item
                                            // with id "205" is set collected and one with id "300"
                                            // is set not collected; contains() uses equals, so ids
                                            // must match exactly.
                                            boolean isCollected = collectList.contains(goodsEntity.getGudsId());
                                            goodsEntity.setCollected(isCollected);
                                        }
                                    }
                                }
                            }
                            // The goods entity is changed in place and returned; the collect
                            // response is not used after this point.
                            return goodsResult;
                        }
                    }
            );
        }
        Subscription subscription = goodsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<DailySpecialDataEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                    }

                    @Override
                    public void onNext(BaseEntity<List<DailySpecialDataEntity>> listBaseEntity) {
                        // Grouping runs here after observeOn, so the goods list is sorted into
                        // categories on the main thread.
                        Map<Integer, ClassifyGoodsInfo> goodsClassifyMap = transformGoodsData(listBaseEntity.getData());
                        mDailySpecialView.performGoodsUI(goodsClassifyMap);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 遍历‘今日特价’分类模块下所有商品数据，根据CommCatCd字段将商品划入到合理的类型中展示
     */
    private Map<Integer, ClassifyGoodsInfo> transformGoodsData(List<DailySpecialDataEntity> dataEntities) {
        //划分到不同类中存储对应的商品的数据
        Map<Integer, ClassifyGoodsInfo> goodsClassifyMap = new HashMap<>();
        for (DailySpecialDataEntity entity : dataEntities) {
            if ("今日特价".equals(entity.getMainTitle())) {
                for (DailySpecialDataEntity.GoodsEntity goodsEntity : entity.getGoods()) {
                    // Goods with a null or empty category code are skipped.
                    String commCatCd = goodsEntity.getCommCatCd();
                    if (!TextUtils.isEmpty(commCatCd)) {
                        // The first three characters pick the category; for example, "C0215" gives
                        // "C02", which maps to index 1.
                        String classifyCode = commCatCd.substring(0, 3);
                        String classifyName;
                        int classifyIndex;
                        // Indexes set the display order and do not follow code order: C01 to 0,
                        // C02 to 1, C04 to 2, C03 to 3, C06 to 4, C05 to 5.
                        switch (classifyCode) {
                            case "C01":
                                classifyName = "美容彩妆"; //C01
                                classifyIndex = 0;
                                break;
                            case "C02":
                                classifyName = "服饰箱包"; //C02
                                classifyIndex = 1;
                                break;
                            case "C04":
                                classifyName = "家居生活"; //C04
                                classifyIndex = 2;
                                break;
                            case "C03":
                                classifyName = "母婴专区"; //C03
                                classifyIndex = 3;
                                break;
                            case "C06":
                                classifyName = "环球美食"; //C06
                                classifyIndex = 4;
                                break;
                            case "C05":
                                classifyName = "营养保健"; //C05
                                classifyIndex = 5;
                                break;
                            default:
                                // Any other prefix, such as "C07", drops the item: continue moves
                                // to the next goods entity without calling addGoods.
                                continue;
                        }
                        addGoods(classifyIndex, classifyName, goodsEntity, goodsClassifyMap);
                    }
                }
            }
        }
        // Categories with no matching goods get no key, so the map may hold fewer than six entries
        // or none; HashMap keeps no order, so readers must look entries up by key.
        return goodsClassifyMap;
    }

    /**
     * Creates a category's entry on its first item and names it then; later items with the same
     * index are appended, so goods keep their server order within each category.
     */
    private void addGoods(int classifyIndex, String classifyName, DailySpecialDataEntity.GoodsEntity goodsEntity, Map<Integer, ClassifyGoodsInfo> goodsClassifyMap) {
        ClassifyGoodsInfo classifyGoodsInfo = goodsClassifyMap.get(classifyIndex);
        if (classifyGoodsInfo == null) {
            classifyGoodsInfo = new ClassifyGoodsInfo();
            classifyGoodsInfo.setClassifyName(classifyName);
            classifyGoodsInfo.setGoodsList(new ArrayList<DailySpecialDataEntity.GoodsEntity>());
            goodsClassifyMap.put(classifyIndex, classifyGoodsInfo);
        }
        classifyGoodsInfo.getGoodsList().add(goodsEntity);
    }
}
