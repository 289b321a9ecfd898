/*
 * Declares the HTTP endpoints as a Retrofit interface that RetrofitClient turns into a proxy bound
 * to one base URL. Each method returns an RxJava 1 Observable that issues the request when
 * subscribed, and Gson parses the body into the declared type. Form-encoded posts send their
 * fields in the body, and GET parameters go in the query string.
 */
package com.b5m.b5c.network.api;

import com.b5m.b5c.entity.BaseEntity;
import com.b5m.b5c.entity.CartGoodsNumEntity;
import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.b5m.b5c.entity.DailySpecialDataEntity;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;
import com.b5m.b5c.entity.PreferenceEntity;
import com.b5m.b5c.entity.UpdateEntity;
import com.b5m.b5c.entity.VerifyCodeEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Description:Api service interface.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST(Api.API_LOGIN)
    Observable<BaseEntity<String>> login(@Field("account") String account,
                                         @Field("pwd") String pwd);

    /**
     * With encoded = true, keys and values are sent exactly as given, so the caller must pass
     * already URL-encoded text. A null key or value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST(Api.API_REGISTER)
    Observable<BaseEntity<String>> register(@FieldMap(encoded = true) Map<String, String> requestMap);

    /**
     * The reply is parsed directly into VerifyCodeEntity rather than wrapped in BaseEntity like
     * the other calls.
     */
    @FormUrlEncoded
    @POST(Api.API_REGISTER_VERIFYCODE)
    Observable<VerifyCodeEntity> getVerifyCodeByRegister(@Field("mobile") String phone);

    @FormUrlEncoded
    @POST(Api.API_RESET_PASSWORD_VERIFYCODE)
    Observable<BaseEntity<String>> getVerifyCodeByRestPassword(@Field("mobile") String phone);

    /**
     * For example, getOldPassword("123") requests site/getcurpwd?account=123 relative to the base
     * URL.
     */
    @GET(Api.API_OLD_PASSWORD)
    Observable<BaseEntity<String>> getOldPassword(@Query("account") String phone);

    @FormUrlEncoded
    @POST(Api.API_REST_PASSWORD)
    Observable<BaseEntity<String>> resetPassword(@Field("account") String phone,
                                         @Field("oldpwd") String oldPassword,
                                         @Field("newpwd") String newPassword);

    @GET(Api.API_UPDATE_APP)
    Observable<BaseEntity<UpdateEntity>> checkUpdate();

    @GET(Api.API_PREFERENCE)
    Observable<BaseEntity<PreferenceEntity>> getAllPreference();

    @GET(Api.API_AD_BANNER)
    Observable<BaseEntity<List<DailySpecialBannerEntity>>> getDailySpecialBanner();

    @GET(Api.API_DAILY_SPECIAL_GOODS)
    Observable<BaseEntity<List<DailySpecialDataEntity>>> getDailySpecialGoods();

    @GET(Api.API_HOT_BRAND)
    Observable<BaseEntity<List<DailySpecialHotBrandEntity>>> getDailySpecialHotBrand();

    @GET(Api.API_NEW_BRAND)
    Observable<BaseEntity<List<DailySpecialNewBrandEntity>>> getDailySpecialNewBrand();


    /**
     * The local token is sent under the query name account.
     */
    @GET(Api.API_CART_NUMBER)
    Observable<BaseEntity<CartGoodsNumEntity>> getCartNumber(@Query("account") String localToken);

    @GET(Api.API_COLLECT)
    Observable<BaseEntity<List<String>>> getGoodsCollect(@Query("custId") String custId);

    /**
     * 向服务器发送Log
     */
    @GET
    Observable<Object> sendLogEvent(@Url String url);

}
