/*
 * Error logging under one fixed tag; String.valueOf turns a null message into the text "null"
 * instead of failing.
 */
package com.b5m.b5c.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "b5c";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
