package com.system.library.other.net.exception;

/**
 * 请求被禁止异常类，可能是登录超时等
 * 
 */
public class SysRequestForbiddenException extends Exception{
	
	/**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
	public SysRequestForbiddenException() {
		// A checked exception, so callers must catch or declare it. Built this way, getMessage()
		// returns null.
		super();
	}

	/**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public SysRequestForbiddenException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace, the specified detail message
     * and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public SysRequestForbiddenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public SysRequestForbiddenException(Throwable throwable) {
        // The message becomes the cause's toString(), or null when the cause is null.
        super(throwable);
    }
	
	
}
