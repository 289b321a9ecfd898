/*
 * Holds one lazily created OkHttpClient for the whole app and turns get, post, delete and upload
 * calls into asynchronous calls whose results reach the given Callback. Common headers are added
 * only to calls made after initInterceptor has run. initCookie can later swap the in-memory cookie
 * store for a persistent one, and calls made after that use the new store.
 */
package com.system.library.other.manager;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.system.library.other.net.cookie.SysMutilDomainCookieStore;
import com.system.library.other.net.cookie.SysPersistenceCookieStore;
import com.system.library.other.net.header.SysHeader;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 *    OkHttp(2.x)请求管理: 异步的get、post、delete、上传, 共用一个cookie管理器
 * </p>
 */
public class SysOkHttpManager {

    private static final long TIMEOUT_SECONDS = 30;

    private final OkHttpClient client = new OkHttpClient();

    /** 当前的cookie管理器, SysImageDownloader把其中的cookie带到图片请求里 **/
    public volatile CookieManager cookieManager =
            new CookieManager(new SysMutilDomainCookieStore(), CookiePolicy.ACCEPT_ALL);

    /**
     * Guards initInterceptor so the header interceptor is added at most once; it is read and
     * written only inside the synchronized method.
     */
    private boolean interceptorAdded;

    private static class SingletonHolder {
        private static final SysOkHttpManager instance = new SysOkHttpManager();
    }

    public static SysOkHttpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Connect, read and write timeouts all use TIMEOUT_SECONDS, and the first cookie handler is
     * the in-memory multi-domain store.
     */
    private SysOkHttpManager() {
        client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setWriteTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setCookieHandler(cookieManager);
    }

    /**
     * 每个请求带上SysHeader的公共头(只加一次)
     */
    public synchronized void initInterceptor(final Context cxt) {
        // A later call with a different Context is ignored; the Context from the first call is
        // used for every request.
        if (interceptorAdded) {
            return;
        }
        interceptorAdded = true;
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                try {
                    for (Map.Entry<String, String> header : SysHeader.getInstance().getNativeHead(cxt).entrySet()) {
                        // Null values are skipped, and header() replaces any value the request
                        // already set under the same name.
                        if (header.getValue() != null) {
                            builder.header(header.getKey(), header.getValue());
                        }
                    }
                } catch (RuntimeException e) {
                    // the device ids need READ_PHONE_STATE: the request goes out without them
                }
                return chain.proceed(builder.build());
            }
        });
    }

    /**
     * 以持久化的存储替换cookie管理器, 并放入数据库中读出的cookie
     */
    public void initCookie(Context cxt, URI uri, List<HttpCookie> cookies) {
        // The cookies list must not be null; every cookie is added under the same uri.
        SysPersistenceCookieStore store = new SysPersistenceCookieStore(cxt);
        for (HttpCookie cookie : cookies) {
            // the rows keep no path: a cookie without one would never be sent
            if (cookie.getPath() == null) {
                cookie.setPath("/");
            }
            store.add(uri, cookie);
        }
        // Cookies held by the previous manager are not moved over; the volatile write lets other
        // threads see the new manager, and the client is pointed at it as well.
        cookieManager = new CookieManager(store, CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);
    }

    /** 查询串data接在url后 **/
    private static String withQuery(String url, String data) {
        if (data == null || data.isEmpty()) {
            return url;
        }
        // A url already ending in ?, & or = takes data as is, so base?id= plus 5 gives base?id=5.
        if (url.endsWith("?") || url.endsWith("&") || url.endsWith("=")) {
            return url + data;
        }
        // Otherwise the separator depends on an existing query: /a plus x=1 gives /a?x=1, while
        // /a?y=2 plus x=1 gives /a?y=2&x=1.
        return url + (url.contains("?") ? "&" : "?") + data;
    }

    private void enqueue(Request request, Callback callback) {
        // enqueue returns at once; the callback runs on an OkHttp background thread, not the main
        // thread.
        client.newCall(request).enqueue(callback);
    }

    public void get(String url, String data, Callback callback) {
        enqueue(new Request.Builder().url(withQuery(url, data)).get().build(), callback);
    }

    public void post(String url, Map<String, String> params, Callback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // A null map sends an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public void delete(String url, String data, Callback callback) {
        enqueue(new Request.Builder().url(withQuery(url, data)).delete().build(), callback);
    }

    public void upload(String url, File file, Callback callback) {
        // Sends one multipart form part named file, carrying the file's name and its raw bytes as
        // application/octet-stream.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }
}
