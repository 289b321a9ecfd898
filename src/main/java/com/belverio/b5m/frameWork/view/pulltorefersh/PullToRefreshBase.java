/*
 * Vertical container that puts a loading header above a content view made by the subclass and
 * turns a downward drag into a refresh. When the mode allows pulling, no refresh is running and
 * the subclass reports its content at the start, onInterceptTouchEvent takes the gesture once the
 * finger moves down past the touch slop. onTouchEvent then sets the header height to half the drag
 * distance and switches the header between its pull and release states. A release at or past the
 * header's content size keeps the header open, marks refreshing and calls the listener, and
 * onRefreshComplete collapses it.
 */
package com.belverio.b5m.frameWork.view.pulltorefersh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.belverio.b5m.frameWork.view.pulltorefersh.internal.B5MLoadingLayout;
import com.belverio.b5m.frameWork.view.pulltorefersh.internal.LoadingLayout;

/**
 * 下拉刷新容器: 头部在上, 可刷新的View在下; 内容在顶部时下拉, 拉过头部高度后松开即刷新,
 * 直到onRefreshComplete
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 手指移动与头部拉开的比例 **/
    private static final float FRICTION = 2f;

    private final T mRefreshableView;

    private final LoadingLayout mHeaderLayout;

    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;

    private OnRefreshListener<T> mOnRefreshListener;

    /**
     * True from a completed pull until onRefreshComplete; while set, canPull refuses new pulls.
     */
    private boolean mRefreshing;

    private boolean mBeingDragged;

    /**
     * Y of the latest ACTION_DOWN; every pull distance is measured from it.
     */
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new B5MLoadingLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), null);
        // Height 0 hides the header until a pull resizes it.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // This abstract call runs inside the base constructor, so fields of the subclass are not
        // yet initialized when it executes.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        if (mode == Mode.DISABLED) {
            setHeaderHeight(0);
        }
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeaderLayout.getLayoutParams();
        params.height = height;
        mHeaderLayout.setLayoutParams(params);
    }

    private boolean canPull() {
        return mMode == Mode.PULL_FROM_START && !mRefreshing && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the touch slop counts; upward or small moves
                // leave the events to the child.
                mBeingDragged = event.getY() - mDownY > mTouchSlop;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag already in progress keeps receiving events even if canPull no longer holds.
        if (!canPull() && !mBeingDragged) {
            return false;
        }
        // Negative drags clamp to 0; with FRICTION 2, a 300px finger move opens the header 150px.
        int pulled = Math.max(0, Math.round((event.getY() - mDownY) / FRICTION));
        int size = mHeaderLayout.getContentSize();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mBeingDragged = true;
                setHeaderHeight(pulled);
                // A pull of 75 against a size of 150 gives 0.5; a zero size gives 0 instead of a
                // division by zero.
                mHeaderLayout.onPull(size == 0 ? 0 : pulled / (float) size);
                if (pulled >= size) {
                    mHeaderLayout.releaseToRefresh();
                } else {
                    mHeaderLayout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // A CANCEL never refreshes even past the threshold; short releases and cancels
                // both collapse the header through onRefreshComplete.
                if (pulled >= size && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    // Holds the header open at exactly its content size while refreshing.
                    setHeaderHeight(size);
                    mHeaderLayout.refreshing();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }
}
