/*
 * Adds the form fields, name to value, to a request URL.
 */
package com.system.library.other.net.vo;

import java.util.Map;

/**
 * <p>
 *    POST请求, requestDataMap为表单
 * </p>
 */
public class SysPostRequestVo extends SysRequestVo {

    public Map<String, String> requestDataMap;
}
