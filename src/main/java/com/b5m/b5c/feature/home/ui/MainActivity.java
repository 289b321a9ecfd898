/*
 * Hosts four bottom tabs and swaps their fragments in one container, creating each fragment on
 * first use and afterwards only hiding and showing it. Tab changes come from MyTabWidget, from the
 * home fragment's callback and from EventBus events, and each path ends in onTabSelected, which
 * records the tab in mIndex. The third tab needs a stored userToken, otherwise LoginActivity
 * opens; a "NOlogin" broadcast that arrives while that tab is current sets isDoNologin, so the
 * next onResume goes back to home. onCreate registers EventBus, the receiver and an RxCenter
 * listener that hides or shows the tab bar, and onDestroy undoes all three.
 */
package com.b5m.b5c.feature.home.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.b5m.b5c.R;
import com.b5m.b5c.Rx.RxCenter;
import com.b5m.b5c.constants.B5cConstants;
import com.b5m.b5c.event.Event;
import com.b5m.b5c.event.HomeReceiveshopEvent;
import com.b5m.b5c.event.OnSelectedBrandEvent;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.feature.home.ui.fragment.BrandFragment;
import com.b5m.b5c.feature.home.ui.fragment.NewHomeFragment;
import com.b5m.b5c.feature.home.ui.fragment.ShoppingFragment;
import com.b5m.b5c.feature.home.ui.fragment.UserCenterFragment;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.b5m.b5c.utils.manager.SystemBarTintManager;
import com.b5m.b5c.views.MyTabWidget;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class MainActivity extends AppCompatActivity
        implements MyTabWidget.OnTabSelectedListener, NewHomeFragment.OnSelectShoppingFragmentlistenr{

    /**
     * Tab positions, in the order of MyTabWidget's tabs.
     */
    public static final int HOME_FRAGMENT_INDEX = 0;
    public static final int CATEGORY_FRAGMENT_INDEX = 1;
    public static final int COLLECT_FRAGMENT_INDEX = 2;
    public static final int SETTING_FRAGMENT_INDEX = 3;

    /**
     * Last selected tab; onRestoreInstanceState reads it back from "index" before onResume
     * reselects it.
     */
    private int mIndex = 0;
    private FragmentManager mFragmentManager;
    private MyTabWidget mTabWidget;
    private NewHomeFragment mNewHomeFragment;
    private BrandFragment mBrandFragment;
    private ShoppingFragment mShoppingFragment;
    private UserCenterFragment mUserCenterFragment;
    //是否捕获没登录
    private boolean isDoNologin = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        init();
        initEvents();

        //注册广播
        initReciver();
    }

    /**
     * Registered in initReciver and unregistered in onDestroy, so initReciver has to run only once
     * per instance; a second call would replace the field and leave the first receiver registered.
     */
    private DoOnLoginBraodCast receiver;

    /**
     * Also subscribes to MENU_SHOW_HIDE on RxCenter: true shows the tab bar and false hides it.
     */
    public void initReciver(){
        IntentFilter filter = new IntentFilter("NOlogin");
        receiver = new DoOnLoginBraodCast();
        registerReceiver(receiver,filter);

        //隐藏显示菜单栏
        RxCenter.INSTANCE.on(B5cConstants.MENU_SHOW_HIDE, new Action1<Boolean>() {
            @Override
            public void call(Boolean hideOrShow) {
                startAnimation(hideOrShow);
            }
        });
    }

    private void init() {
        mFragmentManager = getFragmentManager();
        mTabWidget = (MyTabWidget) findViewById(R.id.tab_widget);
    }
    public void initSystemBar(Activity activity) {

        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.home_bg);
    }
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void initEvents() {
        mTabWidget.setOnTabSelectedListener(this);
    }

    /**
     * Any posted Event returns to the home tab, and the widget is updated first so its display
     * matches.
     */
    @Subscribe
    public void onEvent(Event event){
        mTabWidget.setTabsDisplay(this, HOME_FRAGMENT_INDEX);
        onTabSelected(HOME_FRAGMENT_INDEX);
    }
    /**
     * Clearing mShoppingFragment makes onTabSelected(COLLECT_FRAGMENT_INDEX) add a new
     * ShoppingFragment instead of showing the previous one.
     */
    @Subscribe
    public void HomeReceiveshopEvent(HomeReceiveshopEvent event){
        // The detach is a separate transaction that allows state loss, so it is committed even
        // after onSaveInstanceState, before onTabSelected builds its own transaction.
        if (mShoppingFragment != null) {
            getFragmentManager().beginTransaction().detach(mShoppingFragment).commitAllowingStateLoss();
        }
        mShoppingFragment = null;
        mTabWidget.setTabsDisplay(this, COLLECT_FRAGMENT_INDEX);
        onTabSelected(COLLECT_FRAGMENT_INDEX);
    }
    @Subscribe
    public void OnSelectedBrandEvent(OnSelectedBrandEvent event){
        mTabWidget.setTabsDisplay(this, CATEGORY_FRAGMENT_INDEX);
        onTabSelected(CATEGORY_FRAGMENT_INDEX);
    }

    /**
     * isDoNologin is set only by the receiver, and the home case does not clear it, so later
     * resumes keep going home until another tab is chosen. Otherwise the stored tab is reselected,
     * which creates its fragment on the first resume and only shows it afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isDoNologin){
            onTabSelected(HOME_FRAGMENT_INDEX);
        }else {
            onTabSelected(mIndex);
        }
        mTabWidget.setTabsDisplay(this, mIndex);
        // The indicator on the settings tab is turned on at every resume.
        mTabWidget.setIndicateDisplay(this,SETTING_FRAGMENT_INDEX,true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes what onCreate registered, also when the activity goes without finish().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        RxCenter.INSTANCE.clear();
    }

    /**
     * Uses one transaction: it hides every existing fragment, adds or shows the fragment for
     * index, then commits with state loss allowed. An index outside 0 to 3 only hides the
     * fragments and stores mIndex.
     */
    @Override
    public void onTabSelected(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 隐藏全部fragment
        if(index != COLLECT_FRAGMENT_INDEX || !SharedPrefsHelper.get("userToken","").isEmpty()) {
            hideFragments(transaction);
        }
        switch (index) {
            case HOME_FRAGMENT_INDEX:
                if (mNewHomeFragment == null) {
                    mNewHomeFragment = new NewHomeFragment();
                    transaction.add(R.id.center_layout, mNewHomeFragment);
                } else {
                    transaction.show(mNewHomeFragment);
                }
                break;
            case CATEGORY_FRAGMENT_INDEX:
                isDoNologin = false;
                if (mBrandFragment == null) {
                    mBrandFragment = new BrandFragment();
                    transaction.add(R.id.center_layout, mBrandFragment);
                } else {

                    transaction.show(mBrandFragment);
                }
                break;
            case COLLECT_FRAGMENT_INDEX:
                isDoNologin = false;
                // Even on this path, mIndex becomes COLLECT_FRAGMENT_INDEX below, which lets a
                // "NOlogin" broadcast that arrives during login set isDoNologin.
                if(SharedPrefsHelper.get("userToken","").isEmpty()) {
                    FWActivityHelper.startActivity(this, LoginActivity.class);
                } else {
                    if (mShoppingFragment == null) {
                        mShoppingFragment = new ShoppingFragment();
                        transaction.add(R.id.center_layout, mShoppingFragment);
                    } else {
                        transaction.show(mShoppingFragment);
                    }
                }
                break;
            case SETTING_FRAGMENT_INDEX:
                isDoNologin = false;
                if (mUserCenterFragment == null) {
                    mUserCenterFragment = new UserCenterFragment();
                    transaction.add(R.id.center_layout, mUserCenterFragment);
                } else {
                    transaction.show(mUserCenterFragment);
                }
                break;
        }
        mIndex = index;
        transaction.commitAllowingStateLoss();
    }


    /**
     * Fragments not yet created are skipped; hide keeps the others attached, so their state
     * survives tab switches.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mNewHomeFragment != null) {
            transaction.hide(mNewHomeFragment);
        }
        if (mBrandFragment != null) {
            transaction.hide(mBrandFragment);
        }
        if (mShoppingFragment != null) {
            transaction.hide(mShoppingFragment);
        }
        if (mUserCenterFragment != null) {
            transaction.hide(mUserCenterFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIndex = savedInstanceState.getInt("index");
    }

    @Override
    protected void onNewIntent(Intent intent) {
    }

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long exittime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two presses within 2000 ms exit. A press at 10000 shows the toast, a press at
                // 11500 (1500 ms later) finishes and ends the process, and a press at 12500
                // instead would show the toast again and restart the window.
                if (System.currentTimeMillis() - exittime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exittime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
                back = true;
            default:
                break;
        }
        // The back case falls through to default; returning true for it keeps the framework's own
        // back handling from running.
        return back ? true : super.onKeyDown(keyCode, event);
    }


    /**
     * 广播接收者 判断是否登录
     */
    class DoOnLoginBraodCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag; the switch to home happens in the next onResume.
            if(mIndex == COLLECT_FRAGMENT_INDEX ) {

                isDoNologin = true;
            }
        }
    }

    /**
     * Called by NewHomeFragment; it selects the tab before it updates the widget, the reverse of
     * the order in the event handlers.
     */
    @Override
    public void selectShoppingFragment() {
        onTabSelected(COLLECT_FRAGMENT_INDEX);
        mTabWidget.setTabsDisplay(this, COLLECT_FRAGMENT_INDEX);
    }

    /**
     * 使底边导航栏消失/显示
     *
     */
    private void startAnimation(boolean showOrHide){
        mTabWidget.getLayoutParams();
        final int tabLayoutHeight = mTabWidget.getMeasuredHeight();
        ValueAnimator valueAnimatorHorizontal; // y轴方向的动画
        ObjectAnimator objectAnimator ; //透明度变化的动画
        // false hides the tab bar with GONE and true shows it with VISIBLE; the visibility changes
        // immediately when this method runs.
        if (!showOrHide){    // 隐藏
            valueAnimatorHorizontal = ValueAnimator.ofInt(tabLayoutHeight, 0);
            objectAnimator = ObjectAnimator.ofFloat(mTabWidget, "alpha", 1.0f ,0);
            mTabWidget.setVisibility(View.GONE);
        } else {              // 显示
            mTabWidget.setVisibility(View.VISIBLE);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 完成或者销毁当前界面
     */
    @Override
    public void finish() {
        // RxCenter listeners are also cleared here, so the menu subscription ends as soon as the
        // activity finishes, including the back-key exit, not only in onDestroy.
        super.finish();
        RxCenter.INSTANCE.clear();
    }
}
