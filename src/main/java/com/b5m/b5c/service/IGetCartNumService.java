/*
 * Contract for asynchronously fetching an account's cart count from a URL as a string.
 */
package com.b5m.b5c.service;

import android.content.Context;

import com.system.library.other.callback.SysCallback;

public interface IGetCartNumService {

    void getCartNum(Context context, String account, String uri, SysCallback<String> callback);
}
