/*
 * Shows the cart web page with the title bar hidden, and turns the navigator's left image into an
 * edit toggle that runs JavaScript to show or hide delete controls. The page reloads on two
 * event-bus events and on a broadcast to the host activity; two of these paths wait one second
 * first. EventBus registration happens in doInitViews and unregistration in onDestroy.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.b5m.b5c.R;
import com.b5m.b5c.event.OnRefreshShoppingevent;
import com.b5m.b5c.event.OnRefreshevent;
import com.b5m.b5c.feature.web.fragment.TableWebFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.helper.ViewHelper;
import com.belverio.b5m.frameWork.utils.JSUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingFragment extends TableWebFragment {
    /**
     * Starts true, so the first tap flips it to false and runs the hiding script.
     */
    private Boolean isEditing = true;
    private RelativeLayout BarContainer;
    private MyCartRefreshBroadCast myCartRefreshBroadCast;

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BarContainer = (RelativeLayout) view.findViewById(R.id.BarContainer);
        BarContainer.setVisibility(View.GONE);
        mUIManager.getNavigatorController().setHideLeftBtn(true);
        mUIManager.getNavigatorController().getLeftImageView().setBackgroundResource(R.mipmap.edting);
        mUIManager.getNavigatorController().getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String js;
                // Flipped before the script is chosen, so the flag always matches the state the
                // page was just given.
                isEditing = !isEditing;
                if (isEditing) {
                    // Sets opacity 1 and adds the 'on' class on both delete selectors; the other
                    // branch sets opacity 0 and removes the class.
                    js = "$('.cart-list-bill-delete').css('opacity','1');$('.cart-list-li-delete').css('opacity','1');$('.cart-list-bill-delete').addClass('on');$('.cart-list-li-delete').addClass('on')";
                } else {
                    js = "$('.cart-list-bill-delete').css('opacity','0');$('.cart-list-li-delete').css('opacity','0');$('.cart-list-bill-delete').removeClass('on');$('.cart-list-li-delete').removeClass('on')";
                }
                JSUtils.webViewLoadJsText(mWebView, js);
            }
        });
        // Any broadcast with exactly this action reloads the cart after one second.
        IntentFilter intentfilter = new IntentFilter("com.b5m.b5c.shoppingfragment.refreshcart");
        myCartRefreshBroadCast = new MyCartRefreshBroadCast();
        // This receiver is registered on the host activity, not on this fragment, and
        // unregistered when the view goes.
        getActivity().registerReceiver(myCartRefreshBroadCast, intentfilter);
    }

    @Override
    @Subscribe
    public void OnRefreshevent(OnRefreshevent onRefresh) {
        new Handler().postDelayed(new Runnable() {
                      public void run() {
                          mUIManager.reload();
                      }
                  }
                , 1000);

    }

    @Subscribe
    public void OnRefreshShoppingevent(OnRefreshShoppingevent onRefresh) {
        // Reloads at once, unlike the two delayed paths.
        mUIManager.reload();
    }

    @Override
    public void doBindData() {
        setUrl(Api.URL_CART);
        super.doBindData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in doInitViews; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(myCartRefreshBroadCast);
        mUIManager.removeCallbacksAndMessages();
        if (loadingAnimation != null) {
            ViewHelper.setVisible(loadingAnimation, View.GONE);
        }

    }

    class MyCartRefreshBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same 1000 ms delayed reload as OnRefreshevent, posted on a Handler for the
            // thread calling onReceive.
            new Handler().postDelayed(new Runnable() {
                      public void run() {
                          mUIManager.reload();
                      }
                  }
                    , 1000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
