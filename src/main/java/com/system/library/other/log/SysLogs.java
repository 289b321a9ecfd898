/*
 * Info logs print only while SysConstants.DEBUG is true, error logs always; String.valueOf turns a
 * null message into the text null.
 */
package com.system.library.other.log;

import android.util.Log;

import com.system.library.commons.SysConstants;

/**
 * <p>
 *    日志: android.util.Log的封装, 信息日志只在调试时输出
 * </p>
 */
public class SysLogs {

    public static void i(String tag, String msg) {
        if (SysConstants.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
