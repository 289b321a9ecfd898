/*
 * Bottom bar of four equal cells, each holding a title and a small hidden dot at its top center.
 * Tapping a cell highlights it through setTabsDisplay and only then calls the listener with the
 * cell's index. setTabsDisplay and setIndicateDisplay change the bar directly without firing the
 * listener.
 */
package com.b5m.b5c.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b5m.b5c.R;

/**
 * 底部标签栏: 首页、品牌、购物车、我的; 点击时先高亮再通知监听者
 */
public class MyTabWidget extends LinearLayout {

    private static final String[] TITLES = {"首页", "品牌", "购物车", "我的"};

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * Title views, indexed like TITLES and parallel to dots.
     */
    private final TextView[] tabs = new TextView[TITLES.length];

    private final View[] dots = new View[TITLES.length];

    private OnTabSelectedListener listener;

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.color_white));
        // 8 dp in pixels: at density 2 the dot is 16 px square.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(context);
            tabs[i] = new TextView(context);
            tabs[i].setText(TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            cell.addView(tabs[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Same color as a highlighted title.
            dot.setColor(getResources().getColor(R.color.home_bg));
            dots[i] = new View(context);
            dots[i].setBackground(dot);
            dots[i].setVisibility(GONE);
            cell.addView(dots[i], new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabsDisplay(getContext(), index);
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab starts highlighted without notifying anyone, since no listener can be set
        // yet.
        setTabsDisplay(context, 0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 高亮第index个标签
     */
    public void setTabsDisplay(Context context, int index) {
        // An index from 0 to 3 selects exactly one tab; any other index clears all four.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(context.getResources().getColor(i == index ? R.color.home_bg : R.color.color_black));
        }
    }

    /**
     * 第position个标签上的提示点
     */
    public void setIndicateDisplay(Context context, int position, boolean visible) {
        // position must be from 0 to 3, or the array access throws.
        dots[position].setVisibility(visible ? VISIBLE : GONE);
    }
}
