/*
 * Each test opens a Page inside FWBaseAutoActivity with the bar hidden, then drives the web view's
 * clients by hand, because Robolectric's shadow never loads content. Assertions read what the
 * shadow recorded (last URL, loaded data, JS interfaces, reload count) and intents the activity
 * started. Shared singletons such as the URL resolver, the JS method table and the image loader
 * are set for a test, and the resolver is reset afterwards. Two tests run a TestHttpServer to
 * serve scripts or an image.
 */
package com.belverio.b5m.frameWork;

import static com.b5m.b5c.testing.TestHttpServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;
import android.widget.TextView;

import com.b5m.b5c.feature.SDKInit;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.TestHttpServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.belverio.b5m.frameWork.commons.FWRegexInstance;
import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frameWork.other.helper.FWCacheHelper;
import com.belverio.b5m.frameWork.other.managers.JSBase;
import com.belverio.b5m.frameWork.other.managers.JSMethodBuilder;
import com.belverio.b5m.frameWork.other.managers.JSMethodController;
import com.belverio.b5m.frameWork.other.managers.UIManagerCreate;
import com.belverio.b5m.frameWork.utils.JSUtils;
import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshWebView;
import com.belverio.b5m.frameWork.view.web.FWWebView;
import com.belverio.b5m.frameWork.view.web.FWWebViewClient;
import com.belverio.b5m.frame_work.R;
import com.system.library.other.net.header.SysHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** A web page hosted by the framework: loading, title, errors, pull to refresh, JS bridge, URL tables, CSS cache. */
@RunWith(RobolectricTestRunner.class)
public class FWWebPageTest {

    /**
     * Every test opens this page; its host is also the one the URL table matches.
     */
    private static final String PAGE = "http://m.shop.example/brand.html";

    /** A page with its own web bar, as the app's web fragments make it. */
    public static class Page extends BaseWebFragment {
        /**
         * The views looked up below (bar title, menu button, pull container) come from this
         * layout.
         */
        @Override
        public int doGetContentViewId() {
            return com.b5m.b5c.R.layout.fragment_home;
        }

        @Override
        public void doInitViews(View view) {
            // Set before super.doInitViews runs, so the base setup finds the web UI manager
            // already in place.
            mUIManager = UIManagerCreate.createWebViewUIManager(this, view);
            super.doInitViews(view);
        }
    }

    /** A bridge method the page calls; it answers with the text it got. */
    public static class EchoApi extends JSBase {
        /**
         * Reads callbackId and text from the call's bundle and answers by loading a javascript:
         * URL built by JSUtils, which the bridge test expects to invoke the page's callback with
         * that id and a JSON object holding the text.
         */
        public void echo(Bundle bundle, JSMethodController controller) {
            controller.getWebView().loadUrl(JSUtils.getJSCommond(bundle.getString("callbackId"),
                    "{\"text\":\"" + optString(bundle, "text") + "\"}"));
        }
    }

    private Page page;
    private FWWebView webView;
    private FWBaseAutoActivity activity;

