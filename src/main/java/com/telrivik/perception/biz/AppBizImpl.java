/*
 * Implements AppBiz by forwarding each request to a Retrofit service interface and enqueuing the
 * call with the caller's BaseCallback, so every result arrives asynchronously on that callback.
 * Each service interface comes from an injected Provider, and get() is called on it for every
 * request.
 */
package com.telrivik.perception.biz;

import com.telrivik.perception.biz.api.CompanyApi;
import com.telrivik.perception.biz.api.HomeApi;
import com.telrivik.perception.biz.api.MapApi;
import com.telrivik.perception.biz.api.PolicyApi;
import com.telrivik.perception.biz.api.UserApi;
import com.telrivik.perception.biz.api.VRApi;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.biz.model.Home;
import com.telrivik.perception.biz.model.Point;
import com.telrivik.perception.biz.model.Policy;
import com.telrivik.perception.biz.model.VR;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public class AppBizImpl implements AppBiz {

    /**
     * AppBizImpl_MembersInjector fills these fields. Until injection runs they are null, and
     * calling any method below throws NullPointerException.
     */
    @Inject Provider<HomeApi> homeApi;
    @Inject Provider<PolicyApi> policyApi;
    @Inject Provider<UserApi> userApi;
    @Inject Provider<CompanyApi> companyApi;
    @Inject Provider<MapApi> mapApi;
    @Inject Provider<VRApi> vrApi;


    @Override
    public void getHome(BaseCallback<Home> callback) {
        homeApi.get().getHome().enqueue(callback);
    }


    @Override
    public void getCompany(String id, BaseCallback<Company> callback) {
        companyApi.get().get(id).enqueue(callback);
    }

    @Override
    public void getPerception(MapApi.PerceptionReq req, BaseCallback<Beacon> callback) {
        // Retrofit sends the request object as the POST body, serialized from the fields of
        // MapApi.PerceptionReq.
        mapApi.get().getPerception(req).enqueue(callback);
    }

    @Override
    public void getInitPoint(BaseCallback<List<Point>> callback) {
        mapApi.get().getInitPoints().enqueue(callback);
    }

    @Override
    public void queryCompany(int pageIndex, int pageSize, BaseCallback<List<Company>> callback) {
        // The page index and size pass straight through as the page and size query parameters,
        // with no checks here.
        companyApi.get().query(pageIndex,pageSize).enqueue(callback);
    }

    @Override
    public void queryPolicy(int pageIndex, int pageSize, BaseCallback<List<Policy>> callback) {
        policyApi.get().query(pageIndex,pageSize).enqueue(callback);
    }

    @Override
    public void queryAR(BaseCallback<List<VR>> callback) {
        vrApi.get().query().enqueue(callback);
    }
}
