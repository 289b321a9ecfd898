package com.system.library.commons;

/**
 * <p>
 *     公共常量
 * </p>
 */
public class SysConstants {

	/** 调试标识 **/
	public final static boolean DEBUG = false;

	/** 是否允许WebView调试 **/
	public static final boolean WebViewDebugMode = true;
}
