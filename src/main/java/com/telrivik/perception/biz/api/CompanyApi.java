/*
 * Retrofit endpoints for companies: a paged list query and a lookup of one company by id, both
 * wrapped in ResDelegate.
 */
package com.telrivik.perception.biz.api;

import com.telrivik.perception.biz.ResDelegate;
import com.telrivik.perception.biz.model.Company;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CompanyApi {

    //查询公司列表
    @GET("app/companies/query")
    Call<ResDelegate<List<Company>>> query(@Query("page") int page, @Query("size") int size);

    //获取单个公司
    @GET("app/companies/get")
    Call<ResDelegate<Company>> get(@Query("Id") String Id);
}
