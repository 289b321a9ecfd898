/*
 * Builds Retrofit-backed ApiService proxies and caches one per base URL string, so repeated calls
 * for the same host reuse one instance. Each proxy gets an RxJava call adapter and a Gson
 * converter, and the no-argument form uses whatever Api.DOMAIN_JAVA holds at call time.
 */
package com.b5m.b5c.network;

import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.network.api.ApiService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client instance, one ApiService cached per host address.
 */
public class RetrofitClient {

    @SuppressWarnings("all")
    private static Map<String, ApiService> sApiServiceMap = new ConcurrentHashMap<>();

    public static ApiService getApiService() {
        return getApiService(Api.DOMAIN_JAVA);
    }

    /**
     * A null hostAddress makes ConcurrentHashMap.get throw NullPointerException before any service
     * is built.
     */
    public static ApiService getApiService(String hostAddress) {
        ApiService apiService = sApiServiceMap.get(hostAddress);
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(hostAddress)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            // The check and this put are not one atomic step, so two first calls for the same host
            // can each build a service, and the later put replaces the earlier.
            sApiServiceMap.put(hostAddress, apiService);
        }

        return apiService;
    }
}
