/*
 * An exception that carries an arbitrary error object in place of a message, read back through
 * getErr.
 */
package com.system.library.other.net.exception;

/**
 * 请求服务器内部错误异常类
 * 
 */
public class SysRequestServerErrorException extends Exception {

	Object err;
	
	public SysRequestServerErrorException(Object err){
		this.err = err;
	}

	public Object getErr() {
		return err;
	}

	public void setErr(Object err) {
		this.err = err;
	}
	
	
}
