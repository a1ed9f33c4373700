/*
 * Retrofit endpoint returning one page of policies. The page and size become query parameters, and
 * the list arrives wrapped in ResDelegate.
 */
package com.telrivik.perception.biz.api;

import com.telrivik.perception.biz.ResDelegate;
import com.telrivik.perception.biz.model.Policy;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PolicyApi {

    //查询政策列表
    @GET("app/policies/query")
    Call<ResDelegate<List<Policy>>> query(@Query("page") int page, @Query("size") int size);
}
