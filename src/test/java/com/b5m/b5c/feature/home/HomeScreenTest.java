/*
 * Exercises MainActivity under Robolectric against the server from Shop.start(). The tests cover
 * the bottom tabs and the log-in the cart tab requires, the top tabs and search box, the
 * daily-special banner, brand grids and goods floors, the cart badge, and the update dialog.
 * open() builds the activity and waits for the first floors, and every test calls it before
 * touching views. The find, shown, tab and tabText helpers read fragment and tab state from the
 * activity's FragmentManager and tab bar. token and addToCart speak HTTP straight to the server so
 * a test can set up a logged-in cart before the screen opens.
 */
package com.b5m.b5c.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.ClassifyGoodsItem;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.event.HomeReceiveshopEvent;
import com.b5m.b5c.event.OnRefreshHomeFragmentEvent;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.feature.home.ui.MainActivity;
import com.b5m.b5c.feature.home.ui.fragment.BrandFragment;
import com.b5m.b5c.feature.home.ui.fragment.DailySpecialFragment;
import com.b5m.b5c.feature.home.ui.fragment.NewHomeFragment;
import com.b5m.b5c.feature.home.ui.fragment.ShoppingFragment;
import com.b5m.b5c.feature.home.ui.fragment.UserCenterFragment;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ShopServer;

