/*
 * Sends statistics events as GET requests whose query is a URL-encoded JSON object of device,
 * user, session and event fields. The shorter send overloads fill omitted arguments with empty
 * strings and call the six-argument form. That form builds the query with getParams, runs the
 * request on an I/O thread and adds its Subscription to a static set that finish clears.
 */
package com.b5m.b5c.utils;

import android.text.TextUtils;
import android.util.Log;

import com.b5m.b5c.feature.App;
import com.b5m.b5c.feature.LogEngine;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EventEntry {

    private static final String TAG = "[EventEntry]";
    /**
     * Static set shared by all instances and assigned only by the constructor, so an EventEntry
     * must exist before send reaches the add call, and each new instance replaces the set.
     */
    private static CompositeSubscription mSubscriptions;

    public static final String STATISTICS_URL = "http://tr.statshost.example/app/__utm.gif?";
    public static final String PRODUCT_ID = "3000";
    public static final String PLATFORM_ID = "1003";
    public static final String CHARSET_ENCODE = "UTF-8";

    public EventEntry() {
        mSubscriptions = new CompositeSubscription();
    }

    public void finish() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    public static void send(EventType eventType) {
        send(eventType, "", "", "", "", "");
    }

    public static void send(EventType eventType, String level1, String level2) {
        send(eventType, level1, level2, "", "", "");
    }

    public static void send(EventType eventType, String level1, String level2, String eventId) {
        send(eventType, level1, level2, eventId, "", "");
    }

    public static void send(EventType eventType, String level1, String level2, String eventId, String label) {
        send(eventType, level1, level2, eventId, label, "");
    }

    public static void send(EventType eventType, String level1, String level2, String eventId, String label, String dl) {
        String host = SharedPrefsHelper.get("javaHost", "");
        // Events go out only when no javaHost is stored or it equals the fixed shop host string;
        // for any other host send does nothing.
        if (TextUtils.isEmpty(host) || "http://m.shophost.example/".equals(host)) {
            String params = getParams(eventType, level1, level2, eventId, label, dl);
            // The encoded JSON follows the question mark that already ends STATISTICS_URL; if
            // encoding failed, getParams returns an empty string and the bare URL is requested.
            Subscription subscribe = LogEngine.sendLogEvent(STATISTICS_URL + params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            Log.d("TAG", "success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("onError", e);
                        }

                        @Override
                        public void onNext(Object o) {
                            Log.d("TAG", "success");
                        }
                    });
            // Kept so finish can unsubscribe requests still in flight.
            mSubscriptions.add(subscribe);
        }
    }

    private static String getParams(EventType eventType, String level1, String level2, String eventId, String label, String dl) {
        // Stays empty if any put or the encoding throws, because it is assigned only after the
        // whole object is built.
        String result = "";
        try {
            JSONObject params = new JSONObject();
            // The device id follows B5CHeader's fallback of telephony id, then MAC address, then
            // derived UUID.
            params.put("uid", B5CHeader.getInstance().getDeviceID(App.getInstance()));
            params.put("mid", B5CHeader.getInstance().getAppUserId());
            params.put("pt", PRODUCT_ID);
            params.put("cl", B5CHeader.getInstance().getChannel());
            params.put("ver", AppUtil.getVersionName(App.getIsntance()));
            params.put("dev", PLATFORM_ID);
            params.put("mod", B5CHeader.getInstance().getDev());
            params.put("l1", level1);
            params.put("l2", level2);
            params.put("et", eventType.getEventType());
            params.put("ei", eventId);
            params.put("li", label);
            params.put("abt", "");
            params.put("sid", B5CHeader.getInstance().getSessionId());

            // The nested ext object carries dl, the login flag (1 or 0), the OS and the MAC
            // address, with the remaining keys sent as empty strings.
            JSONObject ext = new JSONObject();
            ext.put("dl", dl);
            ext.put("il", B5CHeader.getInstance().getLoginCode());
            ext.put("ut", "");
            ext.put("ua", "");
            ext.put("os", B5CHeader.getInstance().getOs());
            ext.put("ldfa", "");
            ext.put("mac", B5CHeader.getInstance().getMacAddress(App.getInstance()));
            params.put("ext", ext);
            // The whole JSON text is URL-encoded as UTF-8, so braces, quotes and colons become
            // percent escapes such as %7B for {.
            result = URLEncoder.encode(params.toString(), CHARSET_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
