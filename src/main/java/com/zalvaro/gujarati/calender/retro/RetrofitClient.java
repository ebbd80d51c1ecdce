/*
 * Builds Retrofit clients that convert bodies with Gson and post callbacks to the Android main
 * thread, taking the base URL from the server.url system property or a default. Each method builds
 * a fresh instance and also stores it in the static field, so that field holds whichever client
 * was built last.
 */
package com.zalvaro.gujarati.calender.retro;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "https://appserver.example/android/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on Android (not detected under Robolectric)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit;
    }

    /**
     * Builds the same configuration as getRetrofit.
     */
    public static Retrofit createRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "https://appserver.example/android/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit;
    }

    public static Retrofit getVersionRetrofit() {
        // Appends version/ to the base URL; Retrofit rejects a base URL without a trailing slash,
        // so server.url must end with / here and in the other builders.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "https://appserver.example/android/") + "version/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit;
    }
}
