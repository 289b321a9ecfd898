/*
 * Wires FWBaseViewAdapter with a header binder, a string row binder and a footer binder. The first
 * test lays the adapter out in a RecyclerView and checks the order header, rows, footer, including
 * the footer's end state. The second test counts only range insert and remove notifications and
 * checks that they always agree with getItemCount(). RowBinder reads the adapter's own data list
 * and item count, so the rows follow whatever the adapter holds.
 */
package com.belverio.b5m.frameWork;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belverio.b5m.frameWork.view.adapter.FWBaseViewAdapter;
import com.belverio.b5m.frameWork.view.adapter.binder.FWDataBinder;
import com.belverio.b5m.frameWork.view.adapter.binder.FWFooterBinder;
import com.belverio.b5m.frameWork.view.adapter.binder.FWHeaderBinder;
import com.belverio.b5m.frame_work.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FWBaseViewAdapterTest {

    /** Rows that show the adapter's strings. */
    private static class RowBinder extends FWDataBinder<RecyclerView.ViewHolder> {
        RowBinder(FWBaseViewAdapter adapter) {
            super(adapter);
        }

        @Override
        public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; a bare
            // TextView lets the tests cast itemView directly.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        /**
         * The position is used directly as a data-list index, so the first test's expected texts
         * hold only if the adapter passes positions already shifted past the header.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((String) mDataBindAdapter.getDataList().get(position));
        }

        @Override
        public int getItemCount() {
            return mDataBindAdapter.getAdapterItemCount();
        }
    }

    @Test
    public void showsHeaderRowsAndFooter() {
        // A started activity supplies the context and window; setContentView attaches the list so
        // that layout can run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        FWBaseViewAdapter<RecyclerView.ViewHolder, String> adapter = new FWBaseViewAdapter<>();
        FWHeaderBinder header = new FWHeaderBinder(adapter);
        FWFooterBinder footer = new FWFooterBinder(adapter);
        adapter.putBinder(FWBaseViewAdapter.VIEW_TYPES.HEADER, header);
        adapter.putBinder(FWBaseViewAdapter.VIEW_TYPES.NORMAL, new RowBinder(adapter));
        adapter.putBinder(FWBaseViewAdapter.VIEW_TYPES.FOOTER, footer);
        adapter.setDataList(Arrays.asList("面膜", "口红"));
        list.setAdapter(adapter);
        // 1600 px is tall enough for all four children, so getChildCount() counts every item
        // rather than only those in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // Four children: one header, two rows and one footer.
        assertEquals(4, list.getChildCount());
        assertEquals(R.id.tv_title, list.getChildAt(0).findViewById(R.id.tv_title).getId());
        assertEquals("面膜", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("口红", ((TextView) list.getChildAt(2)).getText().toString());
        // Called after layout, so the next assertions check that the footer changes the view
        // already shown: its end text appears and the progress bar is GONE.
        footer.showFootViewText();
        TextView end = list.getChildAt(3).findViewById(R.id.bottom_tv);
        assertEquals("没有更多啦!", end.getText().toString());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.bottom_progress_bar).getVisibility());
    }

    @Test
    public void insertRemoveAndClearNotifyEveryRowTheyChange() {
        FWBaseViewAdapter<RecyclerView.ViewHolder, String> adapter = new FWBaseViewAdapter<>();
        adapter.putBinder(FWBaseViewAdapter.VIEW_TYPES.HEADER, new FWHeaderBinder(adapter));
        adapter.putBinder(FWBaseViewAdapter.VIEW_TYPES.NORMAL, new RowBinder(adapter));
        adapter.putBinder(FWBaseViewAdapter.VIEW_TYPES.FOOTER, new FWFooterBinder(adapter));
        // the rows a RecyclerView would count from the notifications alone
        int[] rows = {adapter.getItemCount()};
        // Only range inserts and removes move the count; a change reported through
        // notifyDataSetChanged would leave rows unchanged and fail the checks below.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });
        // Starting from header and footer only, each insert must report exactly the rows it adds.
        adapter.insert("面膜", 0);
        assertEquals(adapter.getItemCount(), rows[0]);
        adapter.insert("口红", 1);
        assertEquals(adapter.getItemCount(), rows[0]);
        // With data holding the first string then the second, remove(2) drops the second, so it
        // counts the header's row as well; remove(1) then drops the first.
        adapter.remove(2);
        assertEquals(Arrays.asList("面膜"), adapter.getDataList());
        adapter.remove(1);
        assertEquals(adapter.getItemCount(), rows[0]);
        adapter.insert("面膜", 0);
        adapter.insert("口红", 0);
        // Clearing two items must report both as removed, bringing rows back to header plus
        // footer.
        adapter.clear();
        assertEquals(adapter.getItemCount(), rows[0]);
    }
}
