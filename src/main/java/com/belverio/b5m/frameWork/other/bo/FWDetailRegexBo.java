/*
 * Serializable holder that pairs a host value with the regular expressions for detail-page
 * addresses under that host, read and written through plain accessors.
 */
package com.belverio.b5m.frameWork.other.bo;

import java.io.Serializable;

/**
 * 详情页地址规则: host为域名的MD5, regex为该域名下详情页的正则
 */
public class FWDetailRegexBo implements Serializable {

    private String host;

    private String[] regex;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String[] getRegex() {
        return regex;
    }

    public void setRegex(String[] regex) {
        this.regex = regex;
    }
}
