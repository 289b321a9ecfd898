/*
 * Holds one shared set of device, app and session values and turns them into request headers,
 * query strings and JSON fields for network calls. initB5MHeader fills most public fields from
 * app.properties in the assets and from the telephony, package and build APIs, so the header
 * builders return empty values until it has run. Login state, user id, cookie id, avatar, nickname
 * and ck1 are read lazily from preferences or taken from WebView cookies by setCookie and
 * setPairs, which also write them back to preferences. The host comes from a content provider and
 * falls back to the value read from the properties.
 */
package com.system.library.other.net.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.system.library.SysCoreApplication;
import com.system.library.other.helper.SysPreferenceHelper;
import com.system.library.other.receiver.SysNetReceiver;
import com.system.library.utils.SysEnctryptUtil;
import com.system.library.utils.SysMetadataUtils;
import com.system.library.utils.WebViewUtil;

import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求头
 */
public class SysHeader {

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each building one.
     */
    public static SysHeader getInstance() {
        if (_instance == null) {
            synchronized (SysHeader.class) {
                if (_instance == null) {
                    _instance = new SysHeader();
                }
            }
        }
        return _instance;
    }

    /**
     * 私有构造方法
     */
    private SysHeader() {}

    /** 单例对象 */
    private static SysHeader _instance = null;
    public String uuid = "";//应用appImei
    public String mob = "";//手机号
    public String os = "";//手机操作系统Android
    public String dev = "";//手机设备HUAWEI HUAWEI MT7-UL00
    public String ver = "";//版本号
    public String channel = "";//渠道
    public String did = "";//设备编码
    /**
     * acos of a value in [-1, 1] gives a number in [0, π]; a random draw of 0.5 gives acos(0) ≈
     * 1.5708.
     */
    public String lat = String.valueOf(Math.acos(2 * Math.random() - 1));
    /**
     * Gives a number in [0, 2π): a draw of 0.25 gives about 1.5708.
     */
    public String lon = String.valueOf(2 * Math.random() * Math.PI);
    public String appSource = ""; //来源
    public int channelCode = 0;
    /**
     * Sent under appkey only by getHead(JSONObject); getNativeHead puts its own literal under that
     * key.
     */
    public String appkey = "ajblcb";

    private String B5MHost;
    private String sessionId;
    public String app_id = "";//唯一标识
    private String isLogin;
    private String UserAgent;
    public String cookieId = "";
    private String appUserId = "";
    private String avatar;
    private String nickname;
    /**
     * Starts empty so getCk1 falls back to preferences until setPairs sees a ck1 cookie.
     */
    private String ck1 = "";

    public void initB5MHeader(Context ctx) {
        Properties properties = new Properties();
        // If the asset is missing or unreadable the exception is caught and the properties stay
        // empty, so host and appSource below take their defaults.
        try {
            AssetManager assetManager = SysCoreApplication.getInstance().getAssets();
            InputStream inputStream = assetManager.open("app.properties");
            properties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A UUID derived from hashes of the telephony and Android ids, not the raw device id.
        this.uuid = getDeviceUUID(ctx);
        this.mob = getPhoneNumber(ctx);
        this.os = "Android" + Build.VERSION.RELEASE;//手机操作系统Android
        this.dev = Build.MANUFACTURER + Build.MODEL; //手机设备HUAWEI HUAWEI MT7-UL00
        PackageInfo packageInfo = getVer(ctx);//版本号
        this.ver = packageInfo != null ? packageInfo.versionName : "";
        // Strips a debug suffix, e.g. "2.3.1-debug" becomes "2.3.1"; a missing package gives "",
        // which replace leaves as it is.
        this.ver = this.ver.replace("-debug", "");
        this.channel = SysMetadataUtils.getChannel();//渠道
        this.channelCode = SysMetadataUtils.getChannelCode(properties, this.channel);
        this.B5MHost = properties.containsKey("host") ? properties.getProperty("host") : "http://m.shop.example";
        this.appSource = properties.containsKey("appSource") ? properties.getProperty("appSource") : "b5m";
        // app_id and did get the same value, which getDeviceID may take from telephony, the MAC
        // address or the derived UUID.
        this.app_id = this.did = getDeviceID(ctx);

        // May be empty, which getUserAgent and isInitUserAgent treat as no stored agent.
        UserAgent = SysPreferenceHelper.readStringValue("UA");
    }

    public PackageInfo getVer(Context ctx) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * A TreeMap keeps keys in String order, so getWapHeader emits appSource, c, channelCode, d,
     * did, n, os, v in that order.
     */
    public TreeMap<String, Object> getHead() {
        TreeMap<String, Object> head = new TreeMap<>();
        head.put("v", this.ver);
        head.put("c", getInstance().channel);
        head.put("n", "Android");
        head.put("os", this.os);
        head.put("d", Build.MANUFACTURER + Build.MODEL);
        head.put("did", this.did);
        head.put("appSource", this.appSource);
        head.put("channelCode", this.channelCode);
        return head;
    }

    /**
     * 获取Wap的头部
     */
    public String getWapHeader() {
        TreeMap<String, Object> map = getHead();

        // Joins entries as key=value separated by "&" without URL-encoding; {a=1, b=2} gives
        // "a=1&b=2", an empty map gives "", and a null value is written as "null".
        String header = "";
        Iterator<String> its = map.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next();
            Object value = map.get(key);
            String param = key + "=" + value;
            header += param;
            if (its.hasNext()) {
                header += "&";
            }
        }
        return header;
    }

