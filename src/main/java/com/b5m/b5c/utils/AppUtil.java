/*
 * Reads the installed app's version name from the package manager.
 */
package com.b5m.b5c.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

    /**
     * @return 安装的版本名, 读取失败时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of null when the lookup fails, so callers can use
            // the result directly.
            return "";
        }
    }
}
