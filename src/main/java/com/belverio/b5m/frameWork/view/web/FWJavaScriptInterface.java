/*
 * A bridge object that page JavaScript can call, because WebView only exposes methods marked with
 * JavascriptInterface. reload logs its argument and asks the UIWebManager to reload. content only
 * logs text that is not null.
 */
package com.belverio.b5m.frameWork.view.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belverio.b5m.frameWork.other.managers.UIWebManager;

public class FWJavaScriptInterface {

    private UIWebManager manager;

    public FWJavaScriptInterface(UIWebManager uiManager) {
        manager = uiManager;
    }


    @JavascriptInterface
    public void reload(String value) {
        Log.d("FWJavaScriptInterface", "Result from javascript, reload " + value);
        manager.reload();
    }

    @JavascriptInterface
    public void content(String content) {
        if (content != null) {
            Log.d("FWJavaScriptInterface", "Result from javascript, content = " + content);
        }
    }
}
