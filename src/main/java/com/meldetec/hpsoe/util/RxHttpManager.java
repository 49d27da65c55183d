package com.meldetec.hpsoe.util;

import android.app.Application;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * Sets up RxHttp: the HTTP client and the policy server's base URL. The URL is read from the
 * system property "policy.server.url", so a run or test can point it at another server.
 */
public class RxHttpManager {

    private static final String DEFAULT_BASE_URL = "https://advert.example/";

    public static void init(Application context) {
        RxHttp.init(new OkHttpClient.Builder().build());
        RxHttp.setBaseUrl(System.getProperty("policy.server.url", DEFAULT_BASE_URL));
    }
}
