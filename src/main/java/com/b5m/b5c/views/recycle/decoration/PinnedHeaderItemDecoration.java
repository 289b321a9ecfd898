/*
 * Adds a divider drawable under every visible RecyclerView row. getItemOffsets reserves bottom
 * space equal to the drawable's intrinsic height, and onDraw paints the drawable into that space.
 * The drawable is loaded from its resource id on first use and then cached. With the divider
 * disabled or no id set, rows get no offset and nothing is drawn; instances are built only through
 * Builder.
 */
package com.b5m.b5c.views.recycle.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的分隔线: 每行下方画一条分隔线(pinnedHeaderItemType为NO_POSITION时不钉住任何行)
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerId;

    private final boolean dividerEnabled;

    private Drawable divider;

    private PinnedHeaderItemDecoration(Builder builder) {
        dividerId = builder.dividerId;
        dividerEnabled = builder.enableDivider;
    }

    /**
     * Loads at most once per decoration; an id of 0 means no divider, so this returns null and
     * both callers skip offsets and drawing.
     */
    private Drawable divider(RecyclerView parent) {
        if (divider == null && dividerId != 0) {
            divider = ContextCompat.getDrawable(parent.getContext(), dividerId);
        }
        return divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable d = dividerEnabled ? divider(parent) : null;
        outRect.set(0, 0, 0, d == null ? 0 : d.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable d = dividerEnabled ? divider(parent) : null;
        if (d == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bar starts at the child's bottom edge, inside the space reserved by
            // getItemOffsets, and spans the child's width.
            int top = child.getBottom();
            d.setBounds(child.getLeft(), top, child.getRight(), top + d.getIntrinsicHeight());
            d.draw(c);
        }
    }

    public static class Builder {

        private final int pinnedHeaderItemType;

        private int dividerId;

        private boolean enableDivider;

        public Builder(int pinnedHeaderItemType) {
            this.pinnedHeaderItemType = pinnedHeaderItemType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public Builder enableDivider(boolean enable) {
            this.enableDivider = enable;
            return this;
        }

        /**
         * Copies only the divider id and the enable flag into the decoration.
         */
        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
