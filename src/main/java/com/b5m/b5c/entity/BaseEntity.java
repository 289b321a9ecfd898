/*
 * Response envelope with a status code, a payload and two message fields; each message getter
 * falls back to the other field when its own is null.
 */
package com.b5m.b5c.entity;

/**
 * 接口返回的数据信封: {"code":2000, "msg":"..", "message":"..", "data":..}
 * 登录读msg, 其余读message; 只有一个时两者互为后备
 */
public class BaseEntity<T> {

    private int code;

    private String msg;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg != null ? msg : message;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public T getData() {
        return data;
    }
}
