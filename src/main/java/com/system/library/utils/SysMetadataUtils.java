/*
 * Reads the app's channel from a manifest meta-data entry, falling back to a fixed default, and
 * maps a channel name to an integer code through a Properties table.
 */
package com.system.library.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.system.library.SysCoreApplication;

import java.util.Properties;

/**
 * <p>
 *    读取清单中的meta-data(渠道)
 * </p>
 */
public class SysMetadataUtils {

    /** 渠道的meta-data名 **/
    public static final String CHANNEL_KEY = "JPUSH_CHANNEL";

    /** 未配置渠道时的默认值 **/
    public static final String DEFAULT_CHANNEL = "B5CWEB";

    /**
     * @return 应用的渠道, 从不为null
     */
    public static String getChannel() {
        try {
            SysCoreApplication app = SysCoreApplication.getInstance();
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // toString also covers meta-data that the platform parsed as a number rather than a
            // string.
            Object value = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
            // fall back to the default channel
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * @return app.properties中渠道对应的编号, 没有或不是数字时为0
     */
    public static int getChannelCode(Properties properties, String channel) {
        if (properties == null || channel == null) {
            return 0;
        }
        try {
            // A missing channel reads as 0, surrounding spaces are trimmed so " 7 " gives 7, and
            // text such as abc falls to the catch and gives 0.
            return Integer.parseInt(properties.getProperty(channel, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
