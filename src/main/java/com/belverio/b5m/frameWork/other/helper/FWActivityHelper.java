/*
 * Starts activities from a Context or a Fragment and can merge a Bundle into the Intent's extras.
 * Context-based starts go through start, which adds the new-task flag for non-Activity contexts
 * and logs instead of throwing when nothing handles the intent. The Fragment overloads call
 * Fragment.startActivity directly, without that catch.
 */
package com.belverio.b5m.frameWork.other.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 启动Activity: 附加的Bundle平铺为Intent的extras
 */
public class FWActivityHelper {

    private static final String TAG = "FWActivityHelper";

    public static void startActivity(Context ctx, String action) {
        startActivity(ctx, action, null);
    }

    /**
     * 按action启动; 没有Activity处理该action时只记日志
     */
    public static void startActivity(Context ctx, String action, Bundle extras) {
        // Limiting the implicit intent to this app's package keeps activities of other apps from
        // matching the action.
        Intent intent = new Intent(action).setPackage(ctx.getPackageName());
        start(ctx, intent, extras);
    }

    public static void startActivity(Context ctx, Class<?> target) {
        start(ctx, new Intent(ctx, target), null);
    }

    public static void startActivity(Fragment f, Class<?> target) {
        f.startActivity(new Intent(f.getActivity(), target));
    }

    public static void startActivity(Fragment f, Intent intent, Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        f.startActivity(intent);
    }

    public static void startActivity2(Fragment f, Intent intent, Bundle extras) {
        startActivity(f, intent, extras);
    }

    private static void start(Context ctx, Intent intent, Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(ctx instanceof Activity)) {
            // A start from a non-Activity context such as the Application or a Service requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent);
        }
    }
}
