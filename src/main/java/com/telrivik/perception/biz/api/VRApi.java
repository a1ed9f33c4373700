/*
 * Retrofit endpoint that fetches the whole AR/VR list in one unpaged GET, wrapped in ResDelegate.
 */
package com.telrivik.perception.biz.api;

import com.telrivik.perception.biz.ResDelegate;
import com.telrivik.perception.biz.model.VR;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VRApi {

    //查询AR/VR
    @GET("app/vr/query")
    Call<ResDelegate<List<VR>>> query();
}
