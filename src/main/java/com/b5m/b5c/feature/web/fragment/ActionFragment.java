package com.b5m.b5c.feature.web.fragment;

/**
 * 支付页
 */
public class ActionFragment extends B5MWebViewFragment {
}
