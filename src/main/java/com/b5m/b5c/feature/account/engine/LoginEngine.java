package com.b5m.b5c.feature.account.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;

import rx.Observable;

/**
 * Both arguments must be non-null. The implementation rejects null.
 */
public interface LoginEngine {
    /**
     * 登录
     *
     * @param userName 用户名
     * @param psw      密码
     * @return
     */
    Observable<BaseEntity<String>> login(@NonNull String userName, @NonNull String psw);
}
