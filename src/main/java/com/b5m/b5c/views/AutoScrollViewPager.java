/*
 * ViewPager that advances itself through a main-thread Handler. startAutoScroll posts the next
 * runnable, which moves one page on and reposts itself every interval until stopAutoScroll or
 * detaching removes it. Every touch also feeds a GestureDetector, so a single tap reports the
 * current page to the click listener. While autoScroll is set, a touch pauses the timer until the
 * finger lifts. setScrollFactgor swaps the pager's private scroller through reflection to stretch
 * page animations.
 */
package com.b5m.b5c.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager: 到最后一页后回到第一页; 点击页面时通知OnPageClickListener
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Default delay in milliseconds between automatic page turns.
     */
    private static final int DEFAULT_INTERVAL = 3000;

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager pager, int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final GestureDetector tapDetector;

    private int interval = DEFAULT_INTERVAL;

    /**
     * Whether the carousel should run; it survives detaching, so onAttachedToWindow can restart
     * it.
     */
    private boolean autoScroll;

    private double scrollFactor = 1;

    private OnPageClickListener onPageClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int nextItem = (getCurrentItem() + 1) % getAdapter().getCount();
                // Wraps to 0 after the last page: with 4 pages, page 3 goes to 0. That jump back
                // is made without animation, so it does not scroll through the pages in between.
                setCurrentItem(nextItem, nextItem != 0);
            }
            // Reposts even with fewer than two pages, so a carousel started before its adapter has
            // data begins turning once the data arrives.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    onPageClickListener.onPageClick(AutoScrollViewPager.this, getCurrentItem());
                }
                return false;
            }
        });
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    public void startAutoScroll(int intervalMs) {
        interval = intervalMs;
        autoScroll = true;
        // Any pending turn is removed first, so repeated calls never stack two timers.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    /**
     * 翻页动画的时长倍数
     */
    public void setScrollFactgor(double factor) {
        scrollFactor = factor;
        try {
            // mScroller and sInterpolator are private fields of ViewPager; if either lookup fails,
            // the catch keeps the default scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            scroller.setAccessible(true);
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Scales each page animation: a factor of 2 turns a 600 ms scroll into 1200
                    // ms, and the int cast truncates any fraction.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own scroll speed
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event reaches the detector before the pager sees it, so taps are recognized even
        // when the pager consumes the touch.
        tapDetector.onTouchEvent(ev);
        // a finger on the banner pauses the carousel
        if (autoScroll) {
            // Any touch cancels the pending turn, and only up or cancel reposts it, so turning
            // resumes a full interval after release.
            handler.removeCallbacks(next);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            // Restarts with the stored interval, since onDetachedFromWindow removed the pending
            // runnable but left autoScroll set.
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
