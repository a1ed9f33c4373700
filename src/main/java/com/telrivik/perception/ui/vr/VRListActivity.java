/*
 * Shows a pull-to-refresh list of VR entries. onCreate sets the layout and title, builds a
 * VRAdapter in initView, and then fetches items through AppBiz.queryAR. Each fetch, including one
 * started by pulling down, gives the result to the adapter with a full refresh and stops the pull
 * indicator in onFinish.
 */
package com.telrivik.perception.ui.vr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telrivik.perception.R;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.VR;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseActivity;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import javax.inject.Inject;

public class VRListActivity extends BaseActivity {
    
    @BindView(R.id.rcv)
    RecyclerView recyclerView;

    /**
     * Built once in initView; fetched lists go in through setData instead of a new adapter.
     */
    VRAdapter adapter;
    
    @Inject
    AppBiz appBiz;
    
    /**
     * Passed to the VRAdapter constructor; fetched lists go straight to the adapter and are not
     * stored here.
     */
    List<VR> data;
    
    @BindView(R.id.ptr)
    PullToRefreshLayout pullToRefreshLayout;
    
    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_list);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        withTitleBar();
        setTitle("VR全景区");
        
        // initView comes first because the success path of requestData calls adapter.setData.
        initView();
        requestData();

        // A pull repeats the same request; refreshComplete in onFinish lets the layout accept the
        // next pull.
        pullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
    }
    
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VRAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    private void requestData() {
        // onSuccess hands the list to initData, while onFinish is overridden separately, so
        // releasing the indicator does not depend on a result arriving.
        appBiz.queryAR(new BaseCallback<List<VR>>() {
            @Override
            protected void onSuccess(List<VR> vrs) {
                super.onSuccess(vrs);
                initData(vrs);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                pullToRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Replaces the whole list and signals a full change, so every visible row is rebound.
     */
    private void initData(List<VR> vrs) {
        adapter.setData(vrs);
        adapter.notifyDataSetChanged();
    }
}
