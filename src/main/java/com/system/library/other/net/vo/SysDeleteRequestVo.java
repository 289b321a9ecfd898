package com.system.library.other.net.vo;

/**
 * <p>
 *    DELETE请求, requestDataString为查询串
 * </p>
 */
public class SysDeleteRequestVo extends SysRequestVo {

    public String requestDataString;
}
