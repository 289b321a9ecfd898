/*
 * Hashes a string's UTF-8 bytes with MD5, so the result is the same whatever the device's default
 * charset.
 */
package com.system.library.utils;

import java.nio.charset.StandardCharsets;

/**
 * <p>
 *    字符串工具
 * </p>
 */
public class SysStringUtils {

    /**
     * @return s(UTF-8)的MD5十六进制串, 可作文件名
     */
    public static String encryptToMD5(String s) {
        return SysEnctryptUtil.makeMd5Sum(s.getBytes(StandardCharsets.UTF_8));
    }
}
