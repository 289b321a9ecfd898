/*
 * Runs web fragments with the web navigation bar and decides the bar title, the search bar and the
 * back behavior from WebView events. Web callbacks change the bar only when they come from the
 * current web view. The hasTitle flag links three methods. An explicit setTitle sets it, and while
 * it is set, titles from loaded pages do not overwrite the bar. onPageFinished clears it, so the
 * next received title can show. onKeyBack tries, in order: closing the activity for certain URLs,
 * the fragment, the base manager, popping the controller, and finally actionBack.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frame_work.R;
import com.system.library.activity.SysCoreFragmentActivity;
import com.system.library.utils.WebViewUtil;

/**
 * 网页的逻辑控制类
 */
public class NavigatorWebUIManager extends BaseUIManager {

    /**
     * Set by setTitle and cleared by onPageFinished; while it is true, onReceivedTitle leaves the
     * bar title alone.
     */
    private boolean hasTitle;

    public NavigatorWebUIManager(SysCoreFragmentActivity context, int containerId) {
        super(context, containerId);
        navigatorController = new NavigatorBarWebController(context, this);
    }

    public NavigatorWebUIManager(BaseWebFragment fragment, View view) {
        super(fragment);
        navigatorController = new NavigatorBarWebController(this, view);
    }

    /**
     * No container is given, so the bar has no views until initBar rebuilds it.
     */
    public NavigatorWebUIManager(BaseWebFragment fragment) {
        super(fragment);
        navigatorController = new NavigatorBarWebController(this);
    }


    @Override
    protected void closeTabByIndex(int index) {
        super.closeTabByIndex(index);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles from web views other than the current one (for example background tabs) are
        // ignored.
        if (navigatorController != null && view == getCurrentWebView()) {
            if(!hasTitle && !isErrorPage) {
                navigatorController.setTitle(title != null ? title : context.getString(R.string.app_name));
            }
        }
        Log.i("onReceivedTitle", "title:" + title);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view == getCurrentWebView()) {
            if (WebViewUtil.isB5m(url)) {
                // A null keyword removes the search styling and the title's click listener.
                setSearchBar(null);
            }
            if (WebViewUtil.isBackFilter(url)) {
                // Hides the menu button but keeps its space.
                navigatorController.setVisibilityRightButton(false);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after super so that the next title received can update the bar again.
        hasTitle = false;
    }


    /**
     * Parses the string as a Uri and discards the result; any exception is only printed.
     */
    @Override
    public void navigatorJs(String js) {
        try {
            Uri.parse(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the fragment is missing or detached. Only tab pages get true; every other
     * case leaves isHide false, whether or not the view can go back.
     */
    protected void updateBackForwardEnabled() {
        boolean isHide = false;
        BaseWebFragment fragment = getCurrentWebViewFragment();
        if (fragment == null || fragment.isDetached()) return;
        WebView view = fragment.getWebView();
        if (fragment.isTabPage()) {
            isHide = true;
        } else if (view != null && view.canGoBack()) {
            isHide = false;
        }
        navigatorController.setHideLeftBtn(isHide);
    }

    @Override
    public boolean onKeyBack() {
        boolean back = false;
        WebView view = getCurrentWebView();
        if (view != null) {
            //通知网页退出销毁
            if (isPageFinish()) {
                view.loadUrl("javascript:window.B5MApp.action.back();");
            }
            String url = view.getUrl();
            // When no close is needed, the key counts as handled and nothing else happens.
            if (!isNeedClose()) {
                back = true;
            } else if (!TextUtils.isEmpty(url) && url.contains("m.b5m.com/s/search")) {
                getActivity().finish();
                back = true;
            } else if (!TextUtils.isEmpty(url) && url.contains("chat.live800.com/live800")) {
                getActivity().finish();
                back = true;
            } else {
                // Falls through the handlers in turn: the fragment, then the base manager, then a
                // controller pop, and actionBack when the pop fails.
                boolean result = getCurrentFragment().OnKeyBack();
                if (result) {
                    back = true;
                } else if (super.onKeyBack()) {
                    back = true;
                } else if (controller != null) {
                    back = controller.backPressed();
                    if (back) {
                        updateTitle();
                    } else {
                        actionBack();
                    }
                }
            }
        }
        // Stays false when there is no current web view, so the bar's back click then finishes the
        // activity.
        return back;
    }

    @Override
    public boolean onKeySearch() {
        // Always reports the search key as handled.
        return true;
    }

    @Override
    public void setBarRightButton(String imageUrl, String targetUrl) {
        navigatorController.setRightButton(imageUrl, targetUrl);
    }

    @Override
    public void setSearchBar(String keyword) {
        navigatorController.setSearchBar(keyword);
    }


    @Override
    public void initBar() {
        // Delegates to the bar's initView(), which rebuilds the bar only on tab pages.
        navigatorController.initView();
    }

    @Override
    public void setTitle(String title) {
        if (navigatorController != null) {
            if (title == null) {
                title = context.getString(R.string.app_name);
            }
            navigatorController.setTitle(title);
            // Stops page titles from overriding this title until the current page finishes
            // loading.
            hasTitle = true;
        }
    }


}
