/*
 * Implements the cookie service by passing each call straight to a cookie DAO built from the given
 * Context. Only getCookiesByUri adds logic of its own, and saveCookie first packs its three
 * strings into a SysCookiePo.
 */
package com.system.library.service.impl;

import android.content.Context;

import com.system.library.dao.SysICookieDao;
import com.system.library.dao.impl.SysCookieDaoImpl;
import com.system.library.other.po.SysCookiePo;
import com.system.library.service.SysICookieService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *    cookie服务: 由SysCookieDaoImpl存入应用的数据库
 * </p>
 */
public class SysCookieServiceImpl implements SysICookieService {

    private SysICookieDao cookieDao;

    public SysCookieServiceImpl(Context context) {
        this.cookieDao = new SysCookieDaoImpl(context);
    }

    @Override
    public List<SysCookiePo> getCookiesByUri(String uri) {
        // SysDataSubmitManager passes a null host when no request host was set
        if (uri == null) {
            // A fresh empty list keeps the interface's never-null promise without touching the
            // DAO.
            return new ArrayList<>();
        }
        return cookieDao.queryList(uri);
    }

    @Override
    public SysCookiePo getCookieByUriAndKey(String uri, String cookieKey) {
        return cookieDao.query(uri, cookieKey);
    }

    @Override
    public boolean saveCookie(String uri, String cookieKey, String cookieValue) {
        // No existence check happens here, so saving a uri and key that are already stored is left
        // to the DAO's insert.
        SysCookiePo po = new SysCookiePo();
        po.setUri(uri);
        po.setCookieKey(cookieKey);
        po.setCookieValue(cookieValue);
        return cookieDao.insert(po);
    }

    @Override
    public boolean update(SysCookiePo cookie) {
        return cookieDao.update(cookie);
    }

    @Override
    public boolean deleteCookieByUriAndKey(String uri, String cookieKey) {
        return cookieDao.delete(uri, cookieKey);
    }

    @Override
    public boolean deleteAllCookies() {
        return cookieDao.deleteAll();
    }
}
