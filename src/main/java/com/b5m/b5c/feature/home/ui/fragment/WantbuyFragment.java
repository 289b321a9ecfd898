/*
 * A TableWebFragment that loads Api.URL_ASK_BUY with "?mobile=1" appended and hides the
 * navigator's bar container. When its view is torn down, it drops pending UI callbacks and hides
 * the loading animation if there is one.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.view.View;

import com.b5m.b5c.feature.web.fragment.TableWebFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.helper.ViewHelper;

/**
 * 首页"我要求购"页
 */
public class WantbuyFragment extends TableWebFragment {
  @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        mUIManager.getNavigatorController().barContainer.setVisibility(View.GONE);
    }

    @Override
    public void doBindData() {
        setUrl(Api.URL_ASK_BUY+"?mobile=1");
        super.doBindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUIManager.removeCallbacksAndMessages();
        if (loadingAnimation!=null){
            ViewHelper.setVisible(loadingAnimation,View.GONE);
        }

    }
}
