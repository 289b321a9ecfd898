/*
 * Holds the running application object in a static field so code without a Context can reach it.
 */
package com.system.library;

import android.app.Application;

/**
 * <p>
 *    公共库应用程序主类
 * </p>
 */
public class SysCoreApplication extends Application {

    private static SysCoreApplication mInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static SysCoreApplication getInstance() {
        return mInstance;
    }

    /**
     * 主程序
     */
    @Override
    public void onCreate() {

        // 本类赋值
        super.onCreate();
        mInstance = this;
    }

}
