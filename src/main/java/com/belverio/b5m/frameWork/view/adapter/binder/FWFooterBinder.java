/*
 * Builds the single footer row, a progress bar and a text view from the footer layout, and
 * switches between the two. bindViewHolder sets nothing, so the footer's look is set only by the
 * show methods. Those act on the holder the adapter stored after creation and do nothing before
 * one exists.
 */
package com.belverio.b5m.frameWork.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belverio.b5m.frameWork.view.adapter.FWBaseViewAdapter;
import com.belverio.b5m.frameWork.view.adapter.viewholder.FWBaseAdapterViewHolder;
import com.belverio.b5m.frame_work.R;

public class FWFooterBinder extends FWDataBinder<FWFooterBinder.ViewHolder> {

    public FWFooterBinder(FWBaseViewAdapter dataBindAdapter) {
        super(dataBindAdapter);
    }


    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progressbar, parent, false);
        final ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Reports one footer row, separately from the adapter's own footer counter.
        return 1;
    }

    public void showFootViewText() {
        ViewHolder holder = getViewHolder();
        if (holder != null) {
            // Text mode shows a fixed message and hides the progress bar; loading mode below does
            // the reverse but leaves the text as it was.
            holder.mFootText.setText("没有更多啦!");
            holder.mProgress.setVisibility(View.GONE);
            holder.mFootText.setVisibility(View.VISIBLE);
        }
    }

    public void showFootViewLoading() {
        ViewHolder holder = getViewHolder();
        if (holder != null) {
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mFootText.setVisibility(View.GONE);
        }
    }

    public void showFootView(boolean show) {
        ViewHolder holder = getViewHolder();
        if (holder != null) {
            holder.itemView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder getViewHolder() {
        return super.getViewHolder();
    }

    static final class ViewHolder extends FWBaseAdapterViewHolder {
        public TextView mFootText;
        public ProgressBar mProgress;

        public ViewHolder(View view) {
            super(view);
            this.mFootText = (TextView) view.findViewById(R.id.bottom_tv);
            this.mProgress = (ProgressBar) view.findViewById(R.id.bottom_progress_bar);
            // The holder is attached as the view's tag, so it can be recovered from the view
            // alone.
            view.setTag(this);
        }
    }
}
