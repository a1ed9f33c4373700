/*
 * Base list screen whose subclass returns, from init(), the ids of its layout, pull-to-refresh
 * container and RecyclerView. onCreate inflates that layout, finds both views, gives the
 * RecyclerView a vertical linear layout manager and the adapter field, then sends the first
 * request. Each pull-to-refresh gesture sends the same request again. The request's onFinish calls
 * refreshComplete, so the first load also calls it without a gesture in progress.
 */
package com.telrivik.perception.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePtrRcActivity<T, P extends RecyclerView.Adapter> extends BaseActivity {

    private List<T> data = new ArrayList<>();
    private PullToRefreshLayout pullToRefreshLayout;
    private RecyclerView recyclerView;
    private P adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() is called before setContentView, so a subclass cannot use its views inside it.
        final PtrRcInitialize init = init();
        withTitleBar();
        setContentView(init.layoutId);
        pullToRefreshLayout = findViewById(init.pullToRefreshLayoutId);
        recyclerView = findViewById(init.recyclerViewId);
        initView();
        requestData();
        // The handler is attached only after the first request has gone out.
        pullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
    }

    protected abstract PtrRcInitialize init();


    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void requestData() {
        appBiz.queryCompany(0, 0, new BaseCallback<List<Company>>() {
            @Override
            protected void onSuccess(List<Company> data) {
                super.onSuccess(data);
                initData(data);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                pullToRefreshLayout.refreshComplete();
            }
        });
    }

    private void initData(List<Company> data){

    }


    /**
     * Holds the three resource ids; the constructor takes them as layout, RecyclerView, then
     * pull-to-refresh, which is not the field order, so the list id goes second.
     */
    public static class PtrRcInitialize{
        private int layoutId;
        private int pullToRefreshLayoutId;
        private int recyclerViewId;

        public PtrRcInitialize(int layoutId, int recyclerViewId, int pullToRefreshLayoutId) {
            this.layoutId = layoutId;
            this.recyclerViewId = recyclerViewId;
            this.pullToRefreshLayoutId = pullToRefreshLayoutId;
        }
    }
}
