/*
 * Counts activities between onStart and onStop across the whole app; a count of zero means none is
 * visible, which isBackground reports as being in the background.
 */
package com.b5m.b5c.receiver.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台监听: 没有已启动(started)的Activity时应用在后台
 */
public class ApplicationLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    public boolean isBackground() {
        // Also true before any activity has started.
        return startedCount == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Guarded so a stop without a matching start, such as one for an activity started before
        // registration, cannot drive the count below zero.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
