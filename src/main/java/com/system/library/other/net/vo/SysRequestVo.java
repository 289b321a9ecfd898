/*
 * Serializable base of the request objects, holding only the target URL.
 */
package com.system.library.other.net.vo;

import java.io.Serializable;

/**
 * <p>
 *    请求: requestUrl为路径(由requestHost补全)或完整地址
 * </p>
 */
public abstract class SysRequestVo implements Serializable {

    public String requestUrl;
}
