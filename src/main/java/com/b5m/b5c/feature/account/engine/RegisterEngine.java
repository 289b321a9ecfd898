package com.b5m.b5c.feature.account.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.PreferenceEntity;
import com.b5m.b5c.entity.VerifyCodeEntity;

import java.util.Map;

import rx.Observable;

/**
 * All String and Map arguments must be non-null. The implementation checks them before creating a
 * request.
 */
public interface RegisterEngine {
    /**
     * @param phoneNumber 手机号
     * @return
     * @throws NullPointerException
     */
    Observable<VerifyCodeEntity> getVerifyCode(@NonNull String phoneNumber);

    /**
     * @param userInfo 用户信息  [  注册接口需要传多个参数 ，使用map集合来操作 ]
     * @return
     * @throws NullPointerException
     */
    Observable<BaseEntity<String>> register(@NonNull Map<String, String> userInfo);

    /**
     * 获取所有的偏好设置
     * @return
     */
    Observable<BaseEntity<PreferenceEntity>> getAllPreference();
}
