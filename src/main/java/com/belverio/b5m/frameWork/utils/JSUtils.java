/*
 * Builds javascript: URLs that call into a window.B5MApp object inside a WebView, as callbacks
 * carrying a result or as named calls, and injects external scripts or raw script text. It also
 * routes a URL to a native screen when the shared resolver matches it, passing the URL's query
 * parameters along in a Bundle.
 */
package com.belverio.b5m.frameWork.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.commons.FWRegexInstance;
import com.belverio.b5m.frameWork.commons.FWUrlResolver;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.system.library.utils.WebViewUtil;

import org.json.JSONObject;

public class JSUtils {
    /**
     * js接口回调
     */
    public static String getJSCommond(String callback, JSONObject jsonObj) {
        return getJSCommond(callback, jsonObj.toString());
    }

    /**
     * The callback text is inserted as-is, so a string id must arrive already quoted; a null or
     * empty result becomes {}, e.g. callback 1 with no result loads
     * javascript:window.B5MApp.callback(1,{});.
     */
    public static String getJSCommond(String callback, String result) {
        if (!TextUtils.isEmpty(result))
            return String.format("javascript:window.B5MApp.callback(%s,%s);", callback, result);
        return String.format("javascript:window.B5MApp.callback(%s,%s);", callback, "{}");
    }

    /**
     * funcName must carry its own argument list, e.g. "init()" loads
     * javascript:window.B5MApp.init();.
     */
    public static void submitJSCommond(WebView webview, String funcName) {
        webview.loadUrl(String.format("javascript:window.B5MApp.%s;", funcName));
    }

    //加载解析url
    public static boolean loadingUrlResolver(String url, Activity activity) {
        // While the shared resolver is null, no URL is handled here and false is returned.
        FWUrlResolver fwUrlResolver = FWRegexInstance.getInstance().urlResolver;
        if (fwUrlResolver != null) {
            // The URL is matched against the handler list and that result against the object list;
            // a null entry means there is no native target, so the caller keeps handling the URL.
            FWUrlResolver.ObjectListEntity objectEntity = FWUrlResolver.isContains(FWUrlResolver.isContains(url, fwUrlResolver.url_handler_list), fwUrlResolver.object_list);
            if (objectEntity != null) {
                Bundle mBundle = new Bundle();
                String search = WebViewUtil.isSearchFilter(url);
                if (!TextUtils.isEmpty(search)) {
                    mBundle.putString("title", search);
                }
                Uri uri = Uri.parse(url);
                // Query parameters are copied after the title, so a title parameter replaces the
                // search title; url is written last, so it holds the full original URL even if a
                // query parameter had that name.
                for (String name : uri.getQueryParameterNames()) {
                    mBundle.putString(name, uri.getQueryParameter(name));
                }
                mBundle.putString("url", url);
                FWActivityHelper.startActivity(activity, objectEntity.action, mBundle);
                return true;
            }
        }
        return false;
    }

    /**
     * 在网页的第一个script前插入指定地址的外部脚本
     */
    public static void webViewLoadJs(WebView view, String url) {
        // 转义引号和反斜杠，防止url跳出js字符串
        String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"");
        String js = "var newscript = document.createElement(\"script\");";
        js += "newscript.src=\"" + safeUrl + "\";";
        js += "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        view.loadUrl("javascript:" + js);
    }

    public static void webViewLoadJsText(WebView view, String jsText) {
        view.loadUrl("javascript:" + jsText);
    }
}