    /**
     * Puts the URL in the intent and hides the bar, then idles so the fragment is attached and its
     * views made before its web view is read.
     */
    private void open(String url) {
        page = new Page();
        Intent intent = FWBaseAutoActivity.instance(RuntimeEnvironment.getApplication(), page);
        intent.putExtra("url", url);
        intent.putExtra("navagetionBarHide", true);
        activity = Robolectric.buildActivity(FWBaseAutoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = page.getWebView();
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    @Test
    public void loadsItsUrlWithTheHeaderUserAgentAndShowsThePageTitle() {
        open(PAGE);
        assertEquals(PAGE, web().getLastLoadedUrl());
        // The user agent must end with a fixed tag followed by SysHeader's wap header.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("b5c/" + SysHeader.getInstance().getWapHeader()));

        // The shadow never loads the page, so the start and title events happen only by calling
        // the clients directly.
        web().getWebViewClient().onPageStarted(webView, PAGE, null);
        webView.getChromeClient().onReceivedTitle(webView, "品牌特卖");
        TextView title = page.getView().findViewById(R.id.bar_title);
        assertEquals("品牌特卖", title.getText().toString());
    }

    @Test
    public void anUnknownHostShowsTheErrorPage() {
        open(PAGE);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error page must be loaded as data with the
        // failing URL as its base.
        web().getWebViewClient().onReceivedError(webView, -2, "host lookup", PAGE);
        ShadowWebView.LoadDataWithBaseURL data = web().getLastLoadDataWithBaseURL();
        assertEquals(PAGE, data.baseUrl);
        assertTrue(data.data.contains("页面加载失败"));
    }

    /**
     * One synthetic touch at x 100 and the given y, recycled after dispatch.
     */
    private void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingDownReloadsThePage() {
        open(PAGE);
        page.showPullRefresh(true);
        // Makes about:blank the last loaded URL, so seeing PAGE again later proves the pull caused
        // a load.
        webView.loadUrl("about:blank");
        PullToRefreshWebView container = page.getView().findViewById(R.id.WebViewContainer);
        // Nothing measured the container in the test window, so it is laid out by hand.
        container.layout(0, 0, 480, 800);
        touch(container, MotionEvent.ACTION_DOWN, 10);
        // Eleven moves from y 40 to 640 in 60 px steps, after a down at 10.
        for (int y = 40; y <= 640; y += 60) {
            touch(container, MotionEvent.ACTION_MOVE, y);
        }
        touch(container, MotionEvent.ACTION_UP, 640);
        assertTrue(container.isRefreshing());
        // The load is only expected after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, web().getLastLoadedUrl());

        // Finishing the page load must end the refreshing state.
        web().getWebViewClient().onPageFinished(webView, PAGE);
        assertFalse(container.isRefreshing());
    }

    @Test
    public void bridgeCallsRegisteredMethodsAndAnswersTheCallback() {
        open(PAGE);
        // Maps the bridge method name echo to EchoApi's class name in the shared table.
        JSMethodBuilder.getInstance().putJSApi("echo", EchoApi.class.getName());
        // The bridge URL carries the method, URL-encoded JSON args holding text "hi", and
        // callbackId 7; it must be consumed, not loaded.
        boolean handled = web().getWebViewClient().shouldOverrideUrlLoading(webView,
                "b5mjs://call?method=echo&args=%7B%22text%22%3A%22hi%22%7D&callbackId=7");
        assertTrue(handled);
        // Spaces are stripped, so the layout of the generated script is not part of the check.
        assertEquals("javascript:window.B5MApp.callback(7,{\"text\":\"hi\"});", web().getLastLoadedUrl().replace(" ", ""));

        // the page's window.action.reload() reloads it
        Object action = web().getJavascriptInterface("action");
        assertNotNull(action);
        // The reload count is compared with its earlier value, not with zero.
        int before = web().getReloadInvocations();
        ((com.belverio.b5m.frameWork.view.web.FWJavaScriptInterface) action).reload("now");
        // The reload is checked only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, web().getReloadInvocations());

        // a page of another site can't call the bridge
        webView.loadUrl("http://other.example/page.html");
        // The call is still consumed, but the last URL stays the other site's page, so no callback
        // script was loaded.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView,
                "b5mjs://call?method=echo&args=%7B%22text%22%3A%22hi%22%7D&callbackId=8"));
        assertEquals("http://other.example/page.html", web().getLastLoadedUrl());
    }

