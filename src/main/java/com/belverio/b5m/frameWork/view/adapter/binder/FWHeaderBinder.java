/*
 * Builds header rows from a layout with optional title and description text views. Subclasses can
 * change the layout through getLayoutInflaterId and the holder through initViewHolder, both called
 * from newViewHolder. bindViewHolder sets nothing. showHeaderView toggles the holder the adapter
 * stored last and does nothing before one exists.
 */
package com.belverio.b5m.frameWork.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belverio.b5m.frameWork.view.adapter.FWBaseViewAdapter;
import com.belverio.b5m.frameWork.view.adapter.viewholder.FWBaseAdapterViewHolder;
import com.belverio.b5m.frame_work.R;

public class FWHeaderBinder extends FWDataBinder<FWHeaderBinder.ViewHolder> {
    public FWHeaderBinder(FWBaseViewAdapter dataBindAdapter) {
        super(dataBindAdapter);
    }

    public FWHeaderBinder(FWBaseViewAdapter dataBindAdapter, OnEventHandlerListener listener) {
        super(dataBindAdapter, listener);
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutInflaterId(), parent, false);
        return initViewHolder(v);
    }

    protected ViewHolder initViewHolder(View v) {
        return new ViewHolder(v);
    }

    protected int getLayoutInflaterId() {
        return R.layout.base_header;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Reads the adapter's header counter, so it matches the number of HEADER registrations.
        return mDataBindAdapter.header;
    }


    public void showHeaderView(boolean show) {
        ViewHolder holder = getViewHolder();
        if (holder != null) {
            holder.itemView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder getViewHolder() {
        return super.getViewHolder();
    }

    protected static class ViewHolder extends FWBaseAdapterViewHolder {
        public TextView tv_title;
        public TextView tv_des;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when a layout lacks the id, a case the setters below guard
            // against.
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
        }

        public void setTitle(String title) {
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }

        public void setDes(String des) {
            if (tv_des != null) {
                tv_des.setText(des);
            }
        }
    }
}
