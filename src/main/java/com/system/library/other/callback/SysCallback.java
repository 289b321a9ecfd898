/*
 * Generic result callback: onSucceed receives the value, onError receives an ErrorCode.
 */
package com.system.library.other.callback;

import com.system.library.other.net.ErrorCode;

/**
 * callback 
 */
public interface SysCallback<T> {

	void onSucceed(T t);

	void onError(ErrorCode errorCode);

}
