/*
 * Shows the about-app page in a TableWebFragment, with the navigator bar hidden and a mobile flag
 * added to the address.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.view.View;

import com.b5m.b5c.feature.web.fragment.TableWebFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.helper.ViewHelper;

public class AboutB5CFragment extends TableWebFragment {

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        mUIManager.getNavigatorController().barContainer.setVisibility(View.GONE);
    }

    @Override
    public void doBindData() {
        // The URL is set before super.doBindData() so the base binding already has it; the
        // appended query is mobile=1.
        setUrl(Api.URL_ABOUT_APP + "?mobile=1");
        super.doBindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On teardown, pending UI callbacks are cleared and any loading animation is hidden.
        mUIManager.removeCallbacksAndMessages();
        if (loadingAnimation != null) {
            ViewHelper.setVisible(loadingAnimation, View.GONE);
        }
    }
}
