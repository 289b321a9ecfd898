/*
 * A LoadingLayout whose header image plays a looping six-frame animation instead of changing with
 * the pull state. The constructor lets LoadingLayout build the layout first, then fills an
 * AnimationDrawable, puts it in the inherited header image and starts it. The animation runs from
 * construction onward whatever the user does, because every pull, release, refresh and reset hook
 * here does nothing.
 */
package com.belverio.b5m.frameWork.view.pulltorefersh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshBase;
import com.belverio.b5m.frame_work.R;

/**
 * B5M定制下拉刷新主界面
 */
public class B5MLoadingLayout extends LoadingLayout {

    /**
     * Created with the field, so it exists when the constructor body adds frames to it.
     */
    private AnimationDrawable animationDrawable = new AnimationDrawable();

    public B5MLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        Drawable pic_01 = getResources().getDrawable(R.drawable.dropdown_anim_01);
        // Each frame is shown for 200 ms, so one pass over the six frames takes 1.2 s.
        animationDrawable.addFrame(pic_01, 200);
        Drawable pic_02 = getResources().getDrawable(R.drawable.dropdown_anim_02);
        animationDrawable.addFrame(pic_02, 200);
        Drawable pic_03 = getResources().getDrawable(R.drawable.dropdown_anim_03);
        animationDrawable.addFrame(pic_03, 200);
        Drawable pic_04 = getResources().getDrawable(R.drawable.dropdown_anim_04);
        animationDrawable.addFrame(pic_04, 200);
        Drawable pic_05 = getResources().getDrawable(R.drawable.dropdown_anim_05);
        animationDrawable.addFrame(pic_05, 200);
        Drawable pic_06 = getResources().getDrawable(R.drawable.dropdown_anim_06);
        animationDrawable.addFrame(pic_06, 200);
        // With false, the animation repeats instead of stopping on the last frame.
        animationDrawable.setOneShot(false);
        mHeaderImage.setImageDrawable(animationDrawable);
        // Started once here; none of the state hooks below stop or restart it.
        animationDrawable.start();
    }

    @Override
    protected int getDefaultDrawableResId() {
        // The first animation frame is reported as the default drawable.
        return R.drawable.dropdown_anim_01;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    /**
     * These hooks do nothing, so the header keeps the same animation at any pull scale or state.
     */
    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    protected void pullToRefreshImpl() {

    }

    @Override
    protected void refreshingImpl() {

    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {

    }
}
