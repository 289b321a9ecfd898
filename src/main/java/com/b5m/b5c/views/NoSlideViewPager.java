/*
 * ViewPager whose swipe paging can be switched off. While disabled, both touch methods return
 * false, so the pager neither intercepts nor handles drags and children still get touches;
 * setCurrentItem still works.
 */
package com.b5m.b5c.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势翻页的ViewPager
 */
public class NoSlideViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // && short-circuits, so super is skipped entirely while paging is disabled.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
