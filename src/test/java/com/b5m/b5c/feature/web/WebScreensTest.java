/*
 * Opens B5MWebViewFragment and its subclasses the way the app does, either as bottom or top tabs
 * of MainActivity or alone in FWBaseAutoActivity through page(). It then checks the URLs they
 * load, the userKey log-in cookie, link routing in shouldOverrideUrlLoading, the broadcasts sent
 * from shouldInterceptRequest, and the progress and offline views. find, web and loaded read
 * fragments and their web views through Robolectric shadows. client and started hand the test the
 * page's WebViewClient and the next screen it opened.
 */
package com.b5m.b5c.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.feature.account.ui.RegisterActivity;
import com.b5m.b5c.feature.home.ui.MainActivity;
import com.b5m.b5c.feature.home.ui.fragment.AboutB5CFragment;
import com.b5m.b5c.feature.home.ui.fragment.BrandFragment;
import com.b5m.b5c.feature.home.ui.fragment.NewHomeFragment;
import com.b5m.b5c.feature.home.ui.fragment.OneGenerationFragment;
import com.b5m.b5c.feature.home.ui.fragment.ShoppingFragment;
import com.b5m.b5c.feature.home.ui.fragment.UserCenterFragment;
import com.b5m.b5c.feature.home.ui.fragment.WantbuyFragment;
import com.b5m.b5c.feature.web.fragment.ActionFragment;
import com.b5m.b5c.feature.web.fragment.B5MWebViewFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.ShopServer;

