/*
 * Implements DailySpecialEngine by handing each call straight to the Retrofit service from
 * RetrofitClient.getApiService(), with no caching or mapping of its own. The service is looked up
 * on every call, and its Observable is returned unchanged for the caller to schedule and
 * subscribe.
 */
package com.b5m.b5c.feature.home.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.b5m.b5c.entity.DailySpecialDataEntity;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;
import com.b5m.b5c.network.RetrofitClient;
import com.b5m.b5c.utils.Preconditions;

import java.util.List;

import rx.Observable;

public class DailySpecialEngineImpl implements DailySpecialEngine {
    @Override
    public Observable<BaseEntity<List<DailySpecialBannerEntity>>> getDailySpecialBanner() {
        return RetrofitClient.getApiService().getDailySpecialBanner();
    }

    @Override
    public Observable<BaseEntity<List<DailySpecialHotBrandEntity>>> getDailySpecialHotBrand() {
        return RetrofitClient.getApiService().getDailySpecialHotBrand();
    }

    @Override
    public Observable<BaseEntity<List<DailySpecialNewBrandEntity>>> getDailySpecialNewBrand() {
        return RetrofitClient.getApiService().getDailySpecialNewBrand();
    }

    @Override
    public Observable<BaseEntity<List<DailySpecialDataEntity>>> getDailySpecialGoods() {
        return RetrofitClient.getApiService().getDailySpecialGoods();
    }

    @Override
    public Observable<BaseEntity<List<String>>> getGoodsCollect(@NonNull String username) {
        // Rejects a null username before any request is built; the presenter only reaches this
        // call with a non-empty name.
        Preconditions.checkNotNull(username);
        return RetrofitClient.getApiService().getGoodsCollect(username);
    }
}
