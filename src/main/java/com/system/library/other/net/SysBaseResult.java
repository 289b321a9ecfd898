/*
 * Generic envelope for a server reply: an int code, a message and a payload of type T, with plain
 * accessors. It is Serializable, but serializing an instance works only when the data value is
 * serializable too.
 */
package com.system.library.other.net;

import java.io.Serializable;

/**
 * <p>
 *    服务器返回的数据信封: {"code":..., "message":..., "data":...}
 * </p>
 */
public class SysBaseResult<T> implements Serializable {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
