package com.fenvavan.designs.ceilingdesignsideas.Server;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the design server. Answers are handed to the callbacks on the main
 * thread, where the screens update their views.
 */
public class RetrofitClient {

    /**
     * The design server on this machine; the stand-in in stubs/server listens here.
     */
    public static final String BASE_URL = "http://127.0.0.1:8080/";

    private static RetrofitClient instance;
    private final myapi api;

    private RetrofitClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        api = retrofit.create(myapi.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public myapi getApi() {
        return api;
    }
}
