/*
 * Defines the presenter-view pairing for the daily-special screen. The presenter is attached to a
 * view and loads everything through getContentData with an optional username. It pushes results
 * back through one perform method per screen part, and detachView ends the pairing.
 */
package com.b5m.b5c.feature.home.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.ClassifyGoodsInfo;
import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;

import java.util.List;
import java.util.Map;

public interface DailySpecialContract {

    interface Presenter<V extends View> {
        void attachView(@NonNull V viewHandle);

        void detachView();

        void getContentData(String username);
    }

    interface View {
        void performBannerUI(List<DailySpecialBannerEntity> resultList);

        void performHotBrandUI(List<DailySpecialHotBrandEntity> resultList);

        void performNewBrandUI(List<DailySpecialNewBrandEntity> resultList);

        /**
         * Goods arrive grouped: each key is a category index from 0 to 5 set by
         * DailySpecialPresenter, mapped to a named list of goods.
         */
        void performGoodsUI(Map<Integer, ClassifyGoodsInfo> resultMap);
    }
}
