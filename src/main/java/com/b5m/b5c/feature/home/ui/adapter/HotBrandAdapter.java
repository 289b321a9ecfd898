/*
 * Fills a grid of at most eight hot-brand cells and inflates a new cell for each position. Each
 * cell loads its brand image through SysImageLoader, except the last visible one, which gets a
 * fixed local background instead.
 */
package com.b5m.b5c.feature.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.system.library.other.image.SysImageLoader;

import java.util.Arrays;
import java.util.List;

public class HotBrandAdapter extends BaseAdapter {

    private final List<DailySpecialHotBrandEntity> mHotBrandEntities;
    private final Context mContext;
    private final List<Integer> mBrandBgs = Arrays.asList(
            R.mipmap.brandbg1,
            R.mipmap.brandbg2,
            R.mipmap.brandbg3,
            R.mipmap.brandbg4,
            R.mipmap.brandbg5,
            R.mipmap.brandbg6,
            R.mipmap.brandbg7,
            R.mipmap.brandbg8);

    public HotBrandAdapter(Context context, List<DailySpecialHotBrandEntity> hotBrandEntities) {
        mContext = context;
        mHotBrandEntities = hotBrandEntities;
    }

    @Override
    public int getCount() {
        // At most 8 cells; a shorter list shows each of its entries.
        return Math.min(8, mHotBrandEntities.size());
    }

    @Override
    public Object getItem(int position) {
        return mHotBrandEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not reused, so every call inflates a new cell.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read even for the last cell, whose image is not used.
        DailySpecialHotBrandEntity hotBrandEntity = mHotBrandEntities.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_hot_brand_item, parent, false);
        ImageView brandImgIV = (ImageView) view.findViewById(R.id.iv_brand_img);
        // The last cell is at position getCount() - 1: with 12 entries that is 7, and with 3
        // entries it is 2, so a list with one entry shows only the fixed image.
        if (position == getCount() - 1) {
            brandImgIV.setBackgroundResource(R.mipmap.fenlei3x);
        } else {
            SysImageLoader.getInstance().displayImage(hotBrandEntity.getBrndImg(), brandImgIV);
        }
        return view;
    }
}
