/*
 * Drives a RecyclerView whose rows are header rows, then one row per item of dataList, then footer
 * rows. Each row is handed to the binder registered for its view type. putBinder has to run before
 * rows are created, because it fills the binder map and also sets the header and footer counts
 * that every position conversion uses. Row creation, binding and the show methods all look binders
 * up by view type in that one map. The notify calls in insert, remove and clear keep the shown
 * rows matched to the list.
 */
package com.belverio.b5m.frameWork.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.belverio.b5m.frameWork.view.adapter.binder.FWDataBinder;
import com.belverio.b5m.frameWork.view.adapter.binder.FWFooterBinder;
import com.belverio.b5m.frameWork.view.adapter.binder.FWHeaderBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FWBaseViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    /**
     * Number of header rows. It rises once per putBinder call with HEADER, so registering that
     * type twice counts two rows even though the map keeps only one binder.
     */
    public int header = 0;
    public int footer = 0;
    protected List<T> dataList;
    /**
     * Holds one binder per view type, and a later putBinder for the same type replaces the earlier
     * binder.
     */
    private Map<Integer, FWDataBinder> mBinderVH = new HashMap<>();

    public FWBaseViewAdapter() {
        // Stable ids come from getItemId, which returns the row position itself.
        setHasStableIds(true);
        dataList = new ArrayList<>();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Swaps the list reference without any notify call, so the shown rows change only on a later
     * notification.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void insert(T item, int position) {
        insert(dataList, item, position);
    }

    public void remove(int position) {
        remove(dataList, position);
    }

    public void clear() {
        clear(dataList);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        FWDataBinder db = getDataBinder(viewType);
        Log.i("onCreateViewHolder", "viewType= " + viewType + " FWDataBinder= " + db);
        // The binder keeps this holder, so for each type it points at the most recently created
        // holder, and the header and footer show methods act on that one.
        VH viewHolder = (VH) db.newViewHolder(parent);
        db.setViewHolder(viewHolder);
        if (getAdapterItemCount() == 0) { //没有数据的情况下隐藏ItemView
            viewHolder.itemView.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        FWDataBinder binder = getDataBinder(holder.getItemViewType());
        if (binder != null) {
            // Rows after the first are shifted back by the header count: with one header, row 3
            // binds index 2, while row 0 passes 0 unchanged. Header and footer binders receive the
            // same shifted value.
            binder.bindViewHolder(holder, position > 0 ? (position - header) : position);
        } else {
            // Reached when no binder is registered for the row's type, such as an extra type
            // returned by a subclass's getItemViewTypeFromPosition.
            onBindOtherViewHolder(holder, position);
        }
    }

    protected void onBindOtherViewHolder(VH holder, int position) {

    }

    public <B extends FWDataBinder> B getDataBinder(int viewType) {
        return (B) mBinderVH.get(viewType);
    }

    public void putBinder(int viewType, FWDataBinder binder) {
        switch (viewType) {
            case VIEW_TYPES.HEADER:
                header++;
                break;
            case VIEW_TYPES.NORMAL:
                break;
            case VIEW_TYPES.FOOTER:
                footer++;
                break;
        }
        mBinderVH.put(viewType, binder);
    }

    @Override
    public int getItemViewType(int position) {
        // With one header, three items and one footer, row 0 is HEADER, rows 1 to 3 ask the
        // subclass hook with indices 0 to 2, and row 4 is FOOTER.
        return position < header ?
                VIEW_TYPES.HEADER : position >= getAdapterItemCount() + header ?
                VIEW_TYPES.FOOTER : getItemViewTypeFromPosition(position - header);
    }

    /**
     * Hook for subclasses with several kinds of data row; the position here is already a list
     * index.
     */
    protected int getItemViewTypeFromPosition(int position) {
        return VIEW_TYPES.NORMAL;
    }

    @Override
    public int getItemCount() {
        int itemCount = getAdapterItemCount();
        // An empty list shows no rows at all, not even the header or footer.
        if (itemCount > 0) {
            itemCount += (header + footer);
        }
        return itemCount;
    }

    public int getAdapterItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Here position is a list index; the notified row adds the header rows, e.g. index 2 with one
     * header notifies row 3. The first item also brings in the header and footer rows.
     */
    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        if (list.size() == 1) {
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyItemInserted(position + header);
        }
    }

    public void notifyItemRangeChanged() {
        // Marks every row as changed, header and footer rows included.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Here position is an adapter row; the list index drops by the header rows. An empty list
     * does nothing. The last item takes the header and footer rows with it.
     */
    public void remove(List<?> list, int position) {
        if (list.size() > 0) {
            list.remove(position - header);
            if (list.isEmpty()) {
                notifyItemRangeRemoved(0, 1 + header + footer);
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    public void clear(List<?> list) {
        int size = list.size();
        list.clear();
        // Uses the row count taken before clearing (the header and footer rows go with the
        // data), starting at row 0.
        notifyItemRangeRemoved(0, size > 0 ? size + header + footer : 0);
    }

    /**
     * 显示FootView的文字或者Loading
     *
     * @param isLoading 是否显示加载中
     */
    public void showFootViewLoading(boolean isLoading) {
        // With no footer binder registered nothing changes; otherwise the flag picks the loading
        // state or the text state.
        FWFooterBinder binder = (FWFooterBinder) getDataBinder(VIEW_TYPES.FOOTER);
        if (isLoading && binder != null) {
            binder.showFootViewLoading();
        } else if (binder != null) {
            binder.showFootViewText();
        }
    }

    public void showFootView(boolean show) {
        FWFooterBinder binder = (FWFooterBinder) getDataBinder(VIEW_TYPES.FOOTER);
        if (binder != null) {
            binder.showFootView(show);
        }
    }

    public void showHeaderView(boolean show) {
        FWHeaderBinder binder = (FWHeaderBinder) getDataBinder(VIEW_TYPES.HEADER);
        if (binder != null) {
            binder.showHeaderView(show);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    public static class VIEW_TYPES {
        /**
         * These values are also the keys in mBinderVH, and NORMAL is what the default hook returns
         * for every data row.
         */
        public static final int HEADER = 0;
        public static final int NORMAL = 1;
        public static final int FOOTER = 2;
    }
}
