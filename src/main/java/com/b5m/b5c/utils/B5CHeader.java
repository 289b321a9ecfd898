/*
 * Keeps device, app and user values in one lazily created singleton and turns them into a sorted
 * header map, a joined query string, a statistics device id and a User-Agent. Device facts are
 * read live from Build, TelephonyManager, WifiManager or the network interfaces, while the
 * version, channel and source fields hold whatever other code assigns. The session and user ids
 * are cached on first use.
 */
package com.b5m.b5c.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.b5m.b5c.feature.App;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.UUID;

public class B5CHeader {

    private static B5CHeader _instance = null;

    public String uuid = "";
    public String mob = "";
    public String os = "";
    public String dev = "";
    public String ver = "";
    public String channel = "";
    public String did = "";
    /**
     * Random value in (0, π]: acos of a number in [-1, 1), so Math.random() returning 0.5 gives
     * acos(0) ≈ 1.5708.
     */
    public String lat = String.valueOf(Math.acos(Math.random() * 2 - 1));
    /**
     * Random value in [0, 2π); Math.random() returning 0.25 gives about 1.5708.
     */
    public String lon = String.valueOf(Math.random() * Math.PI * 2);
    public String appSource = ""; //推广渠道
    public int channelCode = 0; //频道号
    public String appkey = "YOUR_APP_KEY";
    public String app_id = "";
    public String cookieId="";

    private String appUserId = "";
    private String sessionId;
    private String ck1 = "";
    private String isLogin;
    private String nickname;
    private String avatar;
    private String B5MHost;


    private B5CHeader() {

    }

    private String UserAgent;

    /**
     * The null check repeats inside the class lock so two threads that both saw null do not each
     * create an instance.
     */
    public static B5CHeader getInstance() {
        if (_instance == null) {
            synchronized (B5CHeader.class) {
                if (_instance == null) {
                    _instance = new B5CHeader();
                }
            }
        }
        return _instance;
    }

    /**
     * 获取设备的型号
     *
     * @return
     */
    public String getDev() {
        return Build.MANUFACTURER + Build.MODEL;
    }

    /**
     * android系统版本号
     *
     * @return
     */
    public String getOs() {
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * string 通过渠道名称
     *
     * @return
     */
    public static String getChannel() {
        // Reads the JPUSH_CHANNEL meta-data entry through the application context and logs it.
        String channel = getMetaData(App.getInstance(), "JPUSH_CHANNEL");
        Log.i("UMENG_CHANNEL", channel);
        return channel;
    }

    /**
     * Returns the meta-data value for key as text, or the fallback below when the key is absent or
     * anything throws, including when the metaData bundle is null.
     */
    private static String getMetaData(Context context, String key) {

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {

        }

        return "B5CWEB";
    }

    /**
     * string 获取版本号
     *
     * @return
     */
    public PackageInfo getVer(Context context) {
        // Returned as null when the package manager cannot find this app's own package.
        PackageInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * android通用 http头 TreeMap
     *
     * @return
     */

    public TreeMap<String, Object> getHead() {
        // TreeMap sorts its keys, so the order is always appSource, c, channelCode, d, did, n, os,
        // v.
        TreeMap<String, Object> ret = new TreeMap<>();
        // These fields are empty strings until assigned elsewhere; only the device model is read
        // live here.
        ret.put("v", ver);//App版本号
        ret.put("c", getInstance().channel);//getChannel 通过渠道名称
        ret.put("n", "Android");//手机平台
        ret.put("os", os);//手机系统版本
        ret.put("d", Build.MANUFACTURER + Build.MODEL);//手机型号
        ret.put("did", did);//不做要求

        ret.put("appSource", appSource);//推广渠道
        ret.put("channelCode", channelCode);//频道号
        return ret;
    }

    /**
     * Joins getHead's pairs with & and applies no URL encoding; with unset fields the text starts
     * appSource=&c=&channelCode=0&d=.
     */
    public String getWapHeader() {
        TreeMap<String, Object> map = getHead();
        Iterator<String> its = map.keySet().iterator();
        String head = "";
        while (its.hasNext()) {
            String key = its.next();
            Object value = map.get(key);
            head += key + "=" + value;
            if (its.hasNext()) {
                head += "&";
            }
        }
        return head;
    }

    /**
     * Does the same joining in the given map's iteration order; an empty map yields an empty
     * string.
     */
    public String getWapHeader(TreeMap<String, Object> map) {
        Iterator<String> its = map.keySet().iterator();
        String head = "";
        while (its.hasNext()) {
            String key = its.next();
            Object value = map.get(key);
            head += key + "=" + value;
            if (its.hasNext()) {
                head += "&";
            }
        }
        return head;
    }

    /**
     * 获取设备id（imei）
     *
     * @return 设备编号
     */
    public String getDeviceID(Context context) {
        // Tries the telephony device id first, then the MAC address, then a derived UUID, each
        // taken only when the earlier value is empty or null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            if (TextUtils.isEmpty(getMacAddress(context))) {
                deviceId = getDeviceUUID(context);
            } else {
                deviceId = getMacAddress(context);
            }
        }
        return deviceId;
    }

