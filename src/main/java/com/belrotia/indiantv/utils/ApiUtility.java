package com.belrotia.indiantv.utils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the REST API. The base URL is read from the system property
 * "api.base.url" on every call, so it can point at a local server; it defaults to this machine.
 */
public class ApiUtility {

    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8000/";

    private static ApiUtility apiUtility;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private ApiUtility() {
    }

    public static synchronized ApiUtility getInstance() {
        if (apiUtility == null) {
            apiUtility = new ApiUtility();
        }
        return apiUtility;
    }

    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The client of the refresh-token call; it talks to the same server as getRetrofit.
     */
    public Retrofit getRetrofitRefresh() {
        return getRetrofit();
    }
}
