/*
 * Builds one list row for each new-brand entry. Glide loads the brand logo and a top banner, and
 * two text views show the discount value and the goods count, each followed by a fixed suffix. The
 * banner height is derived from the display width, so it scales with the device.
 */
package com.b5m.b5c.feature.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewBrandAdapter extends BaseAdapter {

    private final List<DailySpecialNewBrandEntity> mNewBrandEntities;
    private final Activity mContext;

    public NewBrandAdapter(Activity context, List<DailySpecialNewBrandEntity> newBrandEntities) {
        mContext = context;
        mNewBrandEntities = newBrandEntities;
    }

    @Override
    public int getCount() {
        return mNewBrandEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewBrandEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not reused; each call inflates a new row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailySpecialNewBrandEntity newBrandEntity = mNewBrandEntities.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_brand_item, parent, false);
        ImageView brandLogoIV = (ImageView) view.findViewById(R.id.iv_brand_logo);
        // Glide.with takes the activity, so these loads are tied to the activity's lifecycle.
        Glide.with(mContext).load(newBrandEntity.getBrndImg()).into(brandLogoIV);
        ImageView brandAdIV = (ImageView) view.findViewById(R.id.iv_brand_ad);
        // The integer division comes before the multiply: a 1080 px wide display gives 540 * 0.45
        // = 243 px, and 1081 px gives the same 243 because 1081 / 2 is 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mContext.getWindowManager().getDefaultDisplay().getWidth() / 2 * 0.45));
        brandAdIV.setLayoutParams(layoutParams);
        Glide.with(mContext).load(newBrandEntity.getBrndTopImg()).into(brandAdIV);
        TextView discountTV = (TextView) view.findViewById(R.id.tv_discount);
        // %s formats the value's string form, so a null discount or count appears as the text
        // "null".
        discountTV.setText(String.format("%s折起", newBrandEntity.getDiscountVal()));
        TextView goodsNumTV = (TextView) view.findViewById(R.id.tv_goods_num);
        goodsNumTV.setText(String.format("%s件商品", newBrandEntity.getNum()));
        return view;
    }
}
