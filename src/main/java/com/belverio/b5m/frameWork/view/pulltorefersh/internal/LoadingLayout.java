/*
 * Header for the pull-to-refresh container: an image and a status text, side by side for vertical
 * scrolling and stacked for horizontal, aligned to the bottom of the header. Each public state
 * method sets the text and then calls its abstract hook, so subclasses change the image without
 * touching the text. The constructor already calls getDefaultDrawableResId, onLoadingDrawableSet
 * and reset, so those subclass methods run before the subclass's own fields are set.
 */
package com.belverio.b5m.frameWork.view.pulltorefersh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshBase;

/**
 * 下拉刷新的头部: 图片与提示文字; 各状态交给子类的*Impl
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final ImageView mHeaderImage;

    private final TextView mHeaderText;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(scrollDirection == PullToRefreshBase.Orientation.VERTICAL
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER);
        mHeaderImage = new ImageView(context);
        mHeaderText = new TextView(context);
        inner.addView(mHeaderImage);
        inner.addView(mHeaderText);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        Drawable drawable = getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
        reset();
    }

    /** 头部的高度(px), 拉过它就松开刷新 **/
    public int getContentSize() {
        // Takes the larger of the row's measured height and the image's intrinsic height, so the
        // threshold can be nonzero before the row has been measured.
        return Math.max(getChildAt(0).getMeasuredHeight(), mHeaderImage.getDrawable().getIntrinsicHeight());
    }

    /**
     * Receives pulled distance over content size, which goes above 1 once the pull passes the
     * threshold.
     */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        mHeaderText.setText("下拉刷新");
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        mHeaderText.setText("松开刷新");
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        mHeaderText.setText("正在刷新…");
        refreshingImpl();
    }

    public final void reset() {
        mHeaderText.setText("下拉刷新");
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
