/*
 * Retrofit GET endpoint that fetches the home screen data wrapped in ResDelegate.
 */
package com.telrivik.perception.biz.api;

import com.telrivik.perception.biz.ResDelegate;
import com.telrivik.perception.biz.model.Home;

import retrofit2.Call;
import retrofit2.http.GET;

public interface HomeApi {

    //获取首页数据
    @GET("app/home")
    Call<ResDelegate<Home>> getHome();
}
