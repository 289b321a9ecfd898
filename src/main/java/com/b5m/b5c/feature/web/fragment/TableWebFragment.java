/*
 * A subclass of the web fragment that simply defers view setup to it.
 */
package com.b5m.b5c.feature.web.fragment;

import android.view.View;

public class TableWebFragment extends B5MWebViewFragment {
    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
    }
}
