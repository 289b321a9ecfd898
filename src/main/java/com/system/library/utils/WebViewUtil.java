/*
 * Static checks a WebView client can run on a URL: whether it is a native call, a scheme the
 * WebView should not load, a company page, the pay page, or a search page with its keyword. It can
 * also open a URL in an outside browser and URL-decode a cookie value. Host checks go through
 * hostOf.
 */
package com.system.library.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * <p>
 *    WebView的地址判断
 * </p>
 */
public class WebViewUtil {

    /** 页面调用原生方法的scheme: b5mjs://call?method=..&args=..&callbackId=.. **/
    public static final String JS_SCHEME = "b5mjs";

    /** 完整的"scheme://..."地址(网页或原生调用); 其他的当作js执行 **/
    public static final Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

    /** 本公司的域名 **/
    private static final String[] COMPANY_DOMAINS = {"b5m", "shop.example"};

    /** 支付页的域名: 不显示右侧菜单 **/
    private static final String PAY_HOST = "pay.shop.example";

    /** 搜索页及其关键字参数 **/
    private static final String SEARCH_PATH = "/s/search";
    private static final String SEARCH_KEY = "keyword";

    /**
     * Returns null for an empty url or for one without a scheme, such as a relative path.
     */
    private static String schemeOf(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
    }

    private static String hostOf(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // Replacing stage and prod lets those hosts contain the first company domain entry; a
        // missing host becomes empty, so callers never see null.
        return host == null ? "" : host.replace("stage", "b5m").replace("prod", "b5m");
    }

    /**
     * @return 是否是页面调用原生方法的地址
     */
    public static boolean checkScheme(String url) {
        return JS_SCHEME.equalsIgnoreCase(schemeOf(url));
    }

    /**
     * @return WebView不能加载的地址(空地址, tel:, sms:, mailto:, intent:等)
     */
    public static boolean isErrorScheme(String url) {
        String scheme = schemeOf(url);
        if (scheme == null) {
            return true;
        }
        scheme = scheme.toLowerCase();
        // Only these schemes are loadable; tel:123 gives scheme tel and so returns true.
        return !(scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("javascript") || scheme.equals("about") || scheme.equals("b5m")
                || scheme.equals(JS_SCHEME));
    }

    /**
     * @return 是否是本公司的页面
     */
    public static boolean isB5m(String url) {
        String host = hostOf(url);
        for (String domain : COMPANY_DOMAINS) {
            // This is a substring test, so any host containing an entry counts, wherever the entry
            // occurs.
            if (host.contains(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否是隐藏右侧菜单的页面
     */
    public static boolean isBackFilter(String url) {
        // This is an exact match after hostOf, so subdomains of the pay host do not count.
        return PAY_HOST.equals(hostOf(url));
    }

    /**
     * @return 搜索页的关键字, 不是搜索页时为null
     */
    public static String isSearchFilter(String url) {
        // The path is looked for anywhere in the string, query included; the keyword comes back
        // decoded, or null when absent.
        if (TextUtils.isEmpty(url) || !url.contains(SEARCH_PATH)) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(SEARCH_KEY);
    }

    /**
     * 用外部的浏览器打开
     */
    public static void startBrower(Context ctx, String url) {
        if (ctx == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser on this device
        }
    }

    /**
     * @return URL编码的cookie值解码后的值
     */
    public static String fixEncoding(String value) throws UnsupportedEncodingException {
        // URLDecoder also turns + into a space, so a%20b+c becomes a b c.
        return value == null ? null : URLDecoder.decode(value, "UTF-8");
    }
}
