/*
 * Base activity whose onCreate runs a fixed template for subclasses: load data, then inflate and
 * set the layout named by doGetContentViewId, then set up views with the inflated root, then bind
 * data. Every hook is empty by default, and the default layout id of 0 means no content view is
 * set.
 */
package com.system.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 *    公共的Activity: 与SysCoreFragment相同的生命周期模板
 * </p>
 */
public class SysCoreFragmentActivity extends FragmentActivity {

    /**
     * 当前页面名称(页面统计)
     */
    protected String dataTracker = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化数据
        doInitData();

        // The content view is set before doInitViews: the managers look views up on the activity.
        View contentView = null;
        // A zero id skips inflation, so doInitViews then receives null.
        int layoutId = doGetContentViewId();
        if (layoutId != 0) {
            // Inflating with a null parent ignores the root element's layout parameters.
            contentView = getLayoutInflater().inflate(layoutId, null);
            setContentView(contentView);
        }

        // 初始化UI
        doInitViews(contentView);

        // 绑定数据
        doBindData();
    }

    /**
     * 获取布局ID
     */
    public int doGetContentViewId() {
        return 0;
    }

    /**
     * 初始化控件
     * @param contentView view
     */
    public void doInitViews(View contentView) {
    }

    /**
     * 初始化数据
     */
    public void doInitData() {
    }

    /**
     * 绑定数据
     */
    protected void doBindData() {
    }

    public void setDataTracker(String dataTracker) {
        this.dataTracker = dataTracker;
    }

    /**
     * 隐藏软键盘
     */
    public void hide_keyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the decor view's window token is used instead.
        View focus = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