/** The home screen against the stand-in server: tabs, daily specials, cart badge and update. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set fresh in setUp; tests use it for url() to build expected addresses and for release() to
     * set the version the server offers.
     */
    private ShopServer shop;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        shop = Shop.start();
    }

    /**
     * The home list having more than three items is the sign that the daily specials have loaded,
     * which every test relies on.
     */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        MainLooper.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.rv_content);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 3;
        });
    }

    /**
     * Returns the first fragment that is an instance of type, or null when none is, so callers
     * must handle a missing page.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * True only when the fragment exists and is visible; a detached or hidden tab page counts as
     * not shown.
     */
    private <T extends Fragment> boolean shown(Class<T> type) {
        T f = find(main.getFragmentManager().getFragments(), type);
        return f != null && f.isVisible();
    }

    /**
     * Tab indexes as used here are 0 for home, 1 for brands, 2 for the cart and 3 for the user
     * centre.
     */
    private void tab(int index) {
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView tabText(int index) {
        // The first child of each tab's layout is its TextView, whose selected state marks the
        // current tab.
        return (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(index)).getChildAt(0);
    }

    private String nextUrl() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // opened, or null once none is left.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FWBaseAutoActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }

    private static String token(String phone, String password) throws Exception {
        // Posts the phone and the MD5 of the password to site/appload, then the regex keeps only
        // the hex "data" value. If the body has no such field, replaceAll returns it unchanged.
        HttpURLConnection login = (HttpURLConnection) new URL(Shop.start().url() + "site/appload").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("account=" + phone + "&pwd="
                + com.b5m.b5c.utils.EncryptUtil.makeMd5Sum(password.getBytes())).getBytes());
        String body = new String(login.getInputStream().readAllBytes(), "UTF-8");
        return body.replaceAll(".*\"data\":\"([0-9a-f]+)\".*", "$1");
    }

    /** What a shop page does when the user adds a goods to the cart. */
    private static void addToCart(String token, String gudsId) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(Shop.start().url() + "cart/addcart?gudsId=" + gudsId).openConnection();
        // The token travels as the userKey cookie, and reading the whole response makes sure the
        // request completes before the test goes on.
        add.setRequestProperty("Cookie", "userKey=" + token);
        add.getInputStream().readAllBytes();
    }

    @Test
    public void bottomTabsShowTheirPagesAndTheCartNeedsALogIn() {
        open();
        assertTrue(shown(NewHomeFragment.class));
        assertTrue(tabText(0).isSelected());

        tab(1);
        assertTrue(shown(BrandFragment.class));
        assertTrue(tabText(1).isSelected());
        assertFalse(shown(NewHomeFragment.class));
        tab(3);
        assertTrue(shown(UserCenterFragment.class));

        tab(2);
        // Without a stored token, tapping the cart tab opens LoginActivity and leaves the cart
        // page hidden.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shown(ShoppingFragment.class));

        SharedPrefsHelper.put("userToken", "t");
        SharedPrefsHelper.put("username", "13800138000");
        // With a token and username stored, pausing and resuming makes the screen show the cart
        // page and select its tab.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(ShoppingFragment.class));
        assertTrue(tabText(2).isSelected());
        // a goods put in the cart elsewhere: the cart page is made anew
        ShoppingFragment cart = find(main.getFragmentManager().getFragments(), ShoppingFragment.class);
        // After this event the old cart fragment is detached, so the next visit builds a new one.
        EventBus.getDefault().post(new HomeReceiveshopEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cart.isDetached());

        // A single back press only shows the toast; the screen must stay open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // once gone, the screen and its pages listen no more
        NewHomeFragment home = find(main.getFragmentManager().getFragments(), NewHomeFragment.class);
        // Destroying the screen must unregister both the activity and its home page from EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertFalse(EventBus.getDefault().isRegistered(home));
        // (earlier tests' screens, never destroyed, may still listen)
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Every broadcast receiver still registered must belong to another context, with the
            // receiver's first action as the failure message.
            assertNotSame(receiver.getIntentFilter().getAction(0), main, receiver.getContext());
        }
    }

    @Test
    public void topTabsSwitchPagesAndTheSearchBoxOpensSearch() {
        open();
        TabLayout tabs = main.findViewById(R.id.recycler_tab_layout);
        ViewPager pages = main.findViewById(R.id.vp_indicator_container);
        // There are four top tabs, and selecting the third one moves the pager to item 2.
        assertEquals(4, tabs.getTabCount());
        assertEquals("关于我们", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());

        main.findViewById(R.id.search_key_value).performClick();
        // The search box opens a web screen on history.html with mobile=1.
        assertEquals(shop.url() + "history.html?mobile=1", nextUrl());

        main.findViewById(R.id.ry_cart).performClick();
        // The cart icon with no stored token leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailySpecialsShowBannersBrandsAndGoodsFloors() {
        open();
        ViewPager banner = main.findViewById(R.id.vp_banner);
        assertEquals(3, banner.getAdapter().getCount());
        // the banner turns by itself once the list has loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The banner has three pages, and idling 4 seconds moves it from page 0 to page 1.
        assertEquals(1, banner.getCurrentItem());
        GridView hot = main.findViewById(R.id.gv_hot_brand);
        // The hot-brand grid has eight cells and the new-brand grid has two.
        assertEquals(8, hot.getAdapter().getCount());
        assertEquals(2, ((GridView) main.findViewById(R.id.gv_new_brand)).getAdapter().getCount());

        RecyclerView list = main.findViewById(R.id.rv_content);
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list.getAdapter();
        assertEquals("美容彩妆", ((ClassifyGoodsItem<?>) adapter.getData().get(1)).getClassifyFloorName());
        // The size of the data after the first load, which the next-floor load must exceed and a
        // refresh must return to.
        int firstFloor = adapter.getData().size();
        // scrolling to the end loads the next floor
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The list is given a size so the scroll to the last item takes effect and the end of the
        // list is reached.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainLooper.idleUntil(() -> adapter.getData().size() > firstFloor);
        assertEquals("服饰箱包", ((ClassifyGoodsItem<?>) adapter.getData().get(firstFloor)).getClassifyFloorName());
        // a refresh (after a log-in) starts again at the first floor
        EventBus.getDefault().post(new OnRefreshHomeFragmentEvent());
        // After the refresh event the data shrinks back to the first load's size, with the first
        // floor at index 1 again.
        MainLooper.idleUntil(() -> adapter.getData().size() == firstFloor);
        assertEquals("美容彩妆", ((ClassifyGoodsItem<?>) adapter.getData().get(1)).getClassifyFloorName());
        // on the floor tabs, a tap on the last floor's tab brings that floor in and scrolls to it
        list.scrollBy(0, list.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) main.findViewById(R.id.ly_classify_tab)).getChildAt(5).performClick();
        // Five seconds are allowed for the tapped floor to load and for the list to scroll to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int lastFloor = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("营养保健".equals(((ClassifyGoodsItem<?>) adapter.getData().get(i)).getClassifyFloorName())) {
                // Adapter positions count header views first, so the row position is the header
                // count plus the data index.
                lastFloor = adapter.getHeaderLayoutCount() + i;
            }
        }
        // -1 remains when no floor with that name was loaded, and the assertion catches that.
        assertTrue(lastFloor > 0);
        RecyclerView.ViewHolder lastFloorRow = list.findViewHolderForAdapterPosition(lastFloor);
        assertTrue(lastFloorRow != null && lastFloorRow.itemView.isShown());
        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        hot.performItemClick(null, 0, 0);
        // The first hot-brand cell opens that brand's web page.
        assertEquals(shop.url() + "brand-3015719?mobile=1", nextUrl());
        // The eighth cell, at index 7, switches to the brand tab instead of opening a screen.
        hot.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(BrandFragment.class));

        main.findViewById(R.id.tv_beauty).performClick();
        // The beauty shortcut opens its category page.
        assertEquals(shop.url() + "c-meirongcaizhuang?mobile=1", nextUrl());

        // fewer hot brands: a cell each, then the one that opens the brand tab
        DailySpecialFragment daily = find(find(main.getFragmentManager().getFragments(), NewHomeFragment.class)
                .getChildFragmentManager().getFragments(), DailySpecialFragment.class);
        List<DailySpecialHotBrandEntity> three = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three empty entities stand for a server that returned fewer than eight hot brands.
            three.add(new DailySpecialHotBrandEntity());
        }
        daily.performHotBrandUI(three);
        // The count is four: one cell for each of the three brands, plus the cell that opens the
        // brand tab.
        assertEquals(4, hot.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Each cell is built once so that rendering empty entities is exercised.
            hot.getAdapter().getView(i, null, hot);
        }
        // Index 3 is the brand-tab cell, so no new screen is started.
        hot.performItemClick(null, 3, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCartBadgeCountsTheCartLinesAndFollowsTheRefresh() throws Exception {
        // A real log-in token and one goods in the cart mean the badge must read 1 once the screen
        // loads.
        String token = token("13800138000", "123456");
        addToCart(token, "0613109138");
        SharedPrefsHelper.put("userToken", token);
        SharedPrefsHelper.put("username", "13800138000");
        open();
        TextView badge = main.findViewById(R.id.cartnum_Tx);
        MainLooper.idleUntil(() -> "1".equals(badge.getText().toString()));

        addToCart(token, "0500000031");
        // After a second, different goods is added, this broadcast makes the badge fetch again and
        // read 2, one per cart line.
        main.sendBroadcast(new Intent("com.b5m.b5c.newhome.refreshcartnum"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainLooper.idleUntil(() -> "2".equals(badge.getText().toString()));
    }

    @Test
    public void aNewerReleaseOffersTheUpdateAndTheSameOneDoesNot() {
        shop.release("1.2.5.1", "同一版本");
        open();
        assertNull(ShadowDialog.getLatestDialog());

        // a newer release with fewer digits
        shop.release("1.2.10", "新的首页");
        // 1.2.10 must count as newer than 1.2.5.1. Compared part by part, 1 equals 1, 2 equals 2
        // and 10 is greater than 5, although a plain string comparison would rank "1.2.10" lower.
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.2.10", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertEquals("新的首页", ((TextView) dialog.findViewById(R.id.txt_update)).getText().toString());

        // Tapping update now closes the dialog and opens a progress dialog, and the test waits
        // until that one hides as well.
        dialog.findViewById(R.id.update_now).performClick();
        assertFalse(dialog.isShowing());
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        MainLooper.idleUntil(() -> !hud.isShowing());
        shop.release("1.2.5.2", "");
    }
}
