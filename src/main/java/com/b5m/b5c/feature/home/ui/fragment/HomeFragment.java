/*
 * Shows a fixed web page and ties a loading animation to page loads: onPageStarted shows it and
 * onPageFinished hides it, each after the base class has handled the callback. doInitViews creates
 * the UI manager, and a refresh event reloads the page through it.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.b5m.b5c.R;
import com.b5m.b5c.event.RefreshInterfaceEvent;
import com.b5m.b5c.utils.helper.ViewHelper;
import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frameWork.other.managers.UIManagerCreate;
import com.belverio.b5m.frameWork.view.LoadingAnimation;

public class HomeFragment extends BaseWebFragment  {
    /**
     * Found in doInitViews; every use checks for null, so a layout without this view only loses
     * the indicator.
     */
    private    LoadingAnimation loadingAnimation;
    @Override
    public void doInitData() {
        super.doInitData();
    }

    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void doInitViews(View view) {
        // Both assignments come before super.doInitViews, so they are in place when the base setup
        // runs.
        loadingAnimation = (LoadingAnimation) view.findViewById(R.id.WebViewProgress);
        mUIManager = UIManagerCreate.createWebViewUIManager(this, view);
        super.doInitViews(view);
    }

    @Override
    public void doBindData() {
        // setUrl comes before super.doBindData, so the base binding uses this address.
        setUrl("http://m.mall-stage.example/php/main.php");
        super.doBindData();
    }

    /**
     * Reloads the current page through mUIManager, which must already exist from doInitViews.
     */
    public void onEvent(RefreshInterfaceEvent event) {
        mUIManager.reload();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending manager callbacks are dropped once the view is gone, and the indicator is
        // hidden.
        mUIManager.removeCallbacksAndMessages();
        if (loadingAnimation!=null){
            ViewHelper.setVisible(loadingAnimation,View.GONE);
        }

    }

    @Override
    public void showLoading() {
         if (loadingAnimation!=null){
             ViewHelper.setVisible(loadingAnimation,View.VISIBLE);
        }

        Log.i("showLoading","showLoading "+this);
    }

    @Override
    public void hideLoading() {
        if (loadingAnimation!=null){
            ViewHelper.setVisible(loadingAnimation,View.GONE);
        }

        Log.i("hideLoading","hideLoading "+this);

    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        showLoading();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideLoading();
    }


}
