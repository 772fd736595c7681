package com.taltator.flitrack.vts.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server APIs on Retrofit; a call is answered as a Call, with its callbacks on the
 * main looper as on a phone, an Observable or a Single.
 */
public final class ApiClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private ApiClient() {
    }

    public static <T> T create(Class<T> api, String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(HTTP)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(api);
    }
}
