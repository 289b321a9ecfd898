/*
 * App-wide constants: a log switch, a WebView test flag, a Volley cache time of 12 hours in
 * milliseconds (43,200,000), a preference key and a blank-page URL.
 */
package com.belverio.b5m.frameWork.commons;

public class FWConstants {

    public static final boolean DEBUG = false;												// log开关
    public static final boolean WebViewDebugMode = true;				// 测试webView

    public static final long VolleyCacheTime=60*60*12*1000;
    public static final String PREFERENCE_BOOKMARKS_SORT_MODE = "PREFERENCE_BOOKMARKS_SORT_MODE";
    /***打开一个空白的webview*/
    public static final String URL_ABOUT_START = "about:start";
}
