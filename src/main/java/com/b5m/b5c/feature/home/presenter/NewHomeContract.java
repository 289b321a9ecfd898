/*
 * Defines the presenter-view pairing for the home screen. After attachView, the presenter fetches
 * the cart count for a phone number and the latest app version, and returns each result through
 * its own view callback until detachView.
 */
package com.b5m.b5c.feature.home.presenter;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.CartGoodsNumEntity;
import com.b5m.b5c.entity.UpdateEntity;

public interface NewHomeContract {

    interface Presenter<V extends View> {
        void attachView(@NonNull V viewHandle);

        void detachView();

        /**
         * 根据手机号获取购物车数量
         *
         */
        void getCartNum(String phoneNumber);

        /**
         * 获取最新的版本别并更新APP
         * */
        void getVerCode();
    }

    interface View {
        /**
         * 刷新购物车数量UI
         */

        void performCarNumUI(CartGoodsNumEntity resultEntity);

        /**
         * Android版本更新 UI刷新
         * */
        void performVerUpdataUI(UpdateEntity resultEntity);

    }
}
