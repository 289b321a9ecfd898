package com.system.library.other.net.vo;

/**
 * <p>
 *    GET请求, requestDataString为查询串
 * </p>
 */
public class SysGetRequestVo extends SysRequestVo {

    public String requestDataString;
}
