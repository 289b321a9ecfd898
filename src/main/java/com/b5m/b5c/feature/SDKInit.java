package com.b5m.b5c.feature;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

        ImageLoaderConfiguration configImg = new ImageLoaderConfiguration.Builder(context).build();
        // ImageLoader must be initialised before any image is loaded through it.
        ImageLoader.getInstance().init(configImg);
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
