/*
 * Holder for a callback interface with the single method selectWantFragment.
 */
package com.b5m.b5c.views.adapter;

/**
 * 发现页的回调
 */
public class FindViewPageAdapter {

    public interface fragmentCallback {
        void selectWantFragment();
    }
}
