/*
 * Turns a string into a key through the library MD5 helper, returning null for null input without
 * calling it.
 */
package com.belverio.b5m.frameWork.other.helper;

import com.system.library.utils.SysStringUtils;

/**
 * 缓存键: 域名的MD5
 */
public class FWCacheHelper {

    /**
     * @return s的MD5(32位小写十六进制), s为null时为null
     */
    public static String getMD5Str(String s) {
        return s == null ? null : SysStringUtils.encryptToMD5(s);
    }
}
