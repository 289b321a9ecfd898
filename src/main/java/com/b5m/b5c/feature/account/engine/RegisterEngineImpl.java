/*
 * Implements RegisterEngine as thin wrappers over RetrofitClient API services. Where a method has
 * an argument, it checks it with Preconditions.checkNotNull on the calling thread, then returns
 * the service's Observable unchanged. Verification codes go through the Api.DOMAIN_PHP service,
 * while registration and preference fetching use the default service.
 */
package com.b5m.b5c.feature.account.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.PreferenceEntity;
import com.b5m.b5c.entity.VerifyCodeEntity;
import com.b5m.b5c.network.RetrofitClient;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.Preconditions;

import java.util.Map;

import rx.Observable;

public class RegisterEngineImpl implements RegisterEngine {

    /**
     * @param phoneNumber 手机号
     * @return
     * @throws NullPointerException
     */
    @Override
    public Observable<VerifyCodeEntity> getVerifyCode(@NonNull String phoneNumber) {
        Preconditions.checkNotNull(phoneNumber);
        // Selects the service for Api.DOMAIN_PHP rather than the default one used by the other two
        // methods.
        return RetrofitClient.getApiService(Api.DOMAIN_PHP)
                .getVerifyCodeByRegister(phoneNumber);
    }

    /**
     * @param userInfo 用户信息
     * @return
     * @throws NullPointerException
     */
    @Override
    public Observable<BaseEntity<String>> register(@NonNull Map<String, String> userInfo) {
        Preconditions.checkNotNull(userInfo);
        // The whole map is forwarded as is; only the map reference is checked, not its keys or
        // values.
        return RetrofitClient.getApiService().register(userInfo);
    }

    /**
     * 获取所有的偏好设置
     *
     * @return
     */
    @Override
    public Observable<BaseEntity<PreferenceEntity>> getAllPreference() {
        // Takes no input, so there is nothing to check before the call.
        return RetrofitClient.getApiService().getAllPreference();
    }
}
