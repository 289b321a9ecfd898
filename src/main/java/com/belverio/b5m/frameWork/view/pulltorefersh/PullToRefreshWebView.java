/*
 * Pull-to-refresh wrapper whose content is an FWWebView built with the wrapper's own attributes; a
 * pull may start only while the page is scrolled to its very top.
 */
package com.belverio.b5m.frameWork.view.pulltorefersh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.view.web.FWWebView;

/**
 * 下拉刷新的网页: 可刷新的View是FWWebView, 网页在顶部时可下拉
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new FWWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // getScrollY is 0 only at the top, so a downward drag anywhere else scrolls the page
        // instead.
        return getRefreshableView().getScrollY() == 0;
    }
}
