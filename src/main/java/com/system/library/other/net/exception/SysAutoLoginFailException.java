package com.system.library.other.net.exception;

/**
 * 自動登錄失敗
 * 
 *
 */
public class SysAutoLoginFailException  extends Exception {

	/**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
	public SysAutoLoginFailException() {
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
    public SysAutoLoginFailException(String detailMessage) {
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
    public SysAutoLoginFailException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public SysAutoLoginFailException(Throwable throwable) {
        // The message becomes the cause's toString(), or null when the cause is null.
        super(throwable);
    }
	
	
}
