package com.b5m.b5c.feature;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.system.library.other.image.SysImageLoader;
import com.tendcloud.tenddata.TCAgent;

public class SDKInit {
    /**
     * Throws even when called by reflection, so the class only offers static use.
     */
    private SDKInit(){
        throw new UnsupportedOperationException("can not be instantiation");
    }

    public static void initAll(Application app) {
        // The application context is handed to every SDK, so none of them holds an activity.
        Context context = app.getApplicationContext();

        // SysImageLoader initialises ImageLoader with its own configuration (cookie-forwarding
        // downloader, disk cache); ImageLoader keeps the first configuration it is given.
        SysImageLoader.getInstance().init(context, 0, 0, 0, true, true);

        //极光推送
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(Constants.config.DEBUG);
        // 初始化 JPush
        JPushInterface.init(context);

        //TalkingData 统计接口
        TCAgent.init(context, Constants.sdk.TALKING_DATA_APP_ID, Constants.sdk.TALKING_DATA_APP_NAME);
        // 异常报告开启
        TCAgent.setReportUncaughtExceptions(true);



    }
}