/** The shop's pages in B5MWebViewFragment and the tab fragments on it. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private ShopServer shop;

    @Before
    public void setUp() {
        shop = Shop.start();
    }

    /**
     * Returns null when the fragment's view has no WebViewContainer; otherwise the fragment must
     * be a B5MWebViewFragment or the cast throws.
     */
    private static WebView web(Fragment fragment) {
        return fragment.getView().findViewById(R.id.WebViewContainer) == null ? null
                : ((B5MWebViewFragment) fragment).getWebView();
    }

    /**
     * This is the last URL passed to the web view's load call, which includes javascript: URLs.
     */
    private static String loaded(Fragment fragment) {
        return shadowOf(web(fragment)).getLastLoadedUrl();
    }

    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Unlike HomeScreenTest's find, a missing fragment fails the test at once instead of
        // returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void tab(Activity main, int index) {
        ((android.view.ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A B5MWebViewFragment (or subclass) on its own screen, as the app opens one. */
    private static <T extends B5MWebViewFragment> T page(T fragment, String url) {
        // The fragment is handed to FWBaseAutoActivity through the intent, and the same object is
        // returned so the test can reach its web view after the screen is built.
        Intent intent = FWBaseAutoActivity.instance(RuntimeEnvironment.getApplication(), fragment);
        intent.putExtra("url", url);
        intent.putExtra("navagetionBarHide", true);
        Robolectric.buildActivity(FWBaseAutoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static WebViewClient client(B5MWebViewFragment fragment) {
        return shadowOf(fragment.getWebView()).getWebViewClient();
    }

    private static Intent started(Fragment fragment) {
        // Consumes the next started intent, so consecutive calls see consecutive screens.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void eachWebTabShowsItsPage() {
        // A stored token makes the cart tab open its page instead of LoginActivity.
        SharedPrefsHelper.put("userToken", "t");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tab(main, 1);
        tab(main, 2);
        tab(main, 3);
        List<Fragment> tabs = main.getFragmentManager().getFragments();
        String host = shop.url();
        assertEquals(host + "brand.html?mobile=1", loaded(find(tabs, BrandFragment.class)));
        // The cart page loads with mobile=2, while the other pages load with mobile=1.
        assertEquals(host + "cart.html?mobile=2", loaded(find(tabs, ShoppingFragment.class)));
        assertEquals(host + "mycenter.html?mobile=1", loaded(find(tabs, UserCenterFragment.class)));
        // a file input on the user centre page: each chooser is answered once, with the file or null
        UserCenterFragment center = find(tabs, UserCenterFragment.class);
        List<Uri> answers = new ArrayList<>();
        String[] picked = {"file:///sdcard/order.pdf", "content://media/photo/12", null};
        for (String file : picked) {
            // Each chooser is answered by the next onActivityResult with request code 1. A cancel
            // passes null, so three rounds give two URIs and then null.
            center.getWebView().getChromeClient().openFileChooser(answers::add);
            center.onActivityResult(1, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    file == null ? null : new Intent().setData(Uri.parse(file)));
        }
        assertEquals(Arrays.asList(Uri.parse(picked[0]), Uri.parse(picked[1]), null), answers);
        // the cart page's bar button toggles the page's delete controls
        ShoppingFragment cart = find(tabs, ShoppingFragment.class);
        // The bar button runs script on the page, which shows up as a loaded javascript URL
        // containing removeClass('on').
        cart.getView().findViewById(R.id.menuButton).performClick();
        assertTrue(shadowOf(cart.getWebView()).getLastLoadedUrl().contains("removeClass('on')"));

        // The top-tab pages are children of NewHomeFragment, not of the activity.
        List<Fragment> pages = find(tabs, NewHomeFragment.class).getChildFragmentManager().getFragments();
        assertEquals(host + "yijiandaifa.html?mobile=1", loaded(find(pages, OneGenerationFragment.class)));
        assertEquals(host + "newbegbuy.html?mobile=1", loaded(find(pages, WantbuyFragment.class)));
        assertEquals(host + "about.html?mobile=1", loaded(find(pages, AboutB5CFragment.class)));
    }

    @Test
    public void theLogInReachesThePageAsACookieUntilLogOut() {
        String host = shop.url();
        SharedPrefsHelper.put("userToken", "tok123");
        B5MWebViewFragment page = page(new B5MWebViewFragment(), host + "mycenter.html?mobile=1");
        // Opening a page with a stored token sets userKey=tok123 for the shop host.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(host)).contains("userKey=tok123"));

        // Following the logout link empties the stored token and removes the userKey cookie.
        client(page).shouldOverrideUrlLoading(page.getWebView(), host + "logout");
        assertEquals("", SharedPrefsHelper.get("userToken", ""));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(host)).contains("userKey"));
    }

    @Test
    public void theLogInCookieKeepsTheDomainRuleOnTheHttpsHost() throws Exception {
        List<String[]> set = new ArrayList<>();
        // Replaces Robolectric's cookie manager with one that also records each URL and cookie
        // string set, so the cookie's attributes can be checked below.
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                set.add(new String[]{url, value});
                super.setCookie(url, value);
            }
        });
        String shopHost = Api.DOMAIN_PHP;
        // DOMAIN_PHP is set to the https host for this test, and the finally block puts it back so
        // other tests keep the usual domain.
        Api.DOMAIN_PHP = Api.HOST_PHP;
        try {
            SharedPrefsHelper.put("userToken", "tokH1");
            String cart = Api.HOST_PHP + "cart.html?mobile=2";
            page(new B5MWebViewFragment(), cart);
            // java.net.CookieManager applies the cookie's domain and path rules the way an HTTP
            // client would, so asking it for the cart URL shows whether the cookie would be sent
            // there.
            java.net.CookieManager store = new java.net.CookieManager();
            for (String[] cookie : set) {
                store.put(URI.create(cookie[0]), Collections.singletonMap("Set-Cookie", Collections.singletonList(cookie[1])));
            }
            // Exactly one cookie, userKey=tokH1, must match the cart URL.
            assertEquals(Collections.singletonList("userKey=tokH1"),
                    store.get(URI.create(cart), Collections.emptyMap()).get("Cookie"));
        } finally {
            Api.DOMAIN_PHP = shopHost;
        }
    }

    @Test
    public void linksRouteToTheirScreens() {
        String host = shop.url();
        B5MWebViewFragment page = page(new B5MWebViewFragment(), host + "brand.html?mobile=1");
        WebView view = page.getWebView();

        // A goods link opens a new web screen with the same URL.
        client(page).shouldOverrideUrlLoading(view, host + "brand-3015719/0613109138.html");
        Intent goods = started(page);
        assertEquals(FWBaseAutoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(host + "brand-3015719/0613109138.html", goods.getStringExtra("url"));

        // The log-in and register links open their native screens, and the bare host opens
        // MainActivity.
        client(page).shouldOverrideUrlLoading(view, host + "site/login.html");
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());
        client(page).shouldOverrideUrlLoading(view, host + "site/register.html");
        assertEquals(RegisterActivity.class.getName(), started(page).getComponent().getClassName());
        client(page).shouldOverrideUrlLoading(view, host);
        assertEquals(MainActivity.class.getName(), started(page).getComponent().getClassName());

        client(page).shouldOverrideUrlLoading(view, host + "pay/payment?order=9");
        Intent pay = started(page);
        // The payment link opens FWBaseAutoActivity whose EXTRA_KEY selects an ActionFragment in
        // FRAGMENT_MAP; -99 is only the default if the extra is missing.
        int key = pay.getIntExtra(FWBaseAutoActivity.EXTRA_KEY, -99);
        assertTrue(FWBaseAutoActivity.FRAGMENT_MAP.get(key) instanceof ActionFragment);

        // A tel: link returns true, meaning it is handled, and starts a screen whose data is the
        // same tel: URI.
        assertTrue(client(page).shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals("tel:10086", started(page).getDataString());
        // An outside http link is handed to the system with ACTION_VIEW.
        client(page).shouldOverrideUrlLoading(view, "http://service.weibo.example/share?url=x");
        assertEquals(Intent.ACTION_VIEW, started(page).getAction());
    }

    @Test
    public void cartAndCollectRequestsAskTheOtherScreensToRefresh() {
        String host = shop.url();
        SharedPrefsHelper.put("userToken", "t");
        SharedPrefsHelper.put("username", "13800138000");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 2);
        ShoppingFragment cart = find(main.getFragmentManager().getFragments(), ShoppingFragment.class);

        B5MWebViewFragment page = page(new B5MWebViewFragment(), host + "brand-3015719/0613109138.html");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Cleared so the indexes below count only broadcasts sent by these requests.
        sent.clear();
        // Adding to the cart sends two broadcasts in this order: refresh the badge, then refresh
        // the cart. Deleting sends the badge refresh only, and collecting sends collectgoods.
        client(page).shouldInterceptRequest(page.getWebView(), host + "cart/addcart?gudsId=0613109138");
        assertEquals("com.b5m.b5c.newhome.refreshcartnum", sent.get(0).getAction());
        assertEquals("com.b5m.b5c.shoppingfragment.refreshcart", sent.get(1).getAction());
        client(page).shouldInterceptRequest(page.getWebView(), host + "cart/del?gudsOptId=GSX0613109138");
        assertEquals("com.b5m.b5c.newhome.refreshcartnum", sent.get(2).getAction());
        client(page).shouldInterceptRequest(page.getWebView(), host + "goods/collectgoods?gudsId=0613109138");
        assertEquals("com.b5m.b5c.homespec.collectgoods", sent.get(3).getAction());

        // The cart tab's reload count before the order page, so exactly one extra reload can be
        // checked.
        int reloads = shadowOf(cart.getWebView()).getReloadInvocations();
        B5MWebViewFragment order = page(new B5MWebViewFragment(), host + "order/confirm.html");
        client(order).onPageFinished(order.getWebView(), host + "order/confirm.html");
        // Going back from a finished order page closes that screen and reloads the cart page once.
        order.getView().findViewById(R.id.leftImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(order.getActivity().isFinishing());
        assertEquals(reloads + 1, shadowOf(cart.getWebView()).getReloadInvocations());
    }

    @Test
    public void loadingShowsWhileThePageLoadsAndOfflineTheRetryImageReloads() {
        String host = shop.url();
        B5MWebViewFragment page = page(new B5MWebViewFragment(), host + "about.html?mobile=1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        View progress = page.getView().findViewById(R.id.WebViewProgress);
        // Page start shows the progress view.
        client(page).onPageStarted(page.getWebView(), host + "about.html?mobile=1", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // With no active network when the page finishes, the progress view hides and the offline
        // image shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        client(page).onPageFinished(page.getWebView(), host + "about.html?mobile=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        View nowifi = page.getView().findViewById(R.id.nowifi);
        assertEquals(View.VISIBLE, nowifi.getVisibility());

        int reloads = shadowOf(page.getWebView()).getReloadInvocations();
        // Tapping the offline image hides it and reloads the page exactly once.
        nowifi.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, nowifi.getVisibility());
        assertEquals(reloads + 1, shadowOf(page.getWebView()).getReloadInvocations());

        // a blank page finishes too
        client(page).onPageFinished(page.getWebView(), "about:blank");
        // Finishing about:blank must run without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
