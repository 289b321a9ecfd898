/*
 * Routes WebView callbacks and navigation requests to the fragment now on screen, and manages the
 * stack of fragments. The current fragment comes from a FragmentController when one exists,
 * otherwise from the single fragment given to the fragment constructor. Web callbacks reach that
 * fragment only when it is a BaseWebFragment and are dropped otherwise. Load, reload, stop, scroll
 * and onAppear work is posted to a Handler and runs later. The isErrorPage and isPageFinish flags
 * set by the callbacks steer back-key handling and onAppear.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belverio.b5m.frameWork.commons.FWConstants;
import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.utils.CommonUtils;
import com.belverio.b5m.frameWork.view.web.FWWebView;
import com.system.library.activity.SysCoreFragmentActivity;
import com.system.library.other.log.SysLogs;
import com.system.library.utils.WebViewUtil;

@SuppressLint("HandlerLeak")
public abstract class BaseUIManager implements UIManager, UIWebManager {
    /**
     * Set by onReceivedError for every error code; onKeyBack then steps back two history entries
     * instead of one and clears it.
     */
    protected boolean isErrorPage;

    /**
     * Null after the fragment constructor until an addTab overload taking a container id creates
     * one; while null, the single fragment stands in as current.
     */
    protected FragmentController controller;

    protected FWBaseFragment fragment;

    /**
     * With the fragment constructor this is read once from fragment.getActivity(), which is null
     * if the fragment was not yet attached.
     */
    protected Activity context;

    /**
     * False from onPageStarted until onPageFinished; onAppear does nothing while it is false.
     */
    private boolean isPageFinish = false;

    /**
     * Reset to true on every onPageStarted, discarding any earlier setNeedClose(false).
     */
    private boolean needClose = true;

    protected NavigatorBarController navigatorController;

    public BaseUIManager(FWBaseFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public BaseUIManager(SysCoreFragmentActivity context, int containerViewId) {
        this.context = context;
        this.controller = new FragmentController(containerViewId,
                context.getFragmentManager());
    }

    @Override
    public void addTab(Bundle bundle, FWBaseFragment fragment) {
        addTab(bundle, fragment, FragmentTransactionExtended.AnimationType.ANIMATION_HORIZONTAL);
    }

    public void addTab(Bundle bundle, FWBaseFragment fragment, FragmentTransactionExtended.AnimationType type) {
        // init binds the fragment to this manager and the bundle; its return value is what gets
        // pushed.
        controller.addToStack(fragment.init(this, bundle), type);
    }

    public void addTab(FWBaseFragment fragment, int containerViewId,
                       FragmentTransactionExtended.AnimationType type) {
        // Replaces any existing controller, so fragments stacked earlier are no longer seen by
        // getCurrentFragment or back handling.
        this.controller = new FragmentController(containerViewId,
                context.getFragmentManager());
        // Unlike addTab(Bundle, FWBaseFragment), the fragment is pushed without calling init.
        this.controller.addToStack(fragment, type);
    }

    public void addTab(FWBaseFragment fragment, int containerViewId, String tag,
                       FragmentTransactionExtended.AnimationType type) {
        this.controller = new FragmentController(containerViewId,
                context.getFragmentManager());
        this.controller.addToStack(fragment, tag, type);
    }

    @Override
    public void addTab(FWBaseFragment fragment) {
        this.controller.addToStack(fragment.init(this),
                FragmentTransactionExtended.AnimationType.ANIMATION_HORIZONTAL);
    }

    public void addTab(Bundle bundle) {
        this.controller.addToStack(new BaseWebFragment().init(this, bundle),
                FragmentTransactionExtended.AnimationType.ANIMATION_HORIZONTAL);
    }

    @Override
    public Activity getActivity() {
        return context;
    }

    public FWBaseFragment getCurrentFragment() {
        return null != controller ? controller.getCurrentFragment() : fragment;
    }

    /**
     * If the attached current fragment has a non-empty "action" argument, that string is passed to
     * FWActivityHelper.startActivity; otherwise nothing happens.
     */
    public void actionBack() {
        FWBaseFragment frg = getCurrentFragment();
        if (null != frg && frg.isAdded()) {
            Bundle bundle = frg.getArguments();
            if (null != bundle) {
                String action = bundle.getString("action");
                if (!TextUtils.isEmpty(action)) {
                    FWActivityHelper.startActivity(getActivity(), action);
                }
            }
        }
    }

    /**
     * Re-announces the page title of the fragment now on top after a pop; that fragment must be a
     * BaseWebFragment because the cast is unchecked.
     */
    protected void updateTitle() {
        BaseWebFragment webFragment = (BaseWebFragment) controller
                .getLastFragment();
        FWWebView webView = webFragment.getWebView();
        onReceivedTitle(webView, webView.getTitle());
    }

    protected void closeTabByIndex(int index) {
        controller.backPressed();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        BaseWebFragment frg = getCurrentWebViewFragment();
        if (null != frg) {
            frg.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("onPageStarted1", view + "========" + url);
        BaseWebFragment frg = getCurrentWebViewFragment();
        // Cleared before the fragment sees the start, so onAppear stays silent for a half-loaded
        // page.
        isPageFinish = false;
        if (null != frg) {
            frg.onPageStarted(view, url);
        }
        needClose = true;
    }

    /**
     * Returns true to keep the WebView from loading url, false to let it load normally;
     * error-scheme URLs always give true. A shop URL A whose redirect is B calls loadUrl(B) and
     * returns true; an empty redirect falls through to the fragment's own check.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SysLogs.i("shouldOverrideUrlLoad1", view + "========" + url);
        if (!WebViewUtil.isErrorScheme(url)) {
            BaseWebFragment frg = getCurrentWebViewFragment();
            if (null != frg) {
                if (frg.isMatchShop(url)) {
                    String redirectUrl = frg.getRedirectUrl(url);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        view.loadUrl(redirectUrl);
                        return true;
                    }
                }
                if (frg.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        BaseWebFragment frg = getCurrentWebViewFragment();
        return null != frg ? frg.shouldInterceptRequest(view, url) : null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.requestFocus();
        BaseWebFragment frg = getCurrentWebViewFragment();
        if (null != frg) {
            frg.onPageFinished(view, url);
        }
        // Set only after the fragment handled the finish, so onAppear treats the page as ready
        // from here on.
        isPageFinish = true;
        SysLogs.i("onPageFinished1", view + "========" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Only a host-lookup failure swaps in the bundled load_error.html; other codes load
        // nothing here.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                String content = CommonUtils.getStringFromAssets("load_error.html");
                // failingUrl serves as base and history URL, so the error page is recorded in
                // history under the failed address.
                view.loadDataWithBaseURL(failingUrl, content,
                        "text/html", "utf-8", failingUrl);
                break;
        }

        isErrorPage = true;
        SysLogs.i("onReceivedError", errorCode + "========" + failingUrl);
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        BaseWebFragment frg = getCurrentWebViewFragment();
        if (null != frg) {
            frg.onDownloadStart(url);
        }
    }

    /**
     * Null when there is no current fragment or it is not a web fragment, which turns the web
     * callbacks into no-ops.
     */
    protected BaseWebFragment getCurrentWebViewFragment() {
        FWBaseFragment frg = getCurrentFragment();
        return frg instanceof BaseWebFragment ? (BaseWebFragment) frg : null;
    }

    @Override
    public FWWebView getCurrentWebView() {
        BaseWebFragment frg = getCurrentWebViewFragment();
        return null != frg ? frg.getWebView() : null;
    }

    /**
     * Returns true when the back press moved back in web history and false when there was nothing
     * to go back to, leaving the press to the caller.
     */
    @Override
    public boolean onKeyBack() {
        boolean result = false;
        final FWWebView view = getCurrentWebView();
        if (null != view && view.canGoBack()) {
            if (!isErrorPage) {
                view.goBack();
                // The title comes from the copied history's current item, read right after goBack.
                onReceivedTitle(view, getHistoryTitle(view));
            } else {
                // On an error page the entry before it is skipped too: from history index 2,
                // goBackOrForward(-2) lands on index 0; with only one earlier entry it falls back
                // to a single step.
                if (view.canGoBackOrForward(-2)) {
                    view.goBackOrForward(-2);
                } else {
                    view.goBack();
                }
                isErrorPage = false;
            }
            result = true;
        }
        return result;
    }

    /**
     * Pops the top fragment and refreshes the title, or finishes the activity when only one
     * fragment is left; the result is always false.
     */
    public boolean onActionBack() {
        boolean result = controller.backPressed();
        if(result) {
            updateTitle();
        } else {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public boolean onKeySearch() {
        return false;
    }

    @Override
    public void loadUrl(final String url) {
        // The view is captured now, so the posted load hits that view even if another fragment
        // becomes current before it runs.
        final FWWebView view = getCurrentWebView();
        if (null != view) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void loadUrl(BaseWebFragment webFragment, String url) {
        FWWebView webView = webFragment.getWebView();
        // The start URL is never loaded; it makes the fragment clear its memory instead. Focus is
        // requested in both cases.
        if (FWConstants.URL_ABOUT_START.equals(url)) {
            webFragment.clearMemory();
        } else {
            webView.loadUrl(url);
        }
        webView.requestFocus();
    }

    @Override
    public void reload() {
        final FWWebView view = getCurrentWebView();
        if (null != view) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.reload();
                }
            });
        }
    }

    public void stopLoading() {
        final FWWebView view = getCurrentWebView();
        if (null != view) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.stopLoading();
                }
            });
        }
    }

    public void scrollToTop() {
        final FWWebView view = getCurrentWebView();
        if (null != view) {
            // Delayed 10 ms rather than posted, so it runs after work already queued on the
            // handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.scrollTo(0, 0);
                }
            }, 10);
        }
    }

    /**
     * Null when there is no web view or mCurrentIndex is not below the history size; e.g. with 3
     * entries, index 2 gives the last entry and index 3 gives null.
     */
    public WebHistoryItem getWebHistoryItem(int mCurrentIndex) {
        WebHistoryItem item = null;
        FWWebView view = getCurrentWebView();
        if (null != view) {
            WebBackForwardList backForwardList = view
                    .copyBackForwardList();
            int count = backForwardList.getSize();
            if (count > mCurrentIndex) {
                item = backForwardList.getItemAtIndex(mCurrentIndex);
            }
        }
        return item;
    }

    public WebHistoryItem getHistoryCurrentItem(WebView view) {
        // Works on a copy of the back/forward list, so later navigation does not change the
        // returned item.
        WebBackForwardList backForwardList = view.copyBackForwardList();
        return backForwardList.getCurrentItem();
    }

    public int getWebHistorySize() {
        int size = 0;
        FWWebView view = getCurrentWebView();
        if (null != view) {
            WebBackForwardList backForwardList = view
                    .copyBackForwardList();
            size = backForwardList.getSize();
        }
        return size;
    }

    public String getHistoryTitle(WebView view) {
        WebHistoryItem item = getHistoryCurrentItem(view);
        return item.getTitle();
    }

    public String getHistoryUrl(WebView view) {
        WebHistoryItem item = getHistoryCurrentItem(view);
        return item.getUrl();
    }

    @Override
    public void setSearchBar(String url) {

    }

    @Override
    public void setBarRightButton(String imgUrl, String url) {

    }

    @Override
    public void initBar() {
    }

    /**
     * The decor view's token covers the whole window, so the keyboard closes whichever view holds
     * focus.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public NavigatorBarController getNavigatorController() {
        return navigatorController;
    }

    /**
     * Built with the manager, so posted work runs on the Looper of the thread that constructed it.
     */
    private Handler handler = new Handler();

    /**
     * Runs the page's JavaScript onAppear hook through loadUrl, but only on a fully loaded page;
     * while loading, or with no web view, nothing happens.
     */
    @Override
    public void onAppear() {
        final FWWebView view = getCurrentWebView();
        if (null != view && isPageFinish()) {
            SysLogs.i("onAppear", view + "========" + view.getUrl());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl("javascript:window.B5MApp.onAppear();");
                }
            });
        }
    }

    @Override
    public void onShowCustomView(View view, int type,
                                 WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onHideCustomView() {
    }

    public void showLoading() {
        FWBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.showLoading();
        }
    }

    public void hideLoading() {
        FWBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.hideLoading();
        }
    }

    public void showLoadingMsg() {
        FWBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.showLoadingMsg();
        }
    }

    public boolean isPageFinish() {
        return isPageFinish;
    }

    public boolean isNeedClose() {
        return needClose;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }

    /**
     * 方法描述 : 启用下拉刷新
     *
     */
    public void showPullRefresh(boolean isShowPullRefresh) {
        FWBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.showPullRefresh(isShowPullRefresh);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

    }

    /**
     * Drops every pending load, reload, stop, scroll and onAppear runnable; the null token matches
     * all of them.
     */
    public void removeCallbacksAndMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
