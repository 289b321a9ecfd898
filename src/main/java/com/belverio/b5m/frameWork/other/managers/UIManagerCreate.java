/*
 * Static factories that pick the manager type. The web variants build a NavigatorWebUIManager with
 * the web bar, and the others build a NavigatorUIManager with the base bar. The argument set
 * decides where the bar container is looked up: an activity with a container id, or a fragment's
 * view. The fragment-only web variant finds no container, so its bar has no views until initBar.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.view.View;

import com.belverio.b5m.frameWork.fragment.BaseWebFragment;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.system.library.activity.SysCoreFragmentActivity;

/**
 * UI控制器的工作类
 */
public class UIManagerCreate {

    public static BaseUIManager createWebViewUIManager(SysCoreFragmentActivity context, int containerId) {
        return new NavigatorWebUIManager(context, containerId);
    }

    public static BaseUIManager createWebViewUIManager(BaseWebFragment fragment, View view) {
        return new NavigatorWebUIManager(fragment, view);
    }

    public static BaseUIManager createWebViewUIManager(BaseWebFragment fragment) {
        return new NavigatorWebUIManager(fragment);
    }

    public static BaseUIManager createUIManager(SysCoreFragmentActivity context, int containerId) {
        return new NavigatorUIManager(context, containerId);
    }

    public static BaseUIManager createUIManager(FWBaseFragment fragment, View view) {
        return new NavigatorUIManager(fragment, view);
    }

}
