/*
 * Defines the contract for managers that host web views. It combines navigation-bar control, URL
 * loading and reloading, access to the current web view, and per-page callbacks whose signatures
 * match those of WebViewClient and WebChromeClient.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frameWork.view.web.FWWebView;

/**
 * webview UI 控制器类
 */
public interface UIWebManager {

    /**
     * NavigatorUIManager and NavigatorWebUIManager both implement this by only parsing the string
     * as a Uri.
     */
    public void navigatorJs(String js);

    public void loadUrl(String path);

    public void loadUrl(BaseWebFragment fragment, String url);

    /**
     * NavigatorWebUIManager rebuilds the bar here through NavigatorBarController.initView().
     */
    public void initBar();

    /**
     * In the web bar, the image is shown on the menu button and pressing it routes targetUrl by
     * pattern, as a script or by opening the browser.
     */
    public void setBarRightButton(String imageUrl, String targetUrl);

    public void setSearchBar(String keyword);

    public void reload();

    /**
     * NavigatorWebUIManager compares each callback's view with this one and ignores events from
     * other views.
     */
    public FWWebView getCurrentWebView();

    public Activity getActivity();


    /**
     * NavigatorWebUIManager shows the page title only when the view is current, no explicit title
     * is set and the page is not an error page.
     */
    public void onReceivedTitle(WebView view, String title);

    public void onReceivedIcon(WebView view, Bitmap icon);

    public boolean shouldOverrideUrlLoading(WebView view, String url);

    public WebResourceResponse shouldInterceptRequest(WebView view, String url);

    public void onProgressChanged(WebView view, int progress);

    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength);

    /**
     * NavigatorWebUIManager clears the search bar and hides the right button here, depending on
     * the URL.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView();

    public void onAppear();

    /**
     * NavigatorWebUIManager always returns true.
     */
    public boolean onKeySearch();

}
