/*
 * Colors an activity's status bar. setStatusBarTintEnabled(true) must come first, and then
 * setStatusBarTintResource applies the color resource, on Lollipop and later only.
 */
package com.b5m.b5c.utils.manager;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏着色(透明状态栏时的状态栏颜色)
 */
public class SystemBarTintManager {

    private final Activity activity;

    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        // The call does nothing below Lollipop or while tinting is disabled.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and the system-bar flag set, or
            // setStatusBarColor has no effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
