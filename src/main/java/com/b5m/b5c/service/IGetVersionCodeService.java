/*
 * Contract for asynchronously fetching a version code string for an account from a URL through a
 * callback.
 */
package com.b5m.b5c.service;

import android.content.Context;

import com.system.library.other.callback.SysCallback;

public interface IGetVersionCodeService {

    void gotvercode(Context context, String account, String uri, SysCallback<String> callback);
}
