/*
 * A fragment that hosts an FWWebView inside a pull-to-refresh container. doInitViews creates the
 * view and wires it to the UI manager and a JSMethodController, initBundle reads url, title and
 * needClose from the arguments, and doBindData starts loading. Navigation passes through
 * shouldOverrideUrlLoading, which hands script-scheme urls to the controller and otherwise
 * reloads, defers to a resolver, opens a new browser activity or loads in place. A network
 * receiver registered in onCreate tracks connectivity and is unregistered in onDestroy, which also
 * destroys the web view.
 */
package com.belverio.b5m.frameWork.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.other.managers.JSMethodController;
import com.belverio.b5m.frameWork.utils.JSUtils;
import com.belverio.b5m.frameWork.utils.NetworkUtils;
import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshBase;
import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshWebView;
import com.belverio.b5m.frameWork.view.web.FWWebView;
import com.belverio.b5m.frame_work.R;
import com.system.library.other.receiver.SysNetReceiver;
import com.system.library.utils.WebViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BaseWebFragment extends FWBaseFragment implements SysNetReceiver.NetStateListener {

    /**
     * TAG
     */
    private static final String TAG = "[BaseWebFragment]";

    /**
     * webView 容器
     */
    protected PullToRefreshWebView webViewContainer;

    /**
     * JS调用的统一入口的Controller
     */
    protected JSMethodController jsMethodController;

    /**
     * Web Url
     */
    private String url;

    /**
     * 跳转新页面时是否关闭当前页面
     */
    private boolean needClose;

    /**
     * 是否正在刷新页面
     */
    protected boolean loading;

    /**
     * 下拉刷新时是否重新加载url
     */
    protected boolean isReload;

    /**
     * 默认刷新的Listener;
     */
    private PullToRefreshBase.OnRefreshListener<WebView> defaultOnRefreshListener = new PullToRefreshBase.OnRefreshListener<WebView>() {
        @Override
        public void onRefresh(PullToRefreshBase<WebView> refreshView) {
            // A pull-down goes through refreshView, so it forces a fresh load of url rather than a
            // plain reload.
            refreshView();
        }
    };
    /**
     * 默认b5m支付页面的host
     */
    private static final String b5mPayHost = "pay.shop.example";

    /**
     * WebView
     */
    protected FWWebView mWebView;

    /**
     * 是否需要重新加载页面
     */
    protected boolean needReLoad = false;

    /**
     * Seeded in checkNetStatus and flipped by netState only when the connection state changes.
     */
    private boolean isNetConnected = false;

    private SysNetReceiver receiver;

    protected ImageView nowifi;


    @Override
    public int doGetContentViewId() {
        return R.layout.webview_container_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and is paired with unregisterReceiver in onDestroy.
        checkNetStatus();
    }

    public void setOpen(boolean isOpen) {
        mWebView.setOpen(isOpen);
    }

    @Override
    public void doInitViews(View view) {
        // The container and web view must exist before initUIManager gives mWebView the manager.
        super.doInitViews(view);
        // 生成WebView
        createWebView(view);

        // 设置uiManager
        initUIManager();
    }

    /**
     * 清除内存
     */
    public void clearMemory() {
        if (webViewContainer != null && mWebView != null) {
            // The web view is detached from its container before destroy; the fields are then
            // nulled so that later null-checked calls become no-ops.
            webViewContainer.removeView(mWebView);
            mWebView.destroy();
        }
        if (null != mUIManager) {
            mUIManager = null;
        }
        if (null != mWebView) {
            mWebView = null;
        }
        if (null != webViewContainer) {
            defaultOnRefreshListener = null;
            webViewContainer = null;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

        Log.d(TAG, "onResume() : needReLoad = " + needReLoad);
        if (needReLoad) {
            // Loads the last url recorded, which onPageStarted and shouldOverrideUrlLoading keep
            // current.
            mUIManager.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public FWWebView getWebView() {
        return mWebView;
    }

    /**
     * 生成WebView
     *
     * @param view
     */
    protected void createWebView(View view) {
        webViewContainer = (PullToRefreshWebView) view.findViewById(R.id.WebViewContainer);
        // The layout must place an FWWebView inside the container for this cast to succeed.
        mWebView = (FWWebView) webViewContainer.getRefreshableView();
        webViewContainer.setOnRefreshListener(defaultOnRefreshListener);
    }

    /**
     * 设置uiManager
     */
    protected void initUIManager() {
        // mUIManager comes from FWBaseFragment.init, so it has to be set before the views are
        // created.
        mWebView.setUIManager(mUIManager);

        // 创建统一入口
        jsMethodController = new JSMethodController();
        jsMethodController.setUiManager(mUIManager);
    }

    /**
     * 从Bundle中获取数据
     *
     * @param bundle
     */
    @Override
    protected void initBundle(Bundle bundle) {
        url = bundle.getString("url");
        title = bundle.getString("title");
        // A missing "needClose" key reads as false, so links open in place.
        needClose = bundle.getBoolean("needClose");
    }

    @Override
    public void doBindData() {
        initBundleData();
    }

    /**
     * 处理Bundle中的数据
     */
    protected void initBundleData() {
        // A null or empty url loads nothing.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("b5m://")) {
                loadUrlFromLocal(url);
                return;
            }
            loadUrl(url);
        }
    }

    /**
     * 加载url
     *
     * @param url
     */
    protected void loadUrl(String url) {
        if (mUIManager != null) {
            mUIManager.loadUrl(url);
        }
    }

    /**
     * 加载url
     */
    protected void loadUrl() {
        if (mUIManager != null) {
            mUIManager.loadUrl(url);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 加载本地页面
     */
    protected void loadUrlFromLocal(String url) {
        if (mUIManager != null) {
            mUIManager.loadUrl(url);
        }
    }

    /**
     * 重新加载页面
     */
    public void reloadUrl() {
        if (null != mUIManager) {
            if (isReload) {
                mUIManager.loadUrl(url);
                isReload = false;
            } else {
                if (url.startsWith("file://")) {
                    mUIManager.onAppear();
                } else
                    mUIManager.reload();
            }
        }
    }

    /**
     * 停止加载
     */
    public void stopLoading() {
        if (mUIManager != null) {
            mUIManager.stopLoading();
        }
    }

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        if (null != activity) {
            // The receiver is unregistered before clearMemory runs, while the activity is still
            // reachable.
            activity.unregisterReceiver(receiver);
        }
        clearMemory();
        super.onDestroy();
    }

    /**
     * WebViewClient-onProgressChanged
     *
     * @param view
     * @param newProgress
     */
    public void onProgressChanged(WebView view, int newProgress) {
        return;
    }

    /**
     * WebViewClient-onPageFinished
     *
     * @param view
     * @param url
     */
    public void onPageFinished(WebView view, String url) {
        if (webViewContainer != null) {
            // Ends the pull-to-refresh indicator whenever a page finishes.
            webViewContainer.onRefreshComplete();
        }
    }

    public static void test(String url1) throws UnsupportedEncodingException {
        Log.e("JSAction", "----------->" + URLDecoder.decode(url1, "utf-8"));
    }

    /**
     * WebViewClient-shouldInterceptRequest
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * WebViewClient-shouldOverrideUrlLoading
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Logs the decoded url; decoding errors are caught so routing still continues.
            test(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A script-scheme url is passed to the controller only when the current page passes
        // WebViewUtil.isB5m; in either case it is never loaded as a page.
        if (WebViewUtil.checkScheme(url)) {
            // 只有本公司的页面可以调用原生方法
            if (WebViewUtil.isB5m(view.getUrl())) {
                navigatorJs(url);
            }
        } else {
            try {
                // Tapping a link to the current page reloads it instead of loading it again.
                if (TextUtils.equals(url, view.getUrl())) {
                    view.reload();
                    return true;
                }
                // The resolver can claim the url, for example to hand it to another component, and
                // then nothing more happens here.
                if (JSUtils.loadingUrlResolver(url, getActivity())) {
                    return true;
                }
                // With needClose set, the url opens in a new activity and this one finishes;
                // otherwise it loads in place and becomes the stored url.
                if (needClose) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    FWActivityHelper.startActivity(getActivity(), "com.b5m.BROWSER_ACTIVITY", bundle);
                    getActivity().finish();
                } else {
                    this.url = url;
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure above falls back to loading the url in this view.
                view.loadUrl(url);
            }
        }
        // Always returns true, so the platform never loads a url itself; every load above is
        // explicit.
        return true;
    }

    /**
     * JS路由
     *
     * @param url
     */
    public void navigatorJs(String url) {
        try {
            Uri uri = Uri.parse(url);
            jsMethodController.doJSNavigator(uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebViewClient-onPageStarted
     *
     * @param view
     * @param url
     */

    public void onPageStarted(WebView view, String url) {
        // Keeps url in step with redirects and page changes, so reloads use the latest page.
        this.url = url;
    }

    /**
     * WebViewClient-onDownloadStart
     *
     * @param url
     */
    public void onDownloadStart(String url) {
        WebViewUtil.startBrower(getActivity(), url);
    }

    @Override
    public void netState(SysNetReceiver.NetState netCode) {
        // The flag is re-read from NetworkUtils.isConnect and changes only when it disagrees with
        // the current value.
        if (isNetConnected) {
            if (!NetworkUtils.isConnect()) {
                isNetConnected = false;
            }
        } else {
            if (NetworkUtils.isConnect()) {
                isNetConnected = true;
            }
        }
    }

    private void checkNetStatus() {
        isNetConnected = NetworkUtils.isConnect();
        // An existing receiver is reused, but it is registered again on each call.
        if (null == receiver) {
            receiver = new SysNetReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(receiver, filter);
        receiver.setNetStateListener(this);
    }

    /**
     * 判断地址是否站内地址
     *
     * @param url
     * @return
     */
    public boolean isMatchShop(String url) {
        return false;
    }

    /**
     * 是否需要跳转
     *
     * @param s
     * @return
     */
    public String getRedirectUrl(String s) {
        return "";
    }

    /**
     * 刷新页面
     */
    public void refreshView() {
        stopLoading();
        // Marks the next reloadUrl as a full load of url, after any load in progress has stopped.
        isReload = true;
        reloadUrl();
    }

    /**
     * 暂停刷新
     */
    public void stopRefresh() {
        webViewContainer.onRefreshComplete();
    }

    /**
     * 判断是否在支付页面
     *
     * @param url
     * @return
     */
    private boolean isB5MPayPage(String url) {
        Uri uri = Uri.parse(url);
        // The host, with every "stage" and "prod" replaced by "b5m", must equal b5mPayHost
        // exactly.
        return TextUtils.equals(uri.getHost().replace("stage", "b5m").replace("prod", "b5m"), b5mPayHost);
    }

    /**
     * 判断是否是b5m域名页面
     *
     * @param url
     * @return
     */
    private boolean isB5MUrl(String url) {
        Uri uri = Uri.parse(url);
        // A contains check after rewriting, so a host like "m.stage.x" becomes "m.b5m.x" and
        // matches.
        return uri.getHost().replace("stage", "b5m").replace("prod", "b5m").contains("b5m");
    }

    @Override
    public void showPullRefresh(boolean show) {
        if (webViewContainer != null) {
            // true enables pulling from the top; false turns pull-to-refresh off entirely.
            webViewContainer.setMode(show ? PullToRefreshBase.Mode.PULL_FROM_START
                    : PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void initLitenercheckNetClick() {
        // nowifi must already be assigned by a subclass; tapping it calls reloadUrl.
        nowifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUrl();
            }
        });
    }
}
