/*
 * Declares the two home-screen requests, the cart item count for a phone number and the latest app
 * version, each returned as an Observable of a BaseEntity wrapper.
 */
package com.b5m.b5c.feature.home.engine;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.CartGoodsNumEntity;
import com.b5m.b5c.entity.UpdateEntity;

import rx.Observable;

public interface NewHomeEngine {

    /**
     * 根据手机号获取购物车数量
     */
    Observable<BaseEntity<CartGoodsNumEntity>> getCartNum(String phoneNumber);

    /**
     * 获取最新版本号
     * */
    Observable<BaseEntity<UpdateEntity>> getVersionCode();
}
