/*
 * Implements NewHomeEngine by forwarding each call to the Retrofit service and returning its
 * Observable unchanged.
 */
package com.b5m.b5c.feature.home.engine;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.CartGoodsNumEntity;
import com.b5m.b5c.entity.UpdateEntity;
import com.b5m.b5c.network.RetrofitClient;
import com.b5m.b5c.network.api.Api;

import rx.Observable;

public class NewHomeEngineImpl implements NewHomeEngine {

    @Override
    public Observable<BaseEntity<CartGoodsNumEntity>> getCartNum(String phoneNumber) {
        return RetrofitClient.getApiService().getCartNumber(phoneNumber);
    }

    @Override
    public Observable<BaseEntity<UpdateEntity>> getVersionCode() {
        // Unlike the cart request, this asks getApiService for the service bound to Api.DOMAIN_PHP
        // rather than the default service.
        return RetrofitClient.getApiService(Api.DOMAIN_PHP).checkUpdate();
    }

}
