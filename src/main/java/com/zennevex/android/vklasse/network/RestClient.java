package com.zennevex.android.vklasse.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the content server's API. Its address is the setting BASE_URL_PROPERTY (a system
 * property), which points at this machine unless set otherwise. Retrofit calls back on the main
 * thread.
 */
public class RestClient {

    public static final String BASE_URL_PROPERTY = "vklasse.server";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static ApiInterface api;
    private static String apiBaseUrl;

    public static synchronized ApiInterface getApi() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }
}
