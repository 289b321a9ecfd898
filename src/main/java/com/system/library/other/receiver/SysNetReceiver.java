/*
 * Broadcast receiver that, on each broadcast it gets, works out the active connection type and
 * passes it to one listener. A static helper finds the device's first non-loopback IPv4 address.
 */
package com.system.library.other.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * <p>
 *    网络状态变化的广播接收者
 * </p>
 */
public class SysNetReceiver extends BroadcastReceiver {

    /**
     * Connection kinds reported to the listener; NET_UNKNOWN means connected, but neither by Wi-Fi
     * nor by mobile.
     */
    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    public interface NetStateListener {
        void netState(NetState netCode);
    }

    /**
     * Only one listener is held: setting another replaces it, and null silences the receiver.
     */
    private NetStateListener listener;

    public void setNetStateListener(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // the sticky broadcast may arrive before the listener is set
        if (listener != null) {
            listener.netState(getNetState(context));
        }
    }

    private static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network not yet connected all report
        // NET_NO.
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetState.NET_UNKNOWN;
        }
        // Among mobile subtypes, GPRS, EDGE and CDMA are 2G and LTE is 4G; every other subtype,
        // unknown included, is reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.NET_4G;
            default:
                return NetState.NET_3G;
        }
    }

    /**
     * @return 本机第一个非回环的IPv4地址, 没有时为""
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so the result
            // is the first match, not a preferred one; any exception gives the empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }
}
