/*
 * Builds the home screen: a four-page pager with a linked tab bar, a search box, a cart badge and
 * an update check. doInitData attaches a presenter and asks it for the cart count and the server
 * version; the presenter answers through performCarNumUI and performVerUpdataUI. Event-bus events,
 * a broadcast on the host activity handled after a delay, and the first load all refresh the
 * badge. When a newer version is found, a dialog can download the package with OkHttp, check its
 * signature against the installed app and pass it to the system installer.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.CartGoodsNumEntity;
import com.b5m.b5c.entity.UpdateEntity;
import com.b5m.b5c.event.LoginoutEvent;
import com.b5m.b5c.event.OnRefreshHomeFragmentEvent;
import com.b5m.b5c.feature.home.presenter.NewHomeContract;
import com.b5m.b5c.feature.home.presenter.NewHomePresenter;
import com.b5m.b5c.feature.web.fragment.B5MWebViewFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.AppUtil;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.EventType;
import com.b5m.b5c.utils.FileUtils;
import com.b5m.b5c.utils.ResourceUtil;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.b5m.b5c.views.NoSlideViewPager;
import com.b5m.b5c.views.RecyclerViewScrollview;
import com.b5m.b5c.views.ScrollViewListener;
import com.b5m.b5c.views.TopIndicator;
import com.b5m.b5c.views.UpdateDialog;
import com.b5m.b5c.views.ZProgressHUD;
import com.b5m.b5c.views.adapter.FindViewPageAdapter;
import com.b5m.b5c.views.adapter.TypePageAdapter;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.utils.StringUtils;
import com.belverio.b5m.frameWork.view.adapter.binder.FWDataBinder;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.system.library.other.manager.SysUnitPkgManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewHomeFragment extends FWBaseFragment implements FWDataBinder.OnEventHandlerListener, ScrollViewListener, View.OnClickListener, FindViewPageAdapter.fragmentCallback, AppBarLayout.OnOffsetChangedListener, NewHomeContract.View {
    private AppBarLayout mAppBarLayout;
    private NoSlideViewPager mIndicatorContentVP;
    private ArrayList<Fragment> mBaseFragments;
    private ImageView leftImageView;
    private RelativeLayout ry_cart;
    private TextView search_key_value, cartnum_Tx;
    private TopIndicator top_indicator;
    /**
     * Filled from the server response in performVerUpdataUI; apkuri is read later by the update
     * button's click handler.
     */
    private String apkuri;
    /**
     * user_currentVersion is the installed version name, read in doInitViews.
     */
    private String user_currentVersion, serverVersion, updatamessage;
    private UpdateDialog update_dialog;
    private DailySpecialFragment dailySpecialFragment;
    /**
     * The host activity, cast in onAttach; an activity that does not implement this interface
     * fails there with ClassCastException.
     */
    private OnSelectShoppingFragmentlistenr fragmentlistenr;
    /**
     * Replaced by a new overlay on each update click; the download callbacks dismiss whatever this
     * field holds when they run.
     */
    private ZProgressHUD zp;
    public String TAG = "NewHomeFragment";
    /**
     * Analytics sender, created in doInitData and finished in onDestroy; the tab listener and
     * onClick send through it.
     */
    EventEntry eventEntry;
    NewHomePresenter newHomePresenter;
    TabLayout mRecyclerTabLayout;

    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void doInitData() {
        super.doInitData();
        eventEntry = new EventEntry();
        newHomePresenter = new NewHomePresenter();
        // attachView comes before the two requests, so the presenter has a view to answer;
        // onDestroy undoes it with detachView.
        newHomePresenter.attachView(this);
        // Asks the server only when a user token is stored; see getCartNum.
        getCartNum();
        newHomePresenter.getVerCode();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super.onAttach, so a wrong host fails before the base attach logic.
        fragmentlistenr = (OnSelectShoppingFragmentlistenr) activity;
        super.onAttach(activity);
    }

    public interface OnSelectShoppingFragmentlistenr {
        void selectShoppingFragment();
    }


    @Override
    public void selectWantFragment() {
        // Index 0 holds DailySpecialFragment, the first page added in doInitViews.
        mIndicatorContentVP.setCurrentItem(0);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Swiping between pages is allowed only while the app bar is fully expanded (offset 0);
        // any collapse, such as an offset of -40, turns paging off.
        mIndicatorContentVP.setPagingEnabled(verticalOffset == 0);
    }

    @Override
    public void performCarNumUI(CartGoodsNumEntity entity) {
        // Adds up the size of every item's value list in both groups: type0 items with 3 and 1
        // values plus a type1 item with 5 give a badge of 9.
        int cartNum = 0;
        for (int i = 0; i < entity.getType0().size(); i++) {
            cartNum += entity.getType0().get(i).getValue().size();
        }
        for (int i = 0; i < entity.getType1().size(); i++) {
            cartNum += entity.getType1().get(i).getValue().size();
        }
        // Counts above 99 are capped, so 150 shows as "99"; a count of 0 still shows "0" with the
        // badge background.
        if (cartNum > 99) {
            cartnum_Tx.setText("99");
        } else {
            cartnum_Tx.setText("" + cartNum);
        }
        // The background is set each time because LoginoutEvent clears it.
        cartnum_Tx.setBackground(getResources().getDrawable(R.drawable.shape_cartnum));
    }

    @Override
    public void performVerUpdataUI(UpdateEntity versionEntities) {
        // An exception while reading the entity is printed, and the three fields keep their
        // earlier values, possibly null, for the comparison below.
        try {
            serverVersion = versionEntities.getVersion();
            updatamessage = versionEntities.getVerMsg();
            apkuri = versionEntities.getLastApk();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dialog appears only when the server version is strictly greater than the installed
        // one, compared part by part, so "1.2.10" is newer than "1.2.5.1".
        if (SysUnitPkgManager.compareVersion(serverVersion, user_currentVersion) > 0) {
            // Not cancelable, so back and outside touches do not close it; only the two buttons
            // below dismiss it.
            update_dialog = new UpdateDialog(getActivity(), R.style.add_dialog);
            update_dialog.setCancelable(false);
            update_dialog.show();
            Window window = update_dialog.getWindow();
            // Replaces the window's default background with an empty drawable.
            window.setBackgroundDrawable(new BitmapDrawable());
            // The views are looked up on the window after show(), when the dialog's content has
            // been created.
            TextView version_name = (TextView) window.findViewById(R.id.version_name);
            TextView txt_update = (TextView) window.findViewById(R.id.txt_update);
            TextView cancel = (TextView) window.findViewById(R.id.cancel);
            TextView update_now = (TextView) window.findViewById(R.id.update_now);
            version_name.setText(serverVersion);
            txt_update.setText(updatamessage);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    update_dialog.dismiss();
                }
            });
            update_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    update_dialog.dismiss();
                    zp = new ZProgressHUD(getActivity());
                    zp.setMessage("安装包下载中");
                    zp.show();
                    downloadFile(apkuri, zp, getActivity());
                }
            });
        }
    }

    @Subscribe
    public void OnRefreshHomeFragmentEvent(OnRefreshHomeFragmentEvent event) {
        getCartNum();
    }

    @Subscribe
    public void LoginoutEvent(LoginoutEvent event) {
        // On logout both text and background are cleared, so the badge stays hidden until
        // performCarNumUI sets them again.
        cartnum_Tx.setText("");
        cartnum_Tx.setBackground(null);
    }


    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        // The guard stops a second view creation on the same instance from registering twice,
        // which EventBus rejects with an exception; unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Page order here fixes the tab indices used in the switch below and in
        // selectWantFragment; the titles from home_special_name are matched by position.
        mBaseFragments = new ArrayList<>();
        dailySpecialFragment = new DailySpecialFragment();
        mBaseFragments.add(dailySpecialFragment);
        mBaseFragments.add(new OneGenerationFragment());
        mBaseFragments.add(new WantbuyFragment());
        mBaseFragments.add(new AboutB5CFragment());

        mIndicatorContentVP = (NoSlideViewPager) view.findViewById(R.id.vp_indicator_container);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.ly_app_bar);
        mAppBarLayout.addOnOffsetChangedListener(this);
        // 类型Adapter显示
        TypePageAdapter mTypeAdapter = new TypePageAdapter(getChildFragmentManager());

        mTypeAdapter.setData(mBaseFragments, ResourceUtil.stringArrayToList(getActivity(), R.array.home_special_name));
        mIndicatorContentVP.setAdapter(mTypeAdapter);
        // Keeps three pages on each side alive, so with four pages none is destroyed when
        // switching.
        mIndicatorContentVP.setOffscreenPageLimit(3);

        mRecyclerTabLayout = (TabLayout) view.findViewById(R.id.recycler_tab_layout);
        mRecyclerTabLayout.setupWithViewPager(mIndicatorContentVP);
        // The listener switches the page itself, then sends one analytics click for the chosen
        // index; indices follow the order of mBaseFragments.
        mRecyclerTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mIndicatorContentVP.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        eventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部导航栏", "今日特价");//ep埋点
                        break;
                    case 1:
                        eventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部导航栏", "一件代发");
                        break;
                    case 2:
                        eventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部导航栏", "我要求购");
                        break;
                    case 3:
                        eventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部导航栏", "关于帮5采");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Compared against the server version in performVerUpdataUI, so the version check relies
        // on this setup having run before the presenter answers.
        user_currentVersion = AppUtil.getVersionName(getActivity());
        cartnum_Tx = (TextView) view.findViewById(R.id.cartnum_Tx);
        leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
        ry_cart = (RelativeLayout) view.findViewById(R.id.ry_cart);
        search_key_value = (TextView) view.findViewById(R.id.search_key_value);
        search_key_value.setOnClickListener(this);
        ry_cart.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        // Registers the cart broadcast receiver; onDestroyView unregisters the same instance.
        initListenner();

    }


    @Override
    public void doBindData() {
        super.doBindData();
    }

    private MyGoodsRefreshBroadCast myGoodsRefreshBroadCast;

    public void initListenner() {
        // Any broadcast with exactly this action reaches the receiver and refreshes the cart count
        // after a delay.
        IntentFilter intentfilter = new IntentFilter("com.b5m.b5c.newhome.refreshcartnum");
        myGoodsRefreshBroadCast = new MyGoodsRefreshBroadCast();
        // This receiver is registered on the host activity each time initListenner runs, and
        // unregistered when the view goes.
        getActivity().registerReceiver(myGoodsRefreshBroadCast, intentfilter);

    }

    @Override
    public void onEventHandler(View v, Bundle bundle) {
    }

    @Override
    public void onScrollChanged(RecyclerViewScrollview scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftImageView:
                // The logo scrolls the first page back to the top, whichever page is showing.
                dailySpecialFragment.scrollToTop();

                break;
            case R.id.search_key_value://搜索框
                String searchUrl = Api.URL_SEARCH;
                // Adds the mobile tag to the search address and opens it in a web fragment hosted
                // by a new activity; the bundle carries the address and three boolean options for
                // that fragment.
                String URL = StringUtils.addMobileTag(searchUrl);
                B5MWebViewFragment b5MWebViewFragment = new B5MWebViewFragment();
                Intent intent = FWBaseAutoActivity.instance(getActivity(), b5MWebViewFragment);
                Bundle bundel = new Bundle();
                bundel.putString("url", URL);
                bundel.putBoolean("needClose", true);
                bundel.putBoolean("navagetionBarHide", true);
                bundel.putBoolean("hidetitle", true);
                FWActivityHelper.startActivity(this, intent, bundel);
                eventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部搜索框", "搜索框");
                break;
            case R.id.ry_cart:
                // The host activity decides how to switch to the shopping screen.
                fragmentlistenr.selectShoppingFragment();
                eventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部购物车", "购物车");
                break;
        }
    }

    public void downloadFile(String downloadUrl, final ZProgressHUD pd, final Context context) {
        // A new client for each download, with every timeout set to 0, which OkHttp treats as no
        // timeout, so a slow package download is never cut off.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(0, TimeUnit.MILLISECONDS);
        okHttpClient.setWriteTimeout(0, TimeUnit.MILLISECONDS);
        okHttpClient.setConnectTimeout(0, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder().url(downloadUrl).tag(this).build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request off the main thread, and OkHttp calls both callbacks on its
        // worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                zp.dismiss();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // Writes the response body to a file; an IOException dismisses the overlay and
                    // nothing is installed.
                    File file = FileUtils.saveFile(response);
                    zp.dismiss();
                    // A package that fails the signature check is deleted and never passed to the
                    // installer.
                    if (!isSignedAsThisApp(context, file)) {
                        file.delete();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Gives the file to the system installer as a file URI with the package
                    // archive MIME type.
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    zp.dismiss();
                }
            }
        });
    }

    /**
     * True only if the archive parses, has at least one signature, declares this app's package
     * name, and its signature array equals the installed app's, element by element in order; any
     * other case, including a missing installed package, gives false.
     */
    private static boolean isSignedAsThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getCartNum() {
        // A null or empty token means no logged-in user, so no request is made; the stored
        // username, not the token, is sent.
        if (SharedPrefsHelper.get("userToken", "") != null && !SharedPrefsHelper.get("userToken", "").isEmpty()) {
            newHomePresenter.getCartNum(SharedPrefsHelper.get("username", ""));
        }
    }

    class MyGoodsRefreshBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Handler runs on the thread calling onReceive and calls getCartNum 1500 ms after
            // each broadcast, so several broadcasts in that time queue several requests.
            new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getCartNum();
                        }
                    }
                    , 1500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initListenner; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        getActivity().unregisterReceiver(myGoodsRefreshBroadCast);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus and presenter are released here, not in onDestroyView, so both outlive the view
        // until the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        newHomePresenter.detachView();
        eventEntry.finish();
    }

}
