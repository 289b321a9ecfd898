/*
 * Launches any FWBaseFragment as the root of a generic activity. instance stores the fragment in a
 * static map under a generated key and puts that key in the intent. initFragment takes the
 * fragment back out when the activity builds its views. Other intent extras can pick the layout
 * and hide the navigation bar.
 */
package com.belverio.b5m.frameWork.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frameWork.utils.RandomUtils;
import com.belverio.b5m.frameWork.utils.ViewUtils;

import java.util.HashMap;

/**
 * 自动添加fragment 通过key绑定
 */
public class FWBaseAutoActivity extends FWBaseActivity {
    /**
     * 暂存fragment 一次性
     * fragment 暂时不会传递
     */
    public static HashMap<Integer, FWBaseFragment> FRAGMENT_MAP=new HashMap<Integer,FWBaseFragment>();
    public static final String EXTRA_KEY = "fragment_key_"+ RandomUtils.getRandom4Int(6);
    @Override
    public int doGetContentViewId() {
        // A missing or zero loyoutId extra falls back to the parent's container layout.
        int layoutId = getIntent().getIntExtra("loyoutId",0);
        if(layoutId==0){
            layoutId = super.doGetContentViewId();
        }
        return layoutId;
    }

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);

        // The bar stays visible unless the intent sets navagetionBarHide to true.
        ViewUtils.setVisible(mUIManager.getNavigatorController().barContainer,
                getIntent().getBooleanExtra("navagetionBarHide",false)?View.GONE:View.VISIBLE);
    }

    @Override
    public FWBaseFragment initFragment() {
        // Each fragment is handed out once, because lookup removes it. A second call or a
        // recreated activity finds none and closes, with a blank root. -99 stands in when the
        // extra is missing.
        int key = getIntent().getIntExtra(EXTRA_KEY,-99);
        FWBaseFragment fragment = FRAGMENT_MAP.get(key);
        FRAGMENT_MAP.remove(key);
        if (fragment == null) {
            finish();
            return super.initFragment();
        }
        return fragment;
    }

    public static Intent instance(Context context,FWBaseFragment fragment){
        Intent intent=new Intent(context,FWBaseAutoActivity.class);
        int key= RandomUtils.getRandom4Int(9);
        // The map holds the fragment until initFragment removes it; a second put under an equal
        // key replaces the earlier fragment.
        FRAGMENT_MAP.put(key, fragment);
        intent.putExtra(EXTRA_KEY,key);
        return intent;
    }

    /**
     * Same as the two-argument form, plus the layout read by doGetContentViewId; passing 0 keeps
     * the default layout.
     */
    public static Intent instance(Context context,FWBaseFragment fragment, int layoutId){
        Intent intent=new Intent(context,FWBaseAutoActivity.class);
        int key= RandomUtils.getRandom4Int(9);
        FRAGMENT_MAP.put(key, fragment);
        intent.putExtra(EXTRA_KEY,key);
        intent.putExtra("loyoutId",layoutId);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity first and are then also passed to the manager's current
        // fragment.
        mUIManager.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
    }
}
