/*
 * One stored cookie as a plain serializable bean: the URI it belongs to, the cookie's name under
 * cookieKey, and its value. The accessors do no checks, so any field may be null.
 */
package com.system.library.other.po;

import java.io.Serializable;

/**
 * <p>
 *    cookie表(uri, cookieKey, cookieValue)的一行; 为null的字段不写入
 * </p>
 */
public class SysCookiePo implements Serializable {

    private String uri;

    private String cookieKey;

    private String cookieValue;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
