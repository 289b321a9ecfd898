/*
 * Shows the page at Api.URL_USER_CENTER with the navigator bar hidden, and sets the inherited
 * needReLoad flag to true after the base view setup. When the view is torn down it drops pending
 * manager callbacks and hides the loading animation.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.view.View;

import com.b5m.b5c.feature.web.fragment.TableWebFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.helper.ViewHelper;

public class UserCenterFragment extends TableWebFragment {
  @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
      needReLoad=true;
        mUIManager.getNavigatorController().barContainer.setVisibility(View.GONE);
    }

    @Override
    public void doBindData() {
        setUrl(Api.URL_USER_CENTER);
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
