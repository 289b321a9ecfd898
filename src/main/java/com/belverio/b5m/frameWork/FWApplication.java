/*
 * On start, after the base application's own setup, initializes the shared SysHeader with the
 * application context.
 */
package com.belverio.b5m.frameWork;

import com.system.library.SysCoreApplication;
import com.system.library.other.net.header.SysHeader;

/**
 * Application context for base application
 */

public class FWApplication extends SysCoreApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        /**B5M初始化*/
        SysHeader.getInstance().initB5MHeader(getApplicationContext());
    }
}
