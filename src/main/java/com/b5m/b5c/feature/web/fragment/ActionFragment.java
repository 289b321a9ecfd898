package com.b5m.b5c.feature.web.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.utils.StringUtils;

/**
 * 支付页: 支付流程的网页在本页内加载, 其他scheme(支付宝、微信等)交给外部应用
 */
public class ActionFragment extends B5MWebViewFragment {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (StringUtils.checkUrl(url)) {
            view.loadUrl(url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app handles this payment scheme
            }
        }
        return true;
    }
}
