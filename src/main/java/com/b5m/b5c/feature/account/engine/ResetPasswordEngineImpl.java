/*
 * Implements ResetPasswordEngine with three wrappers over RetrofitClient API services. Each checks
 * its arguments with Preconditions.checkNotNull on the calling thread and returns the service's
 * Observable unchanged. Only the verification code request goes to the Api.DOMAIN_PHP service;
 * fetching the old password and resetting use the default service.
 */
package com.b5m.b5c.feature.account.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.network.RetrofitClient;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.Preconditions;

import rx.Observable;

public class ResetPasswordEngineImpl implements ResetPasswordEngine {
    /**
     * @param number 手机号
     * @return
     * @throws NullPointerException
     */
    @Override
    public Observable<BaseEntity<String>> getVerifyCode(@NonNull String number) {
        Preconditions.checkNotNull(number);
        // Uses the Api.DOMAIN_PHP service, unlike getOldPassword and resetPassword.
        return RetrofitClient.getApiService(Api.DOMAIN_PHP).getVerifyCodeByRestPassword(number);
    }

    /**
     * @param number 手机号
     * @return
     * @throws NullPointerException
     */
    @Override
    public Observable<BaseEntity<String>> getOldPassword(@NonNull String number) {
        Preconditions.checkNotNull(number);
        return RetrofitClient.getApiService().getOldPassword(number);
    }

    /**
     * 重置密码
     *
     * @param mobile 手机号
     * @param old    原始密码
     * @param newPwd 新密码
     * @return
     * @throws NullPointerException
     */
    @Override
    public Observable<BaseEntity<String>> resetPassword(@NonNull String mobile, @NonNull String old, @NonNull String newPwd) {
        // All three arguments are checked before the service is asked for the request.
        Preconditions.checkNotNull(mobile);
        Preconditions.checkNotNull(old);
        Preconditions.checkNotNull(newPwd);
        // Arguments are forwarded in the order they arrive: mobile, old, newPwd. Swapping old and
        // newPwd here would send each in the other's place.
        return RetrofitClient.getApiService().resetPassword(mobile,old,newPwd);
    }
}
