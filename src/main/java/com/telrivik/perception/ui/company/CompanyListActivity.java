/*
 * Lists companies in a vertical RecyclerView with pull-to-refresh. onCreate binds the adapter to
 * the list, starts the first request, then makes each pull run the same request. Each successful
 * reply replaces the adapter's data, and each request's onFinish ends the refresh animation.
 */
package com.telrivik.perception.ui.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telrivik.perception.R;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseActivity;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CompanyListActivity extends BaseActivity {
    @Inject
    AppBiz appBiz;

    @BindView(R.id.rcv)
    RecyclerView recyclerView;
    @BindView(R.id.ptr)
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Empty list created in the constructor and handed to the adapter in initView, so the adapter
     * has a list before any reply arrives.
     */
    private List<Company> data;
    private CompanyListAdapter companyAdapter;

    public CompanyListActivity() {
        data = new ArrayList<>();
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withTitleBar();
        setTitle("园区企业");
        setContentView(R.layout.activity_company_list);
        initView();

        // The first load is started directly; the handler below only covers later pulls.
        requestData();

        pullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                requestData();
            }
        });
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        companyAdapter = new CompanyListAdapter(data);
        recyclerView.setAdapter(companyAdapter);
    }

    private void requestData() {
        // Both numeric arguments are 0 on every call, so a refresh repeats exactly the first
        // request.
        appBiz.queryCompany(0, 0, new BaseCallback<List<Company>>() {
            @Override
            protected void onSuccess(List<Company> companies) {
                super.onSuccess(companies);
                initData(companies);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // This is placed in onFinish rather than onSuccess, so it runs whenever
                // BaseCallback calls onFinish, not only after a successful reply.
                pullToRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * The parameter shadows the field: setData gives the adapter the reply list, and the list
     * created in the constructor is left unchanged. notifyDataSetChanged then redraws all rows.
     */
    private void initData(List<Company> data) {
        companyAdapter.setData(data);
        companyAdapter.notifyDataSetChanged();
    }
}
