/*
 * Returns the screen width and height in pixels from the application's display metrics, read
 * afresh on every call through SysCoreApplication's instance.
 */
package com.system.library.other.helper;

import com.system.library.SysCoreApplication;

/**
 * <p>
 *    屏幕尺寸(px, 不含导航栏)
 * </p>
 */
public class SysDisplayHelper {

    public static int getScreenWidth() {
        return SysCoreApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return SysCoreApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
