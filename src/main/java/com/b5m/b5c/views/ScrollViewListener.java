/*
 * Callback receiving the scroll view and its new and previous x and y offsets.
 */
package com.b5m.b5c.views;

/**
 * RecyclerViewScrollview的滚动监听
 */
public interface ScrollViewListener {

    void onScrollChanged(RecyclerViewScrollview scrollView, int x, int y, int oldx, int oldy);
}
