/*
 * Declares two Retrofit GET calls: getData fetches any URL as a raw body, and getVCode fetches a
 * fixed relative path parsed into VersionData.
 */
package com.zalvaro.gujarati.calender.retro;

import com.zalvaro.gujarati.calender.model.VersionData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET
    Call<ResponseBody> getData(@Url String url);

    @GET("com.zalvaro.video.editor.json")
    Call<VersionData> getVCode();
}
