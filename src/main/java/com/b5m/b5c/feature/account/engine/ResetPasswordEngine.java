package com.b5m.b5c.feature.account.engine;

import android.support.annotation.NonNull;

import com.b5m.b5c.entity.BaseEntity;

import rx.Observable;

/**
 * Every String argument must be non-null. The implementation rejects null before building a
 * request.
 */
public interface ResetPasswordEngine {
    /**
     * @param number 手机号
     * @return
     * @throws NullPointerException
     */
    Observable<BaseEntity<String>> getVerifyCode(@NonNull String number);

    /**
     * @param number 手机号
     * @return
     * @throws NullPointerException
     */
    Observable<BaseEntity<String>> getOldPassword(@NonNull String number);

    /**
     * 重置密码
     *
     * @param mobile 手机号
     * @param old    原始密码
     * @param newPwd 新密码
     * @return
     * @throws NullPointerException
     */
    Observable<BaseEntity<String>> resetPassword(@NonNull String mobile, @NonNull String old, @NonNull String newPwd);

}
