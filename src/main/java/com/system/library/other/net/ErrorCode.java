/*
 * Holds the numeric error codes used by the network layer and a set of shared ErrorCode objects
 * that pair a code with a Chinese message for the user. HTTP status values (200, 401, 403, 404,
 * 409, 500) sit beside small local codes 2 to 8 for client-side failures. RESPONSE_NULL uses 8,
 * which has no named int constant. Codes 200 and 500 have no preset object. The static objects are
 * mutable through the setters, so a change made through one reference is seen by every caller
 * using that constant.
 */
package com.system.library.other.net;

import java.io.Serializable;

/**
 * 错误码
 * 
 */
public class ErrorCode implements Serializable {
	
	//成功码
	public static final int REQUEST_SUCCESS_CODE = 200;
	
	//请求服务器成功，但未合法授权
	public static final int REQUEST_UNAUTHORIZED_CODE = 401;
	//请求被禁止，可能被踢下线等
	public static final int REQUEST_FORBIDDEN_CODE = 403;
	//请求无法找到指定的服务
	public static final int REQUEST_SERVICE_NOT_FOUND_CODE = 404;
	//请求的资源产生了冲突，例如登录多个设备
	public static final int REQUEST_CONFLICT_CODE = 409;
	//服务器错误，例如宕机，断电等
	public static final int REQUEST_SERVER_ERROR_CODE = 500;
	//请求网络失败
	public static final int REQUEST_NET_FAILED_CODE = 2;
	//请求超时
	public static final int REQUEST_TIME_OUT_CODE = 3;
	//请求指定本地文件找不到
	public static final int FILE_NOT_FOUND_CODE = 4;
	//程序内部错误
	public static final int GENERIC_ERROR_CODE = 5;
	//解析从服务器上获得的数据失败
	public static final int PARSE_ERROR_CODE = 6;
	//请求超过系统设置的次数
	public static final int REQUEST_BEYOND_TIMES_CODE = 7;
	
	//请求超时     
	public static final ErrorCode REQUEST_TIMEOUT = new ErrorCode(REQUEST_TIME_OUT_CODE, "请求超时了，请重试");
	//解析数据异常
	public static final ErrorCode PARSE_ERROR = new ErrorCode(PARSE_ERROR_CODE, "解析数据出错了");
	//请求服务器成功，但未授权
	public static final ErrorCode REQUEST_UNAUTHORIZED = new ErrorCode(REQUEST_UNAUTHORIZED_CODE, "您无权访问该功能");
	//请求被禁止，可能被踢下线等
	public static final ErrorCode REQUEST_FORBIDDEN = new ErrorCode(REQUEST_FORBIDDEN_CODE, "你还未登录，请先登录");
	//请求超过系统设置的次数
	public static final ErrorCode REQUEST_BEYOND_TIMES = new ErrorCode(REQUEST_BEYOND_TIMES_CODE, "请求失败，请重试");
	//请求无法找到指定的服务
	public static final ErrorCode SERVICE_NOT_FOUND = new ErrorCode(REQUEST_SERVICE_NOT_FOUND_CODE, "服务无法访问");
	//请求网络失败
	public static final ErrorCode NET_FAILED = new ErrorCode(REQUEST_NET_FAILED_CODE, "您未连接网络，请联网后重试");
	//请求的资源产生了冲突，例如登录多个设备
	public static final ErrorCode REQUEST_CONFLICT = new ErrorCode(REQUEST_CONFLICT_CODE, "您可能在其他终端登录，请重新登录");
	//请求指定本地文件找不到
	public static final ErrorCode FILE_NOT_FOUND = new ErrorCode(FILE_NOT_FOUND_CODE, "文件读取失败，请重新上传");
	//未知错误
	public static final ErrorCode GENERIC_ERROR = new ErrorCode(GENERIC_ERROR_CODE, "系统出错了");
	//请求返回为空
	public static final ErrorCode RESPONSE_NULL = new ErrorCode(8, "请求返回为空");

	/** 错误码 */
	private Integer errorCode;

	/** 错误信息 */
	private String errorMessage;

	
	/**
	 * Leaves both fields null; the object is meant to be filled later through the setters.
	 */
	public ErrorCode(){
		
	}
	
	/**
	 * The code is boxed, so null is accepted, and nothing checks it against the constants above or
	 * keeps it matched to the message.
	 */
	public ErrorCode(Integer errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * Unboxing the result to int throws NullPointerException when the code was never set, for
	 * example after the empty constructor.
	 */
	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
