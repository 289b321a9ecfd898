/*
 * Contract for cookies stored by URI and cookie name: lookups by URI or by URI and name, plus
 * save, update and delete operations that each return a boolean.
 */
package com.system.library.service;

import com.system.library.other.po.SysCookiePo;

import java.util.List;

/**
 * <p>
 *    cookie服务
 * </p>
 */
public interface SysICookieService {

    /** @return 该uri的全部cookie, 从不为null **/
    List<SysCookiePo> getCookiesByUri(String uri);

    /** @return 该uri与key的cookie, 没有时为null **/
    SysCookiePo getCookieByUriAndKey(String uri, String cookieKey);

    boolean saveCookie(String uri, String cookieKey, String cookieValue);

    boolean update(SysCookiePo cookie);

    boolean deleteCookieByUriAndKey(String uri, String cookieKey);

    boolean deleteAllCookies();
}
