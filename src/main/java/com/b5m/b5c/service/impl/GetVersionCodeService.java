/*
 * Fetches a version code string by issuing a GET request through the SysDataSubmitManager
 * singleton and handing the caller only the data field of the returned SysBaseResult.
 */
package com.b5m.b5c.service.impl;

import android.content.Context;

import com.b5m.b5c.service.IGetVersionCodeService;
import com.system.library.other.callback.SysCallback;
import com.system.library.other.manager.SysDataSubmitManager;
import com.system.library.other.net.ErrorCode;
import com.system.library.other.net.SysBaseResult;
import com.system.library.other.net.vo.SysGetRequestVo;

public class GetVersionCodeService implements IGetVersionCodeService {

    @Override
    public void gotvercode(Context context, String account, String uri, final SysCallback<String> callback) {
        // Bridges the result type: the wrapper is unwrapped on success, while an ErrorCode reaches
        // the caller's callback as received.
        SysCallback<SysBaseResult<String>> serverCallback = new SysCallback<SysBaseResult<String>>() {

            @Override
            public void onSucceed(SysBaseResult<String> entity) {
                callback.onSucceed(entity.getData());
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        };


        SysGetRequestVo reqVo = new SysGetRequestVo();
        // Request data carries the account, and requestUrl carries the uri passed in.
        reqVo.requestDataString = account;
        reqVo.requestUrl = uri;
        SysDataSubmitManager sysDataSubmitManager = SysDataSubmitManager.getInstance();
        sysDataSubmitManager.getDataFromServer(context, reqVo, serverCallback);
    }

}
