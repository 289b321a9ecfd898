package com.system.library.dao;

import com.system.library.other.po.SysCookiePo;

import java.util.List;

/**
 * <p>
 *    Cookie的抽象类
 * </p>
 */
public interface SysICookieDao {

    /**
     * 根据Uri查询
     * @param uri Uri
     * @return 记录列表
     */
    List<SysCookiePo> queryList(String uri);

    /**
     * 根据uri和key查询
     * @param uri Uri
     * @param cookieKey Key
     * @return 记录
     */
    SysCookiePo query(String uri,String cookieKey);

    /**
     * 查询所有
     * @return 所有记录
     */
    List<SysCookiePo> queryAll();

    /**
     * 插入Cookie
     * @param cookie Cookie
     * @return 插入结果
     */
    boolean insert(SysCookiePo cookie);

    /**
     * 根据Uri和Key删除
     * @param uri Uri
     * @param cookieKey Key
     * @return 删除结果
     */
    boolean delete(String uri,String cookieKey);

    /**
     * 根据Uri删除
     *
     * @param uri Uri
     * @return 删除结果
     */
    boolean delete(String uri);

    /**
     * 删除所有
     * @return 删除结果
     */
    boolean deleteAll();

    /**
     * 更新Cookie
     * @param cookie Cookie
     * @return 更新结果
     */
    boolean update(SysCookiePo cookie);
}
