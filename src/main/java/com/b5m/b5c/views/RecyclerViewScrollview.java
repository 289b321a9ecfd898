/*
 * ScrollView that passes each scroll change, after the base class has handled it, to one optional
 * ScrollViewListener along with itself and the new and old offsets.
 */
package com.b5m.b5c.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置交给ScrollViewListener的ScrollView
 */
public class RecyclerViewScrollview extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public RecyclerViewScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, the change is simply not reported; the listener can be replaced at
        // any time.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
