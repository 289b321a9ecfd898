package com.b5m.b5c.utils.helper;

/**
 * 应用的偏好设置("userToken", "username", "javaHost", "phpHost"): 与框架共用一份实现
 */
public class SharedPrefsHelper extends com.belverio.b5m.frameWork.utils.SharedPrefsHelper {
}