    @Test
    public void urlTablesRouteMatchingLinksToTheirAction() {
        open(PAGE);
        // The table keys a host by its MD5 and pairs a path fragment with an object whose action
        // names the intent to start.
        FWRegexInstance.getInstance().initUrlResolver("{\"object_list\":[{\"name\":\"goods\",\"action\":\"com.b5m.GOODS_ACTIVITY\"}],"
                + "\"url_handler_list\":[{\"host\":\"" + FWCacheHelper.getMD5Str("m.shop.example")
                + "\",\"exact_url\":[\"/goods/\"],\"object\":\"goods\"}]}");
        try {
            // The link is consumed, and the started intent carries the table's action, the id
            // query parameter and the full URL.
            assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.shop.example/goods/12.html?id=12"));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.b5m.GOODS_ACTIVITY", started.getAction());
            assertEquals("12", started.getStringExtra("id"));
            assertEquals("http://m.shop.example/goods/12.html?id=12", started.getStringExtra("url"));

            // A path not in the table starts nothing and is loaded in the web view.
            web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.shop.example/about.html");
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("http://m.shop.example/about.html", web().getLastLoadedUrl());
        } finally {
            // The resolver is shared across tests, so it is cleared even when an assertion fails.
            FWRegexInstance.getInstance().urlResolver = null;
        }
    }

    /**
     * Drains the response stream and decodes it as UTF-8.
     */
    private static String read(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.getData().transferTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void versionedScriptsAreServedFromFilesUntilTheVersionRises() throws IOException {
        open(PAGE);
        // fetches counts successful app.js downloads, and failing makes the server answer 500.
        AtomicInteger fetches = new AtomicInteger();
        AtomicBoolean failing = new AtomicBoolean();
        try (TestHttpServer server = new TestHttpServer()) {
            server.on("/js/app.js", (exchange, body) -> {
                if (failing.get()) {
                    send(exchange, 500, "");
                } else {
                    send(exchange, 200, "var n=" + fetches.incrementAndGet() + ";");
                }
            }).on("/js/lib.js", (exchange, body) -> send(exchange, 200, "var lib;"));
            String v1 = server.url("/js/app.js?v=20160801");
            // The first request for this version downloads the script, which is fetch 1.
            assertEquals("var n=1;", read(web().getWebViewClient().shouldInterceptRequest(webView, v1)));
            // Asking again for the same version is served from the stored copy as text/javascript,
            // with no new fetch.
            WebResourceResponse cached = web().getWebViewClient().shouldInterceptRequest(webView, v1);
            assertEquals("text/javascript", cached.getMimeType());
            assertEquals("var n=1;", read(cached));
            assertEquals(1, fetches.get());

            String v2 = server.url("/js/app.js?v=20160901");
            // A higher version downloads again, which is fetch 2.
            assertEquals("var n=2;", read(web().getWebViewClient().shouldInterceptRequest(webView, v2)));

            // a failed download does not make the old copy count as the new version
            String v3 = server.url("/js/app.js?v=20161001");
            failing.set(true);
            // The 500 yields null, leaving the request to the web view, and the retry of the same
            // version downloads fetch 3.
            assertNull(web().getWebViewClient().shouldInterceptRequest(webView, v3));
            failing.set(false);
            assertEquals("var n=3;", read(web().getWebViewClient().shouldInterceptRequest(webView, v3)));
            // another file's version is its own
            assertEquals("var lib;", read(web().getWebViewClient().shouldInterceptRequest(webView, server.url("/js/lib.js?v=20160801"))));
            // Storing lib.js did not disturb app.js's stored version.
            assertEquals("var n=3;", read(web().getWebViewClient().shouldInterceptRequest(webView, v3)));
            // a version that is no number is served from the file
            assertEquals("var n=3;", read(web().getWebViewClient().shouldInterceptRequest(webView, server.url("/js/app.js?v=3f2a9c1e"))));
            // Three downloads in all, for 20160801, 20160901 and 20161001; every repeat and the
            // non-numeric version came from the stored file.
            assertEquals(3, fetches.get());
        }
        // without a manager, the shop's own requests are left to the web view
        assertNull(new FWWebViewClient(null, activity).shouldInterceptRequest(webView, "http://m.shop.example/cart/del?id=1"));
    }

    @Test
    public void theBarMenuButtonShowsItsImageAndRunsItsTarget() throws IOException {
        open(PAGE);
        // Resets the image loader singleton and reruns the app's SDK setup before the bar button
        // loads its image.
        ImageLoader.getInstance().destroy();
        SDKInit.initAll(RuntimeEnvironment.getApplication());
        try (TestHttpServer server = new TestHttpServer()) {
            // The image answers 404; the test only needs to see that a request reached the server.
            server.on("/share.png", (exchange, body) -> send(exchange, 404, ""));
            page.getUIManager().setBarRightButton(server.url("/share.png"), "share()");
            ImageView menu = page.getView().findViewById(R.id.menuButton);
            assertEquals(View.VISIBLE, menu.getVisibility());
            // Waits until the server has recorded the image request made off the main thread.
            MainLooper.idleUntil(() -> !server.cookies.isEmpty());

            // A target that is not a URL is run in the page as JavaScript.
            menu.performClick();
            assertEquals("javascript:share()", web().getLastLoadedUrl());
            page.getUIManager().setBarRightButton(server.url("/share.png"), "http://m.shop.example/share.html");
            // A URL target opens a browser activity with that URL instead.
            menu.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.b5m.BROWSER_ACTIVITY", started.getAction());
            assertEquals("http://m.shop.example/share.html", started.getStringExtra("url"));
        }
    }
}
