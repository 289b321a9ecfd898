/*
 * Application subclass that publishes itself through a static reference, tracks activity
 * lifecycles and initialises SDKs in onCreate.
 */
package com.b5m.b5c.feature;

import com.b5m.b5c.receiver.lifecycle.ApplicationLifecycleListener;
import com.belverio.b5m.frameWork.FWApplication;

public class App extends FWApplication {

    private static App sInstance;
    private ApplicationLifecycleListener mLifecycleListener;

    /**
     * Returns null until onCreate has run.
     */
    public static App getIsntance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mLifecycleListener = new ApplicationLifecycleListener();
        registerActivityLifecycleCallbacks(mLifecycleListener);
        SDKInit.initAll(getInstance());
    }

    /**
     * 程序是否在后台运行
     * @return 是否在后台运行
     */
    public boolean isBackground() {
        // Throws NullPointerException if called before onCreate, because the listener is only
        // created there.
        return mLifecycleListener.isBackground();
    }
}
