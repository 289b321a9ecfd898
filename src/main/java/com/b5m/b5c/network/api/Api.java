/*
 * Holds the app's server addresses and request paths. The API_* strings are compile-time
 * constants, so ApiService annotations can use them as paths relative to a base URL. DOMAIN_JAVA
 * and DOMAIN_PHP are read from shared preferences when the class initializes; DOMAIN_JAVA becomes
 * the default base URL in RetrofitClient, and DOMAIN_PHP prefixes the URL_* page addresses.
 */
package com.b5m.b5c.network.api;

import com.b5m.b5c.utils.helper.SharedPrefsHelper;

/**
 * @description: API
 */
public class Api {

    /**
     * 接口域名和HOST地址 <p>
     * 接口API域名地址使用{@link #HOST_JAVA}和{@link #HOST_JAVA_STAGE}，H5地址使用{@link #HOST_PHP}和{@link #HOST_PHP_STAGE}
     */
    public static final String HOST_JAVA = "https://m.shop.example/";
    public static final String HOST_JAVA_STAGE = "https://m.stage.shop.example/";
    public static final String HOST_PHP = "https://m.shop.example/";
    public static final String HOST_PHP_STAGE = "https://m.stage.shop.example/";

    /**
     * Looked up under key javaHost with HOST_JAVA passed as the default. The field is not final,
     * and RetrofitClient.getApiService() reads it on every call, so reassigning it switches which
     * cached service the no-argument call returns.
     */
    public static String DOMAIN_JAVA = SharedPrefsHelper.get("javaHost", HOST_JAVA);
    public static String DOMAIN_PHP  = SharedPrefsHelper.get("phpHost",HOST_PHP);

    /** 用户登录 */
    public static final String API_LOGIN = "site/appload";

    /** 用户注册 */
    public static final String API_REGISTER = "site/appregist";

    /** 获取注册验证码 */
    public static final String API_REGISTER_VERIFYCODE = "app/regcode";

    /** 获取重置密码验证码 */
    public static final String API_RESET_PASSWORD_VERIFYCODE = "app/pwdcode";

    /** 获取旧密码 */
    public static final String API_OLD_PASSWORD = "site/getcurpwd";

    /** 重置密码 */
    public static final String API_REST_PASSWORD = "site/updatepwd";

    /** 获取广告Banner */
    public static final String API_AD_BANNER = "site/today";

    /** 获取用户爱好 */
    public static final String API_PREFERENCE = "site/lovecat";

    /** 获取热门Brand */
    public static final String API_HOT_BRAND = "site/hot";

    /** 获取新品Brand */
    public static final String API_NEW_BRAND = "site/newbrand";

    /** 获取每日精选，分页获取 */
    public static final String API_DAILY_SPECIAL_GOODS = "site/newpush";

    /** 获取购物车数量 */
    public static final String API_CART_NUMBER = "site/showcart";

    /** 获取收藏商品 */
    public static final String API_COLLECT = "site/collectgoods";

    /** API 更新App */
    public static final String API_UPDATE_APP = "getAndrVersion";

    /** API 向后台发送Log的地址 */
    public static final String API_SEND_LOG = "http://track.example/app/__utm.gif{info}";

    /** URL 0元流程 */
    public static final String URL_GOTO_PROCESS = DOMAIN_PHP + "process.html";
    /** URL 一键代发 */
    public static final String URL_ONE_ISSUING = DOMAIN_PHP + "yijiandaifa.html";
    /** URL 在线求购 */
    public static final String URL_ASK_BUY = DOMAIN_PHP + "newbegbuy.html";

    /** URL 关于APP */
    public static final String URL_ABOUT_APP = DOMAIN_PHP + "about.html";

    /** URL 美容彩妆 */
    public static final String URL_BEAUTY_MAKEUP = DOMAIN_PHP + "c-meirongcaizhuang";

    /** URL 服饰鞋包 */
    public static final String URL_CLOTHING_SHOES_BAG = DOMAIN_PHP + "c-fushixiebao";

    /** URL 家居生活 */
    public static final String URL_HOME_LIFE = DOMAIN_PHP + "c-jiajushenghuo";

    /** URL 母婴专区 */
    public static final String URL_BABY = DOMAIN_PHP + "c-muyingzhuanqu";

    /** URL 商品详情 */
    public static final String URL_GOODS_DETAILS = DOMAIN_PHP + "brand-";

    /** URL Login User Agreement */
    public static final String URL_USER_AGREEMENT = DOMAIN_PHP + "user.html?mobile=1";

    /** URL 搜索 */
    public static final String URL_SEARCH = DOMAIN_PHP + "history.html";

    /** URL 求购 */
    public static final String URL_NEW_BEG_BUY = DOMAIN_PHP + "newbegbuy.html?mobile=1";

    /** URL 品牌 */
    public static final String URL_BRAND = DOMAIN_PHP + "brand.html?mobile=1";

    /** URL 购物车 */
    public static final String URL_CART = DOMAIN_PHP + "cart.html?mobile=2";

    /** URL 用户中心 */
    public static final String URL_USER_CENTER = DOMAIN_PHP + "mycenter.html?mobile=1";

}
