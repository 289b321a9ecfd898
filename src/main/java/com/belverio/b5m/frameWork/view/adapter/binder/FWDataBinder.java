/*
 * Base for the per-view-type binders the adapter stores: a subclass creates and fills view holders
 * and keeps the adapter it was built for and an optional event listener. The adapter calls
 * setViewHolder after each newViewHolder, so the stored holder is the last one created for that
 * type. Clicks registered through setOnBtnClickListener pass through OnItemBtnClickListener to
 * onPostEvent and then to the listener, carrying the bundle given at registration.
 */
package com.belverio.b5m.frameWork.view.adapter.binder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belverio.b5m.frameWork.view.adapter.FWBaseViewAdapter;

public abstract class FWDataBinder<VH> {
    protected FWBaseViewAdapter mDataBindAdapter;
    protected OnEventHandlerListener listener;
    private VH viewHolder;

    public FWDataBinder(FWBaseViewAdapter dataBindAdapter) {
        mDataBindAdapter = dataBindAdapter;
    }

    public FWDataBinder(FWBaseViewAdapter dataBindAdapter,
                        OnEventHandlerListener listener) {
        this(dataBindAdapter);
        this.listener = listener;
    }

    public abstract VH newViewHolder(ViewGroup viewGroup);

    public abstract void bindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    /***
     * 设置按钮的点击事件
     *
     * @param bundle 回调时携带的数据
     * @param v      需要设置的View
     */
    protected void setOnBtnClickListener(Bundle bundle, View v) {
        // The bundle object is captured now and passed as is on every click of this view.
        final OnItemBtnClickListener btnListener = new OnItemBtnClickListener(bundle);
        bindViewListener(btnListener, v);
    }

    protected void setOnBtnClickListener(View v) {
        final OnItemBtnClickListener btnListener = new OnItemBtnClickListener(null);
        bindViewListener(btnListener, v);
    }


    private void bindViewListener(View.OnClickListener listener, View... views) {
        int viewLen = 0;
        // A null array and null entries are skipped rather than failing.
        if (views != null) {
            viewLen = views.length;
        }
        for (int i = 0; i < viewLen; i++) {
            if (views[i] != null) {
                views[i].setOnClickListener(listener);
            }
        }
    }

    protected void onPostEvent(View v, Bundle bundle) {
        // Without a listener the click is dropped.
        if (listener != null) {
            listener.onEventHandler(v, bundle);
        }
    }

    public VH getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(VH viewHolder) {
        this.viewHolder = viewHolder;
    }

    protected class OnItemBtnClickListener implements View.OnClickListener {
        protected Bundle mBundle;

        public OnItemBtnClickListener(Bundle bundle) {
            mBundle = bundle;
        }

        @Override
        public void onClick(View v) {
            onPostEvent(v, mBundle);
        }
    }

    public interface OnEventHandlerListener {
        void onEventHandler(View v, Bundle bundle);
    }
}
