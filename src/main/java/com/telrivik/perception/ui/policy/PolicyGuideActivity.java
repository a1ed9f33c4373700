/*
 * Shows a pull-to-refresh list of policy entries. onCreate sets the layout and title, attaches a
 * PolicyGuideAdapter that wraps this activity's own list, and then fetches entries through the
 * injected AppBiz. The first fetch and every pull-triggered fetch use the same callback. It
 * replaces the adapter's data on success and stops the refresh indicator in onFinish, so ending
 * the refresh does not depend on a successful result.
 */
package com.telrivik.perception.ui.policy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telrivik.perception.R;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.Policy;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseActivity;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PolicyGuideActivity extends BaseActivity {

    @BindView(R.id.rcv)
    RecyclerView recyclerView;

    /**
     * Created once in initView; later fetches pass new lists in through setData instead of
     * building a new adapter.
     */
    private PolicyGuideAdapter adapter;

    @Inject
    AppBiz appBiz;
    
    @BindView(R.id.ptr)
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Starts empty and is handed to the adapter when it is built, so the list shows no rows until
     * the first fetch succeeds.
     */
    private List<Policy> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_guide);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        withTitleBar();
        setTitle("政策导读");

        setContentView(R.layout.activity_policy_guide);

        // initView has to run before requestData, because the success path calls adapter.setData
        // and adapter stays null until initView assigns it.
        initView();
        requestData();

        // A pull reissues the same request; refreshComplete in the callback's onFinish returns the
        // layout to idle so it can accept the next pull.
        pullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
    }
    
    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PolicyGuideAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    private void requestData() {
        // Both numeric arguments are passed as 0. onSuccess and onFinish are overridden
        // separately, so replacing the data and ending the refresh are independent steps.
        appBiz.queryPolicy(0, 0, new BaseCallback<List<Policy>>() {
            @Override
            protected void onSuccess(List<Policy> policies) {
                super.onSuccess(policies);
                initData(policies);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                pullToRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Replaces the whole data set and signals a full change, so every visible row is rebound; the
     * old list is neither merged nor compared.
     */
    private void initData(List<Policy> policies) {
        adapter.setData(policies);
        adapter.notifyDataSetChanged();
    }
}