    /**
     * 获取Wap的头部
     */
    public String getWapHeader(TreeMap<String, Object> map) {
        // Same joining as the no-argument overload but over the caller's map, whose iteration
        // order decides the output order.
        String header = "";
        Iterator<String> its = map.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next();
            Object value = map.get(key);
            String param = key + "=" + value;
            header += param;
            if (its.hasNext()) {
                header += "&";
            }
        }
        return header;
    }

    /**
     * Mutates and returns the caller's object; appUserId is read from preferences on each call
     * rather than from the cached field, and t is the current time in milliseconds.
     */
    public JSONObject getHead(JSONObject jsonObject) {
        try {
            jsonObject.put("age", 22);
            jsonObject.put("appOs", this.os);
            jsonObject.put("appDevice", this.dev);
            jsonObject.put("appChannel", this.channel);
            jsonObject.put("dev", this.dev);
            jsonObject.put("appUserId", SysPreferenceHelper.readStringValue("userId"));
            jsonObject.put("appImei", uuid);
            jsonObject.put("mob", mob);
            jsonObject.put("t", System.currentTimeMillis());
            jsonObject.put("did", did);
            jsonObject.put("appVersion", ver);
            jsonObject.put("appkey", appkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public HashMap<String, String> getNativeHead(Context context) {
        // A new map per call, so t is fresh each time; the "" + prefixes turn a null value into
        // the text "null".
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", "zh-Hans;q=1");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        headers.put("Age", "18");
        headers.put("User-Agent", "" + getUserAgent());
        headers.put("appsource", this.appSource);
        headers.put("appChannel", this.channel);
        headers.put("appDevice", "Android");
        // getDeviceID is queried again here rather than reusing did, so it reflects the current
        // telephony and MAC state.
        headers.put("appImei", "" + getDeviceID(context));
        headers.put("appOs", this.os);
        headers.put("appUserId", "" + SysPreferenceHelper.readStringValue("userId"));
        headers.put("appVersion", getInstance().ver);
        headers.put("appkey", "12217906");
        headers.put("dev", "Android");
        headers.put("did", "" + getDeviceID(context));
        headers.put("t", "" + System.currentTimeMillis());
        headers.put("channelCode", "" + this.channelCode);
        headers.put("cookieId", this.cookieId);
        return headers;
    }

    /**
     * Writes into the caller's map and overwrites any entries with these keys; sid is created on
     * the first call and reused afterwards.
     */
    public void appendHeaderParams(Map<String, String> params) {

        params.put("ip", getInstance().getLocalIpAddress());
        params.put("sid", getInstance().getSessionId());
        params.put("pt", "1800");
        params.put("mac", getInstance().getMacAddress(SysCoreApplication.getInstance()));
        params.put("uuid", getInstance().uuid);
        params.put("mod", getInstance().dev);
        params.put("ck1", getInstance().getCk1());
    }


    public String getDeviceID(Context context) {
        // Falls back in order: telephony device id, then MAC address, then the derived UUID when
        // both are empty.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String did = tm.getDeviceId();
        if (TextUtils.isEmpty(did)) {
            if (TextUtils.isEmpty(getMacAddress(context))) {
                did = getDeviceUUID(context);
            } else {
                did = getMacAddress(context);
            }
        }
        return did;
    }

    /**
     * 获取mac地址
     */
    public String getMacAddress(Context ctx) {

        String macAddress = null;

        // Below API 23 the MAC comes from the Wi-Fi connection info; from 23 up it is read from
        // the network interfaces instead.
        if (Build.VERSION.SDK_INT < 23) {
            WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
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
     * Keeps the hardware address of the last interface that has one, so the result depends on
     * enumeration order; returns null when none has an address or enumeration fails.
     */
    private String getLocalMacAddress() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. 0x0A, 0x1B
                    // gives "0A:1B:" before the trailing colon is removed.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macSerial = buf.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 获取手机的唯一标示
     */
    private String getDeviceUUID(Context ctx) {

        final TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // The "" + prefix turns a null id into "null" so hashCode below can be called on each
        // value.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(
                ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android id hash forms the high 64 bits; the low 64 bits hold the device id hash
        // shifted up and the SIM serial hash, masked so a negative int such as -1 does not
        // sign-extend over the shifted half.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32)
                        | (tmSerial.hashCode() & 0xffffffffL));

        return deviceUuid.toString();
    }

    /**
     * method desc：获取手机号码
     */
    private String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Whatever the telephony service reports, which may be null or empty on devices without a
        // stored number.
        return telephonyManager.getLine1Number();
    }

    public String getSessionId() {
        // Created once per instance from a random UUID run through makeMd5Sum, then reused for
        // every later call.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = SysEnctryptUtil.makeMd5Sum(UUID.randomUUID().toString().getBytes());
        }
        return sessionId;
    }

    public String getLocalIpAddress() {
        return SysNetReceiver.getLocalIpAddress();
    }

    public boolean getIsLogin() {
        // Reloads from preferences only while the cached value is empty; only the exact text
        // "true" counts as logged in.
        if (TextUtils.isEmpty(isLogin)) {
            isLogin = SysPreferenceHelper.readStringValue("login");
        }
        return "true".equals(isLogin);
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
        // Updates memory and preferences together so a later lazy read returns the same value.
        SysPreferenceHelper.saveStringValue("login", isLogin);
    }

    public int getLoginCode() {
        if (TextUtils.isEmpty(isLogin)) {
            isLogin = SysPreferenceHelper.readStringValue("login");
        }
        return "true".equals(isLogin) ? 1 : 0;
    }

    public int getVipCode() {
        // Read from preferences on every call; nothing here caches it.
        return SysPreferenceHelper.readBooleanValue("isVip") ? 1 : 0;
    }

    public String getAppUserId() {
        // Loaded from preferences only when the cached value is empty, e.g. before any token
        // cookie was parsed.
        if (TextUtils.isEmpty(appUserId)) {
            appUserId = SysPreferenceHelper.readStringValue("userId");
        }
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
        SysPreferenceHelper.saveStringValue("userId", appUserId);
    }

    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        // Memory only; unlike setAppUserId it does not write to preferences, though setPairs does
        // for a cookieId cookie.
        this.cookieId = cookieId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 同步cookie
     */
    public void setCookie(String url) {
        // Syncs WebView cookies first, then splits the cookie string on ";", so "login=true;
        // token=abc" yields "login=true" and " token=abc", whose leading space setPairs trims from
        // the key.
        CookieSyncManager.getInstance().sync();
        if (!TextUtils.isEmpty(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            String value = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(value)) {
                Log.i("setCookie", "==========" + url);
                String[] cs = value.split(";");
                for (int i = 0; i < cs.length; i++) {
                    setPairs(cs[i]);
                }
            }
        }
    }

    public void setPairs(String pairs) {
        // The limit of 2 keeps values containing "=" whole, so "ck1=a=b" gives key ck1 and value
        // "a=b"; a piece without "=" is skipped.
        String[] pair = pairs.split("=", 2);
        String cookieName = null;

        if (pair.length == 2) {
            try {
                String cookieValue = WebViewUtil.fixEncoding(pair[1]);
                String cookieKey = pair[0].trim();

                if (cookieKey.equals("login")) {
                    isLogin = cookieValue;
                } else if (cookieKey.equals("token")) {
                    // A token cookie is stored under the preference key userId, which getAppUserId
                    // and both header builders read.
                    cookieName = "userId";
                    appUserId = cookieValue;
                } else if (cookieKey.equals("cookieId")) {
                    cookieId = cookieValue;
                } else if (cookieKey.equals("avatar")) {
                    avatar = cookieValue;
                } else if (cookieKey.equals("nickname")) {
                    nickname = cookieValue;
                } else if (cookieKey.equals("ck1")) {
                    ck1 = cookieValue;
                }

                // Keys not matched above are still saved to preferences under their own name.
                if (TextUtils.isEmpty(cookieName)) {
                    cookieName = cookieKey;
                }
                SysPreferenceHelper.saveStringValue(cookieName, cookieValue);
                Log.i("setCookie", cookieName + "==========");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * 获取cookie
     */
    public String getCookieValue(String urlString, String name) {
        // Returns the decoded value of the first cookie whose trimmed name equals name, or null
        // when the url is empty, no cookies exist or none matches.
        CookieSyncManager.getInstance().sync();
        if (TextUtils.isEmpty(urlString))
            return null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(urlString);
        if (TextUtils.isEmpty(cookieStr)) {
            return null;
        }

        String[] cs = cookieStr.split(";");
        String cookieValue = null;

        for (int i = 0; i < cs.length; i++) {
            String[] pair = cs[i].split("=", 2);

            if (pair.length == 2) {
                try {
                    cookieValue = WebViewUtil.fixEncoding(pair[1]);
                    String cookieKey = pair[0].trim();
                    if (name.equals(cookieKey)) {
                        return cookieValue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public String getUserAgent() {
        // A stored agent wins; otherwise one is built from ver, os, appSource and the in-memory
        // ck1, which is empty until a ck1 cookie is parsed.
        if (!TextUtils.isEmpty(UserAgent)) {
            return UserAgent;
        } else {
            return String.format("b5cWap/%s (Android; %s; Scale/3.00) appSource=%s ck1=%s",
                    ver, os, appSource, ck1);
        }
    }

    public void setUserAgent(String userAgent) {
        // Empty input is ignored, so a stored agent cannot be cleared through this setter.
        if (!TextUtils.isEmpty(userAgent)) {
            UserAgent = userAgent;
            SysPreferenceHelper.saveStringValue("UA", UserAgent);
        }
    }

    public boolean isInitUserAgent() {
        // True only when a stored agent exists and contains "appVersion=" plus the current ver,
        // e.g. "appVersion=2.3.1" for ver 2.3.1.
        boolean isNotEmpty = !TextUtils.isEmpty(UserAgent);
        if (isNotEmpty) {
            return UserAgent.contains("appVersion=" + ver); //判断版本够不够新
        }
        return isNotEmpty;
    }

    public String getB5MHost() {
        // Takes the host column of the first provider row with type 1; with no cursor or no rows
        // it returns the host read from the properties.
        Uri uri = Uri.parse("content://com.b5m.host.provide/b5m_hosts");
        Cursor cursor = SysCoreApplication.getInstance().getContentResolver().query(uri, null, "type=?", new String[]{"1"}, null);
        String host = B5MHost;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                host = cursor.getString(cursor.getColumnIndex("host"));
                break;
            }
            cursor.close();
        }
        return host;
    }

    public String getB5MHost(String domain) {
        Uri uri = Uri.parse("content://com.b5m.host.provide/b5m_hosts");
        Cursor cursor = SysCoreApplication.getInstance().getContentResolver().query(uri, null, "type=?", new String[]{"1"}, null);
        String host = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                host = cursor.getString(cursor.getColumnIndex("host")).replaceFirst("m", domain);
                break;
            }
            cursor.close();
        }
        // 没有查到时使用默认host
        if (host == null) {
            host = B5MHost.replaceFirst("m", domain);
        }
        return host;
    }

    public String getCk1() {
        // Prefers the value parsed from cookies and otherwise reads the one setPairs saved to
        // preferences.
        return TextUtils.isEmpty(ck1) ? SysPreferenceHelper.readStringValue("ck1") : ck1;
    }
}
