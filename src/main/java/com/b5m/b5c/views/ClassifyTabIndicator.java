/*
 * Row of equal-width tabs, one per FLOORS name, tied to a RecyclerView whose adapter data are
 * ClassifyGoodsItem rows. Tapping a tab scrolls the row with that floor name to the top. If that
 * floor is not loaded yet and the last row is the loading view, it scrolls there and retries after
 * the next data change. One copy inside the list finds it through its parents when attached. A
 * copy outside is wired by setRecyclerView and shown only once the in-list tab row has scrolled
 * off.
 */
package com.b5m.b5c.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.ClassifyGoodsItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 今日特价的分类标签栏: 点击标签滚到该分类的楼层, 滚动时高亮当前楼层。
 * 列表外的一份(setRecyclerView)在列表内的一份滚出屏幕后显示, 像钉在顶部
 */
public class ClassifyTabIndicator extends LinearLayout {

    /** 楼层名, 按显示顺序 **/
    private static final String[] FLOORS = {"美容彩妆", "服饰箱包", "家居生活", "母婴专区", "环球美食", "营养保健"};

    /**
     * One TextView per FLOORS entry, at the same index.
     */
    private final TextView[] tabs = new TextView[FLOORS.length];

    private RecyclerView recyclerView;

    public ClassifyTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.color_white));
        for (int i = 0; i < FLOORS.length; i++) {
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(FLOORS[i]);
            tabs[i].setTextSize(12);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToFloor(index);
                }
            });
            addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first floor is highlighted before any list is known.
        highlight(0);
    }

    /**
     * 列表外的一份: 跟随列表滚动
     */
    public void setRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = firstVisible();
                int header = rowOf(-1);
                // Shown only once the first visible row lies below the in-list tab row: with the
                // tab row at 3, a first visible row of 4 shows it and 3 hides it. With no tab row
                // found it stays hidden.
                setVisibility(header >= 0 && first > header ? VISIBLE : GONE);
                // Runs on every scroll callback, which is why currentFloor makes only one pass.
                highlight(currentFloor(first));
            }
        });
    }

    /**
     * 列表内的一份: 找到所在的列表, 并高亮当前楼层
     */
    public void scrollLinkage() {
        ViewParent parent = getParent();
        // Walks up past any wrapping layouts to the nearest RecyclerView ancestor; with none
        // found, recyclerView keeps its old value.
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            recyclerView = (RecyclerView) parent;
            highlight(currentFloor(firstVisible()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 列表内的一份绑定时还没加入列表, 加入后再找
        scrollLinkage();
    }

    private void highlight(int floor) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == floor);
            tabs[i].setTextColor(getResources().getColor(i == floor ? R.color.home_bg : R.color.color_black));
        }
    }

    private int firstVisible() {
        RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
        // Position 0 is assumed without a list or with a layout manager other than
        // LinearLayoutManager.
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
    }

    /** 列表的Adapter, 还没有时为null **/
    private BaseQuickAdapter<?> adapter() {
        // Only BaseQuickAdapter offers getData and getHeaderLayoutCount, which the row lookups
        // need.
        return recyclerView != null && recyclerView.getAdapter() instanceof BaseQuickAdapter
                ? (BaseQuickAdapter<?>) recyclerView.getAdapter() : null;
    }

    /**
     * @return 列表中第floor个楼层(-1为标签栏)所在的行, 没有时为-1
     */
    private int rowOf(int floor) {
        BaseQuickAdapter<?> adapter = adapter();
        // Empty without an adapter, so the loop is skipped and -1 is returned.
        List<?> data = adapter == null ? Collections.emptyList() : adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Every data item must be a ClassifyGoodsItem, or this cast throws.
            ClassifyGoodsItem<?> item = (ClassifyGoodsItem<?>) data.get(i);
            // The tab row is the item with neither floor name nor data; a floor matches on its
            // exact FLOORS name.
            boolean match = floor < 0 ? item.getClassifyFloorName() == null && item.getData() == null
                    : FLOORS[floor].equals(item.getClassifyFloorName());
            if (match) {
                // Data index plus header count gives the adapter position: one header and a match
                // at data index 5 return row 6.
                return adapter.getHeaderLayoutCount() + i;
            }
        }
        return -1;
    }

    /** 位于position或其上方的最后一个楼层(一次遍历, 滚动时调用) **/
    private int currentFloor(int position) {
        BaseQuickAdapter<?> adapter = adapter();
        if (adapter == null) {
            return 0;
        }
        List<?> data = adapter.getData();
        int current = 0;
        // Stops past position, so the last floor heading at or above it wins. With headings at
        // rows 2 and 10 and position 7, the result is the floor at row 2; before any heading it
        // stays 0.
        for (int i = 0; i < data.size() && adapter.getHeaderLayoutCount() + i <= position; i++) {
            // indexOf is -1 for goods rows and the tab row, so only floor titles change the
            // current floor.
            int floor = Arrays.asList(FLOORS).indexOf(((ClassifyGoodsItem<?>) data.get(i)).getClassifyFloorName());
            if (floor >= 0) {
                current = floor;
            }
        }
        return current;
    }

    private void scrollToFloor(final int floor) {
        int row = rowOf(floor);
        final BaseQuickAdapter<?> adapter = adapter();
        // A missing floor with no loading row last, as when all data is loaded, makes the tap do
        // nothing.
        if (row >= 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(row, 0);
            // Set here because the in-list copy has no scroll listener of its own.
            highlight(floor);
        } else if (row < 0 && adapter != null
                && adapter.getItemViewType(adapter.getItemCount() - 1) == BaseQuickAdapter.LOADING_VIEW) {
            // 楼层还没加载: 像向下滚动一样滚到加载行, 列表加入下一层后再找
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Unregisters first so each observer fires once; the retry may register a new
                    // one if the floor is still missing.
                    adapter.unregisterAdapterDataObserver(this);
                    scrollToFloor(floor);
                }
            });
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
