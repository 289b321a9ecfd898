/*
 * Pager adapter that builds one center-cropped ImageView per banner on demand, loads that banner's
 * image address into it, and removes it when the pager drops the page; the view itself is the page
 * key.
 */
package com.b5m.b5c.feature.home.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.system.library.other.image.SysImageLoader;

import java.util.List;

/**
 * 今日特价顶部的轮播图
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;

    private final List<DailySpecialBannerEntity> banners;

    public BannerPagerAdapter(Context context, List<DailySpecialBannerEntity> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only reached for positions below getCount, so banners is non-null here.
        SysImageLoader.getInstance().displayImage(banners.get(position).getTopBnrImgCdnAddr(), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views returned by instantiateItem, so a plain identity check is
        // enough.
        return view == object;
    }
}
