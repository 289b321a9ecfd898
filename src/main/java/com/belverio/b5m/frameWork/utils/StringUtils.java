/*
 * Checks whether a string is an absolute http or https address with a host, and appends the
 * mobile=1 query parameter while keeping any fragment at the end.
 */
package com.belverio.b5m.frameWork.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 地址字符串工具
 */
public class StringUtils {

    private static final String MOBILE_TAG = "mobile=1";

    /**
     * @return 是否是带域名的http(s)地址
     */
    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * @return 加上mobile=1参数的地址(已有时不变), #片段保持在末尾
     */
    public static String addMobileTag(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        int query = base.indexOf('?');
        // Wrapping the query in ampersands matches mobile=1 only as a whole parameter, so
        // mobile=10 or xmobile=1 do not count.
        if (query >= 0 && ("&" + base.substring(query + 1) + "&").contains("&" + MOBILE_TAG + "&")) {
            return url;
        }
        // For p#t the result is p?mobile=1#t, for p?x=2 it is p?x=2&mobile=1, and for p? no extra
        // separator is added.
        String separator = query < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + separator + MOBILE_TAG + fragment;
    }
}
