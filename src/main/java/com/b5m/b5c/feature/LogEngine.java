/*
 * Sends a custom log string through the default API service.
 */
package com.b5m.b5c.feature;

import com.b5m.b5c.network.RetrofitClient;

import rx.Observable;

public class LogEngine {
    /**
     * 发送自定义日志事件
     *
     * @param logLnfo
     * @return
     */
    public static Observable<Object> sendLogEvent(String logLnfo) {
        // The string is not checked here and goes to sendLogEvent as is.
        return RetrofitClient.getApiService().sendLogEvent(logLnfo);
    }



}
