/*
 * Implements LoginEngine by checking both credentials with Preconditions.checkNotNull on the
 * calling thread before any Observable exists. It then returns the default API service's login
 * call, passing the name and password in that order.
 */
package com.b5m.b5c.feature.account.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.network.RetrofitClient;
import com.b5m.b5c.utils.Preconditions;

import rx.Observable;

public class LoginEngineImpl implements LoginEngine {
    @Override
    public Observable<BaseEntity<String>> login(@NonNull String userName, @NonNull String psw) {
        Preconditions.checkNotNull(userName);
        Preconditions.checkNotNull(psw);
        return RetrofitClient.getApiService().login(userName,psw);
    }
}
