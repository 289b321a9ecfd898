/*
 * Stand-in for the JPush push service SDK, which no package registry serves. It keeps only the
 * members the app calls; it connects to no push server and delivers no notification.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;

    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