    /**
     * 获取wifi mac地址
     *
     * @param context 上下文
     * @return
     */
    public String getMacAddress(Context context) {
        String macAddress = null;
        // Below Android M the Wi-Fi connection info supplies the address, otherwise the interfaces
        // are scanned; both paths can return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != info) {
                macAddress = info.getMacAddress();
            }
        } else {
            macAddress = getLocalMacAddress();
        }
        return macAddress;
    }

    /**
     * 获取本地Mac地址（取最后一个有硬件地址的网络接口）
     *
     * @return
     */
    private String getLocalMacAddress() {
        String macAddress = null;
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            // Every interface with a hardware address overwrites macAddress, so the last one
            // enumerated wins; null stays if none has one or listing fails.
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }

                StringBuilder buff = new StringBuilder();
                for (byte b : addr) {
                    // %02X gives two uppercase hex digits with the byte read as unsigned, so bytes
                    // 0x0A and 0xFF build 0A:FF: and the trailing colon is then dropped.
                    buff.append(String.format("%02X:", b));
                }
                if (buff.length() > 0) {
                    buff.deleteCharAt(buff.length() - 1);
                }
                macAddress = buff.toString();

            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    private String getDeviceUUID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with an empty string turns a null value into the text null, so hashCode is
        // always callable.
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The high 64 bits are the Android id hash; the low 64 put the device id hash in the top
        // half and the serial hash in the bottom half, masked so a negative hash cannot
        // sign-extend over the top half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    /**
     * 获取设备电话号
     *
     * @param context
     * @return
     */
    private String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();     //获取本机号码
    }


    //- 生成SessionId   生成规则：生成一个uuid的MD5字符串
    public String getSessionId() {
        // Created once and reused, so all events in this process share one session id, taken from
        // EncryptUtil.makeMd5Sum over a random UUID's bytes.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = EncryptUtil.makeMd5Sum(UUID.randomUUID().toString().getBytes());
        }
        return sessionId;
    }

    // - il 用户登录状态，1-已登陆，0 未登录
    public int getLoginCode() {
        // 1 when the stored userToken preference is non-empty, otherwise 0.
        return (!(SharedPrefsHelper.get("userToken", "").isEmpty()) && SharedPrefsHelper.get("userToken", "") != null) ? 1 : 0;
    }


    public String getAppUserId() {
        // The preference is read only while the cache is empty, so a token changed after caching
        // is not picked up.
        if (TextUtils.isEmpty(appUserId)) {
            appUserId = SharedPrefsHelper.get("userToken", "");
        }
        return appUserId;
    }

    /**
     * 获取cookie索引
     *
     * @return
     */
    public String getCookieId() {
        return cookieId;
    }

    /**
     * 购物车数量的cookieId
     *
     * @param cookieId
     */
    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    /**
     * 获取头像url
     *
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 账户头像
     */
    public void setAvatar(String headimage) {
        this.avatar = headimage;
    }

    /**
     * 获取用户昵称
     *
     * @return
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String name) {
        this.nickname = name;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }


    /**
     * User-Agent，未设置时使用默认格式
     *
     * @return
     */
    public String getUserAgent() {
        // With ver 1.0, os Android9 and empty appSource and ck1, the default is shopappWap/1.0
        // (Android; Android9; Scale/3.00) appSource= ck1=.
        return TextUtils.isEmpty(UserAgent) ? String.format("shopappWap/%s (Android; %s; Scale/3.00) appSource=%s ck1=%s", ver, os, appSource, ck1) : UserAgent;
    }

    public boolean isInitUserAgent() {
        // True only when a custom User-Agent is set and contains appVersion= followed by the
        // current ver.
        return !TextUtils.isEmpty(UserAgent) ? UserAgent.contains("appVersion=" + ver) : false;
    }

}
