/*
 * Runs back navigation and titles for plain fragment screens that use the base navigation bar. On
 * a back press, the current fragment is asked first. Then, if there is a controller, its
 * backPressed pops the stack and the new current fragment receives the saved back bundle and the
 * title. If nothing pops, actionBack is called. The returned flag tells the bar's click handler
 * whether it should finish the activity.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frame_work.R;
import com.system.library.activity.SysCoreFragmentActivity;

/**
 * 带导航栏的逻辑控制类
 */
public class NavigatorUIManager extends BaseUIManager {

    public NavigatorUIManager(SysCoreFragmentActivity context, int containerId) {
        super(context, containerId);
        navigatorController = new NavigatorBarController(context, this);
    }

    public NavigatorUIManager(FWBaseFragment fragment, View view) {
        super(fragment);
        navigatorController = new NavigatorBarController(this, view);
    }

    @Override
    public boolean onKeyBack() {
        boolean back = false;
        FWBaseFragment baseFragment = getCurrentFragment();
        if (baseFragment.OnKeyBack()) {
            back = true;
        } else if (controller != null) {
            // Saves the back bundle from the fragment that is current before backPressed runs, so
            // it can be handed to whichever fragment is current afterwards.
            Bundle backBundle = getCurrentFragment().SaveBundle(getCurrentFragment().getBackBundle());
            back = controller.backPressed();
            if (back) {
                FWBaseFragment fragment = getCurrentFragment();
                fragment.dealWithBundle(backBundle);
                // Resets the bar title from the fragment now shown; a null title becomes the app
                // name.
                setTitle(fragment.getTitle());
            } else {
                actionBack();
            }
        }
        return back;
    }

    @Override
    public void setTitle(String title) {
        if (navigatorController != null) {
            if (title == null) {
                title = context.getString(R.string.app_name);
            }
            navigatorController.setTitle(title);
        }
    }

    /**
     * Parses the string as a Uri and discards the result; any exception is only printed.
     */
    @Override
    public void navigatorJs(String js) {
        try {
            Uri.parse(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; plain screens do not take their titles from web pages.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        Log.i("onReceivedTitle", "title:" + title);
    }
}
