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

    public static BaseUIManager createWebViewUIManager(BaseWebFragment context, View view) {
        return new NavigatorWebUIManager(context, view);
    }

    public static BaseUIManager createWebViewUIManager(BaseWebFragment context) {
        return new NavigatorWebUIManager(context);
    }

    public static BaseUIManager createUIManager(SysCoreFragmentActivity context, int containerId) {
        return new NavigatorUIManager(context, containerId);
    }

    public static BaseUIManager createUIManager(FWBaseFragment context, View view) {
        return new NavigatorUIManager(context, view);
    }

}
