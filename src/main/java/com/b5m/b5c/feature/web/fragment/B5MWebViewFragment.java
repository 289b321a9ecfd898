/*
 * Hosts web pages in a WebView, sends each tapped link either to a native screen or to a new copy
 * of itself, and writes the stored user token into the WebView cookie store. EventBus events only
 * set flags (needReLoad, needRefresh), and onResume acts on them later by re-syncing cookies or
 * reloading the page. Page-start and page-finish callbacks show and hide the loading animation.
 * After each load, the navigator's left button is rebound and tap targets are added according to
 * the page path. Request interception sends broadcasts so other screens refresh their cart and
 * collection data. doInitViews registers the fragment on EventBus and onDestroy unregisters it.
 */
package com.b5m.b5c.feature.web.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.event.Event;
import com.b5m.b5c.event.HomeReceiveshopEvent;
import com.b5m.b5c.event.LoginoutEvent;
import com.b5m.b5c.event.OnRefreshShoppingevent;
import com.b5m.b5c.event.OnRefreshevent;
import com.b5m.b5c.event.OrderRefreshEvent;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.feature.account.ui.RegisterActivity;
import com.b5m.b5c.feature.home.ui.MainActivity;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.b5m.b5c.utils.helper.ViewHelper;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.other.managers.UIManagerCreate;
import com.belverio.b5m.frameWork.utils.NetworkUtils;
import com.belverio.b5m.frameWork.utils.StringUtils;
import com.belverio.b5m.frameWork.view.FWTranslationView;
import com.belverio.b5m.frameWork.view.LoadingAnimation;
import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshBase;
import com.belverio.b5m.frameWork.view.pulltorefersh.PullToRefreshWebView;
import com.system.library.service.SysICookieService;
import com.system.library.service.impl.SysCookieServiceImpl;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class B5MWebViewFragment extends BaseWebFragment {
    private PullToRefreshWebView WebViewContainer;

    /**
     * Pending file-chooser callbacks. The single-Uri form is used by the older chooser and the
     * Uri[] form by Lollipop and later. Each is read from the chrome client only when a result
     * arrives, then dropped.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageFive;

    private FWTranslationView main_fwtran;
    private TextView tx_ProgressName;
    private ImageView mNowifiImg;
    private RelativeLayout BarContainer;
    /**
     * Stays null until initBundle runs. doInitViews treats null the same as false.
     */
    private Boolean hidetitle;
    protected LoadingAnimation loadingAnimation;
    /**
     * Parsed from getUrl() in doBindData. interceptor compares tapped links against its path.
     */
    protected URL mURL;

    /**
     * Set by OrderRefreshEvent. onResume reloads the page once and clears it.
     */
    private boolean needRefresh;
    /**
     * 文件选取响应码
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * onActivityResult switches on these codes to choose which upload callback receives the picked
     * file.
     */
    private final static int FILE_CHOOSER_RESULT_CODE_FIVE = 2;


    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_navagation_webview_container;
    }

    @Override
    public void doInitViews(View root) {
        // The guard keeps a repeated doInitViews from registering again, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WebViewContainer = (PullToRefreshWebView) root.findViewById(R.id.WebViewContainer);
        // The pull gesture is switched off, so this container never starts a pull refresh itself.
        WebViewContainer.setMode(PullToRefreshBase.Mode.DISABLED);
        main_fwtran = (FWTranslationView) root.findViewById(R.id.main_fwtran);
        mUIManager = UIManagerCreate.createWebViewUIManager(this, root);
        loadingAnimation = (LoadingAnimation) root.findViewById(R.id.WebViewProgress);
        tx_ProgressName = (TextView) root.findViewById(R.id.tx_ProgressName);
        BarContainer = (RelativeLayout) root.findViewById(R.id.BarContainer);
        mNowifiImg = (ImageView) root.findViewById(R.id.nowifi);
        super.doInitViews(root);

        // The title bar is hidden only when the bundle explicitly asked for it. Links to brand
        // .html pages and to category, history or search pages set that flag.
        if (hidetitle != null && hidetitle) BarContainer.setVisibility(View.GONE);
    }

    @Subscribe
    public void OnRefreshevent(OnRefreshevent event) {
        // Only brand pages react. The flag makes the next onResume re-sync cookies.
        if (getUrl().indexOf("brand-") != -1) needReLoad = true;
    }

    @Subscribe
    public void OrderRefreshEvent(OrderRefreshEvent event) {
        // Deferred to onResume, so the reload happens when this page is shown again.
        needRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // result stays null when there is no intent or the user did not confirm, so the older
        // callback receives null for a cancelled pick.
        Uri result = null;
        if (intent != null) {
            if (resultCode == getActivity().RESULT_OK) {
                result = intent.getData();
            }
        }
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                // When no chooser is pending, the early return also skips super.onActivityResult.
                mUploadMessage = mUIManager.getCurrentWebView().getChromeClient().getUploadMessage();
                if (null == mUploadMessage) {
                    return;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
            case FILE_CHOOSER_RESULT_CODE_FIVE:
                mUploadMessageFive = mUIManager.getCurrentWebView().getChromeClient().getUploadMessageForAndroid5();
                if (null == mUploadMessageFive) {
                    return;
                }
                // parseResult converts resultCode and intent into the Uri array the Lollipop
                // callback expects.
                mUploadMessageFive.onReceiveValue(mUIManager.getCurrentWebView().getChromeClient().getFileChooserParams().parseResult(resultCode, intent));
                mUploadMessageFive = null;
                break;
        }
        // Reached for other request codes and after either upload callback has been answered.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void doBindData() {
        try {
            mURL = new URL(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        syncCookie(getActivity());
        // On the all-brands page, the left navigator button closes the whole activity.
        if (getUrl().indexOf("brandall") != -1) {
            mUIManager.getNavigatorController().leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUIManager.getActivity().finish();
                }
            });
        }
        super.doBindData();

    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // getBoolean yields false when the key is absent, so hidetitle is non-null from here on.
        hidetitle = bundle.getBoolean("hidetitle");
        setTitle(title);
    }


    @Override
    public void showLoading() {
        // The views may not be bound yet, so nothing is toggled until loadingAnimation exists. The
        // label follows the animation.
        if (loadingAnimation != null) {
            ViewHelper.setVisible(loadingAnimation, View.VISIBLE);
            tx_ProgressName.setVisibility(View.VISIBLE);
        }

        Log.i("showLoading", "showLoading " + this);
    }

    @Override
    public void hideLoading() {
        if (loadingAnimation != null) {
            ViewHelper.setVisible(loadingAnimation, View.GONE);
            tx_ProgressName.setVisibility(View.GONE);
        }
        Log.i("hideLoading", "hideLoading " + this);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Inspects each request URL only to send broadcasts. Returning null gives no substitute
        // response, so the WebView loads the request itself. For example, "cart/addcart" sends
        // both cart broadcasts, while "cart/del" sends only the cart-count one.
        if (url.contains("cart/del")) {
            final Intent intent = new Intent("com.b5m.b5c.newhome.refreshcartnum");//你定义的广播的intent filter
            getActivity().sendBroadcast(intent);
        } else if (url.contains("cart/addcart") || url.contains("order/pay") || url.contains("order/addyjdf")) {
            final Intent intent = new Intent("com.b5m.b5c.newhome.refreshcartnum");//你定义的广播的intent filter
            getActivity().sendBroadcast(intent);
            final Intent intent2 = new Intent("com.b5m.b5c.shoppingfragment.refreshcart");//你定义的广播的intent filter
            getActivity().sendBroadcast(intent2);
        } else {
            // Every other request sends the collect-goods broadcast, but only while a user token
            // is stored.
            if (!SharedPrefsHelper.get("userToken", "").isEmpty()) {
                final Intent intent = new Intent("com.b5m.b5c.homespec.collectgoods");//你定义的广播的intent filter
                getActivity().sendBroadcast(intent);
            }

        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is consumed because the method always returns true, so pages load in place
        // only through mUIManager.loadUrl.
        if (StringUtils.checkUrl(url)) {
            // The mobile tag is skipped only when both "brand-" and ".html" appear. For example,
            // ".../brand-12.html" is kept as is, while ".../brand-12" is tagged.
            if (url.indexOf("brand-") == -1 || url.indexOf(".html") == -1) {
                url = StringUtils.addMobileTag(url);
            }
            // When interceptor matches no route, the link opens in a new activity with a fresh
            // fragment of this class, and brand .html pages get their title bar hidden.
            if (!interceptor(url)) {
                B5MWebViewFragment nextFragment = new B5MWebViewFragment();
                Intent nextIntent = FWBaseAutoActivity.instance(getActivity(), nextFragment);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("needClose", true);
                bundle.putBoolean("navagetionBarHide", true);
                if (url.indexOf("brand-") != -1 && url.indexOf(".html") != -1)
                    bundle.putBoolean("hidetitle", true);
                FWActivityHelper.startActivity(this, nextIntent, bundle);
            }
        }
        return true;
    }

    private void syncCookie(Context context) {
        // The host of Api.DOMAIN_PHP becomes the cookie's domain attribute.
        String hostDomain = Uri.parse(Api.DOMAIN_PHP).getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The userKey cookie below has no expiry, so it is a session cookie. Clearing session
        // cookies first removes the old value, and it is written again only while a token exists.
        // Logout relies on this.
        cookieManager.removeSessionCookie();
        SysICookieService cookieService = new SysCookieServiceImpl(getActivity());
        cookieService.getCookieByUriAndKey(hostDomain, "userToken");
        cookieService.getCookiesByUri(hostDomain);
        String cookie = SharedPrefsHelper.get("userToken", "");
        if (!cookie.equals("")) {
            cookieManager.setCookie(Api.DOMAIN_PHP, "userKey=" + cookie + "; " + "domain=" + hostDomain + "; " + "path=/");
        }
        // The sync manager must be created before sync() can push the cookie store to storage.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        cookieSyncManager.sync();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookies are re-synced on every resume while needReLoad is set, for example after
        // OnRefreshevent on a brand page.
        if (needReLoad) {
            syncCookie(getActivity());
        }
        if (needRefresh) {
            // Reloads only once per OrderRefreshEvent, because the flag is cleared right after.
            mUIManager.getCurrentWebView().reload();
            needRefresh = false;
        }
    }

    /**
     * Routes a link by its path, host or substring, and the first matching branch wins. Returns
     * true when the link was handled natively or loaded here. Returns false so
     * shouldOverrideUrlLoading opens it in a new web activity.
     */
    public boolean interceptor(String url) {
        boolean returnVal = true;
        URL nexturl = null;
        try {
            nexturl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only paths are compared, so a link that differs in its query stays in this fragment. For
        // example, /search?q=a followed by /search?q=b loads in place, and the left button then
        // closes the activity.
        if (mURL.getPath().equals(nexturl.getPath())) {
            url = StringUtils.addMobileTag(url);
            mUIManager.loadUrl(url);
            mUIManager.getNavigatorController().leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUIManager.getActivity().finish();
                }
            });
        } else if (nexturl.getPath().equals("/") || nexturl.getPath().equals("/index.html") || url.indexOf("mycenter") != -1) {
            // Home paths and "mycenter" links go to MainActivity. Inside it, only an Event is
            // posted. Elsewhere MainActivity is started, and the Event is posted only for the two
            // home paths.
            if (getActivity() instanceof MainActivity)
                EventBus.getDefault().post(new Event());
            else {
                FWActivityHelper.startActivity(this, MainActivity.class);
                if (nexturl.getPath().equals("/") || nexturl.getPath().equals("/index.html"))
                    EventBus.getDefault().post(new Event());
            }

        } else if (url.indexOf("login") != -1) {
            // The login, register and logout checks search the whole URL, query included, not just
            // the path.
            FWActivityHelper.startActivity(this, LoginActivity.class);
        } else if (url.indexOf("register") != -1) {
            FWActivityHelper.startActivity(this, RegisterActivity.class);
        } else if (url.indexOf("logout") != -1) {
            // Logout broadcasts the event and deletes the token. Re-syncing cookies then leaves no
            // userKey, and this fragment's own URL is reloaded rather than the tapped one.
            EventBus.getDefault().post(new LoginoutEvent());
            SharedPrefsHelper.remove("userToken");
            syncCookie(mUIManager.getActivity());
            mUIManager.loadUrl(getUrl());
        } else if (url.indexOf("/pay/payment") != -1) {
            // Payment pages open in ActionFragment, which is given no needClose flag.
            ActionFragment nextFragment = new ActionFragment();
            Intent nextIntent = FWBaseAutoActivity.instance(getActivity(), nextFragment);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("navagetionBarHide", true);
            FWActivityHelper.startActivity(this, nextIntent, bundle);

        } else if (nexturl.getPath().contains("c-") || nexturl.getPath().contains("history") || nexturl.getPath().contains("search")) {
            // Category, history and search paths open in a new activity with the mobile tag added
            // and the title bar hidden.
            url = StringUtils.addMobileTag(url);
            B5MWebViewFragment nextFragment = new B5MWebViewFragment();
            Intent nextIntent = FWBaseAutoActivity.instance(getActivity(), nextFragment);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("needClose", true);
            bundle.putBoolean("navagetionBarHide", true);
            bundle.putBoolean("hidetitle", true);
            FWActivityHelper.startActivity(this, nextIntent, bundle);
        } else if (nexturl.getAuthority().contains("service.weibo") || nexturl.getAuthority().contains("share.v.t.qq") || nexturl.getAuthority().contains("sns.qzone.qq")) {
            // Links to the listed sharing hosts are handed to whatever external app handles
            // ACTION_VIEW.
            Uri url_share = Uri.parse(url);
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, url_share);
            getActivity().startActivity(shareIntent);
        } else if (nexturl.getPath().contains("cart")) {
            // Cart paths return to MainActivity and post HomeReceiveshopEvent to it.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            FWActivityHelper.startActivity(this, intent, null);
            EventBus.getDefault().post(new HomeReceiveshopEvent());
        } else returnVal = false;
        // False only when no branch above matched.
        return returnVal;
    }


    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // While a pull refresh is running, its own indicator is shown, so the loading animation is
        // left off.
        if (!webViewContainer.isRefreshing()) {
            showLoading();
        }
    }

    /**
     * Holds the latest back tap target and is overwritten on each qualifying page load.
     */
    private TextView textView;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!webViewContainer.isRefreshing()) {
            hideLoading();
        }
        // pageUrl stays null if the address cannot be parsed.
        URL pageUrl = null;
        try {
            pageUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A page whose address is no URL (about:blank, data:) has an empty path: none of the pages
        // below.
        String path = pageUrl == null ? "" : pageUrl.getPath();
        // On the beg-buy list, the left button becomes an add icon that opens Api.URL_NEW_BEG_BUY
        // in a new web activity.
        if (path.contains("mybegbuy")) {
            mUIManager.getNavigatorController().getLeftImageView().setImageResource(R.mipmap.add_new);
            mUIManager.getNavigatorController().getLeftImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = Api.URL_NEW_BEG_BUY;
                    B5MWebViewFragment nextFragment = new B5MWebViewFragment();
                    Intent nextIntent = FWBaseAutoActivity.instance(B5MWebViewFragment.this.getActivity(), nextFragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uri);
                    bundle.putBoolean("needClose", true);
                    bundle.putBoolean("navagetionBarHide", true);
                    FWActivityHelper.startActivity(B5MWebViewFragment.this, nextIntent, bundle);
                }
            });
        }
        // On these paths, invisible TextViews are laid over main_fwtran as back buttons. Each one
        // goes back in the WebView or finishes the activity when onKeyBack returns false. Sizes
        // are pixels, and a view with no rules sits at the top left.
        if (path.contains("history") || path.contains("search") || path.contains("c-hufu") || path.contains("c-") || path.contains("brand-") || path.contains("process")) {
            if (path.contains("history")) {
                // History pages get an extra 120 by 120 target pinned to the right edge.
                TextView textView2 = new TextView(getActivity());
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(120, 120);
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textView2.setLayoutParams(p);
                main_fwtran.addView(textView2);
                textView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mUIManager != null) {
                            if (!mUIManager.onKeyBack()) {
                                mUIManager.getActivity().finish();
                            }
                        }
                    }
                });
            }
            textView = new TextView(getActivity());
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(140, 140);
            textView.setLayoutParams(p);
            main_fwtran.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mUIManager != null) {
                        if (!mUIManager.onKeyBack()) {
                            mUIManager.getActivity().finish();
                        }
                    }
                }
            });
        }

        // When a path contains both "order" and "address", for example /order/address, the address
        // listener is set last and wins.
        if (path.contains("order")) {
            mUIManager.getNavigatorController().leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUIManager.getActivity().finish();
                    EventBus.getDefault().post(new OnRefreshShoppingevent());
                }

            });
        }
        if (path.contains("address")) {
            mUIManager.getNavigatorController().leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUIManager.getActivity().finish();
                    // The screen underneath receives this event, sets needRefresh, and reloads
                    // when it resumes.
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }

            });
        }
        // The no-network image is shown only after a load finishes while offline. Tapping it
        // reloads the page and hides the image.
        if (!NetworkUtils.isConnect()) {
            mNowifiImg.setVisibility(View.VISIBLE);
        }
        mNowifiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUIManager.reload();
                mNowifiImg.setVisibility(View.GONE);
            }
        });

    }


}
