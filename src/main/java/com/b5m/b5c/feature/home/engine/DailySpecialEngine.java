/*
 * Declares the network calls behind the daily-special screen. These fetch the banner, hot-brand
 * and new-brand lists, the goods sections, and the ids of goods a user has collected. Each call
 * returns an RxJava Observable of a BaseEntity wrapper, and DailySpecialPresenter subscribes to
 * it, picks the threads and combines the goods and collect calls.
 */
package com.b5m.b5c.feature.home.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.b5m.b5c.entity.DailySpecialDataEntity;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;

import java.util.List;

import rx.Observable;

public interface DailySpecialEngine {

    /**
     * 获取banner数据
     */
    Observable<BaseEntity<List<DailySpecialBannerEntity>>> getDailySpecialBanner();

    /**
     * 获取运营推荐数据
     */
    Observable<BaseEntity<List<DailySpecialHotBrandEntity>>> getDailySpecialHotBrand();

    /**
     * 获取品牌推荐数据
     */
    Observable<BaseEntity<List<DailySpecialNewBrandEntity>>> getDailySpecialNewBrand();

    /**
     * 获取商品数据
     */
    Observable<BaseEntity<List<DailySpecialDataEntity>>> getDailySpecialGoods();

    /**
     * 得到已收藏的商品id集合
     */
    Observable<BaseEntity<List<String>>> getGoodsCollect(@NonNull String username);


}
