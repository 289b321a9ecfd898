package com.b5m.b5c.entity;

/**
 * 注册验证码: data为md5("b5cai_" + 验证码)
 */
public class VerifyCodeEntity extends BaseEntity<String> {
}
