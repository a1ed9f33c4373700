/*
 * Declares the app's data operations: home data, company details and paged company lists, paged
 * policies, initial map points, beacon perception near a device, and AR/VR entries. No method
 * returns a value. Each one delivers its result asynchronously through the BaseCallback passed in,
 * which is typed to the expected payload.
 */
package com.telrivik.perception.biz;

import com.telrivik.perception.biz.api.MapApi;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.biz.model.Home;
import com.telrivik.perception.biz.model.Point;
import com.telrivik.perception.biz.model.Policy;
import com.telrivik.perception.biz.model.VR;

import java.util.List;

public interface AppBiz {

    //获取首页数据
    void getHome(BaseCallback<Home> callback);

    //企业详情
    void getCompany(String id, BaseCallback<Company> callback);

    //设备近周信标点
    void getPerception(MapApi.PerceptionReq req, BaseCallback<Beacon> callback);

    //初始化点
    void getInitPoint(BaseCallback<List<Point>> callback);

    //查询企业
    void queryCompany(int pageIndex, int pageSize, BaseCallback<List<Company>> callback);

    //查询政策
    void queryPolicy(int pageIndex, int pageSize, BaseCallback<List<Policy>> callback);

    //查询AR数据
    void queryAR(BaseCallback<List<VR>> callback);
}
