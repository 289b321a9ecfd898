/*
 * Common RecyclerView holder that the header and footer binder holders extend; it adds nothing to
 * the item view it wraps.
 */
package com.belverio.b5m.frameWork.view.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FWBaseAdapterViewHolder extends RecyclerView.ViewHolder {
    public FWBaseAdapterViewHolder(View itemView) {
        super(itemView);
    }
}
