/*
 * Shows the brand page in a TableWebFragment, with the navigator bar hidden and the same teardown
 * as the about page.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.view.View;

import com.b5m.b5c.feature.web.fragment.TableWebFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.helper.ViewHelper;

public class BrandFragment extends TableWebFragment {

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        mUIManager.getNavigatorController().barContainer.setVisibility(View.GONE);
    }

    @Override
    public void doBindData() {
        // Set before super.doBindData() so the base binding uses the brand address, which gets no
        // query string.
        setUrl(Api.URL_BRAND);
        super.doBindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUIManager.removeCallbacksAndMessages();
        if (loadingAnimation != null) {
            ViewHelper.setVisible(loadingAnimation, View.GONE);
        }
    }
}
