/*
 * A WebView configured for the app's pages, with JavaScript, DOM and database storage, an app
 * cache under files/webcache, zoom without on-screen controls, and a user agent shared through
 * SysHeader. Both constructors call init, which loads the settings. When a UIWebManager is already
 * known, init also wires the chrome client, the FWWebViewClient, download forwarding and the
 * "action" script bridge; a view inflated from XML gets these later through setUIManager. Scroll
 * changes go to an optional OnTranslateListener, and overscroll callbacks keep the top and bottom
 * flags that callers read. initNavigator either loads a URL in this view or, after setOpen(true),
 * starts a browser activity with it.
 */
package com.belverio.b5m.frameWork.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.other.managers.UIWebManager;
import com.system.library.other.net.header.SysHeader;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class FWWebView extends WebView {
    private UIWebManager mUIManager;
    private boolean mIsLoading = false;
    private Context mcontext;
    /**
     * When true, initNavigator opens URLs in a new activity instead of loading them in this view.
     */
    private boolean isOpen = false;

    private FWWebChromeClient chromeClient;

    private OnTranslateListener onTranslateListener;
    private boolean isWebViewAtBottom = false;
    /**
     * Starts true because a new view shows the top of its page.
     */
    private boolean isWebViewAtTop = true;
    /**
     * Counts overscroll callbacks only up to one, so the first callback can be treated specially.
     */
    private int count = 0;

    public FWWebView(Context context, AttributeSet set) {
        super(context, set, android.R.attr.webViewStyle);
        mcontext = context;
        // mUIManager is still null here, so init skips all the manager wiring for views inflated
        // from XML.
        init(context);
    }

    public FWWebView(UIWebManager uiManager, Context context) {
        super(context);
        mcontext = context;
        // The manager is stored before init so that loadSettings adds the script bridge and init
        // wires the clients.
        mUIManager = uiManager;
        init(context);
    }

    private void init(Context context) {
        //获取Touch的最小距离,若正大于此值,则为滑屏，小于此值,则为点击事件
        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();
        loadSettings();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mUIManager != null) {
            initUimanager(mUIManager);
        }
    }

    public FWWebChromeClient getChromeClient() {
        return chromeClient;
    }

    /**
     * Creates one chrome client, kept for getChromeClient, plus a new FWWebViewClient and a
     * listener that forwards downloads to the manager. Calling this again replaces all three.
     */
    private void initUimanager(final UIWebManager uiManager) {
        chromeClient = new FWWebChromeClient(uiManager);
        setWebChromeClient(chromeClient);
        setWebViewClient(new FWWebViewClient(uiManager, mcontext));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (uiManager != null) {
                    uiManager.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }

        });
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void loadSettings() {
        setHorizontalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        final WebSettings settings = this.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        if (mUIManager != null) {
            // Page script reaches the bridge as window.action.
            addJavascriptInterface(new FWJavaScriptInterface(mUIManager), "action");
        }
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        String userAgent = settings.getUserAgentString();
        // If SysHeader already holds a user agent, it is reused as it is. Otherwise the WebView
        // default gets a b5c/ segment holding the wap header appended to it. Either way the result
        // is stored back in SysHeader.
        if (SysHeader.getInstance().isInitUserAgent()) {
            userAgent = SysHeader.getInstance().getUserAgent();
        } else {
            userAgent = String.format("%sb5c/%s", userAgent, SysHeader.getInstance().getWapHeader());
        }
        settings.setUserAgentString(userAgent);
        SysHeader.getInstance().setUserAgent(userAgent);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // The database and the app cache share the files/webcache folder, which clearWebViewCache
        // deletes.
        String appCachePath = getContext().getFilesDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(appCachePath);
        settings.setAppCachePath(appCachePath);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection, does not start.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }
        });
        // Remote debugging is turned on only for debuggable builds on API 19 and up, where
        // setWebContentsDebuggingEnabled exists.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
        // Sets an 8 MB app cache limit: 1024 * 1024 * 8 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        this.setVerticalScrollBarEnabled(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // 隐藏缩放工具
        settings.setDisplayZoomControls(false);
    }

    /**
     * Deletes the two WebView databases and both cache folders. Exceptions from deleting the
     * databases are only printed, and missing folders are skipped.
     */
    public void clearWebViewCache() {
        try {
            mcontext.deleteDatabase("webview.db");
            mcontext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 缓存文件
        File appCacheDir = new File(mcontext.getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(mcontext.getCacheDir().getAbsolutePath() + "/webviewCache");
        // 删除 WebView 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除 WebView 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Deletes depth-first: a folder's children go first, because File.delete does not remove a
     * non-empty directory. A missing path only logs an error.
     */
    public void deleteFile(File file) {
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File files[] = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            file.delete();// 删除文件夹
        } else {
            Log.e("FWwebview", "delete file no exists " + file.getAbsolutePath());
        }
    }

    private int mTouchSlop;

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * When isOpen is true this needs mUIManager, whose activity starts the screen with the action
     * com.b5m.BROWSER_ACTIVITY. The URL goes in the bundle under the key url.
     */
    public void initNavigator(String url) {
        if (isOpen) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            FWActivityHelper.startActivity(mUIManager.getActivity(), "com.b5m.BROWSER_ACTIVITY", bundle);
        } else {
            this.loadUrl(url);
        }
    }

    public interface OnTranslateListener {
        void onTranslate(int scrollY, int oldScrollY);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (onTranslateListener != null) {
            // Passes the new and previous vertical offsets, e.g. 120 and 100 after scrolling 20 px
            // down.
            onTranslateListener.onTranslate(scrollY, oldScrollY);
        }
    }

    public void setOnTranslateListener(OnTranslateListener onTranslateListener) {
        this.onTranslateListener = onTranslateListener;
    }

    public void setUIManager(UIWebManager uiManager) {
        this.mUIManager = uiManager;
        // a web view made from XML had no manager when its settings were loaded
        addJavascriptInterface(new FWJavaScriptInterface(uiManager), "action");
        // Wires the chrome client, the web client and download forwarding that init skipped
        // without a manager.
        initUimanager(uiManager);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The top flag is cleared on every callback and the bottom flag follows clampedY. For
        // example, scrollY 500 with clampedY true gives bottom true and top false. scrollY 0 with
        // clampedY true sets top true in the next step.
        isWebViewAtTop = false;
        isWebViewAtBottom = clampedY;
        // 如果竖直方向有滚动到头,
        if (scrollY == 0) {
            isWebViewAtTop = clampedY;
        }


        // getScrollY reads the view's current offset; when it is 0, the top flag is forced true
        // whatever the reported scrollY was.
        if (this.getScrollY() == 0) {
            isWebViewAtTop = true;
        }

        // 首次回调时视为在顶部
        if (count == 0) {
            isWebViewAtTop = true;
            isWebViewAtBottom = false;
            // count stays at 1 after this, so the first-callback override happens only once per
            // view.
            ++count;
        }
    }

    public boolean isWebViewAtBottom() {
        return isWebViewAtBottom;
    }

    public boolean isWebViewAtTop() {
        return isWebViewAtTop;
    }
}
