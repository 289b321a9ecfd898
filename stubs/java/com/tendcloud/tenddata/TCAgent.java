/*
 * Stand-in for the TalkingData analytics SDK, which no package registry serves. It keeps only the
 * members the app calls and reports nothing anywhere.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    private static Context context;

    private static boolean reportUncaughtExceptions;

    public static void init(Context appContext, String appId, String channelId) {
        context = appContext.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }
}
