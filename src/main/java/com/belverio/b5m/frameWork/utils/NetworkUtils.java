/*
 * Reports whether the active network is connected, using the application's ConnectivityManager.
 */
package com.belverio.b5m.frameWork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.system.library.SysCoreApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * @return 当前是否有已连接的网络
     */
    public static boolean isConnect() {
        ConnectivityManager cm = (ConnectivityManager) SysCoreApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false instead of an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
