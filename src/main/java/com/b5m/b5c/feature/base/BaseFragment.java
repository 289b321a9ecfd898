/*
 * Template for fragments: onCreateView inflates the layout id a subclass supplies, hands the new
 * view to doInit for setup, and then returns it.
 */
package com.b5m.b5c.feature.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面基类: 加载doGetLayoutResId的布局后交给doInit
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int doGetLayoutResId();

    protected abstract void doInit(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(doGetLayoutResId(), container, false);
        doInit(contentView);
        return contentView;
    }
}
