/*
 * Home tab that shows a banner and company and policy lists from one home request, plus entries
 * that open the navigation, AR, VR, company list and policy screens. After the view exists,
 * initWidget configures both lists and the banner, installs the pull-to-refresh handler and
 * schedules an automatic refresh, which triggers the first requestData. Each successful reply goes
 * to initData, which builds fresh adapters and restarts the banner with the reply's images;
 * onFinish ends the refresh.
 */
package com.telrivik.perception.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.perception.R;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.Home;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseFragment;
import com.telrivik.perception.ui.ar.ArActivity;
import com.telrivik.perception.ui.company.CompanyListActivity;
import com.telrivik.perception.ui.map.Location3DActivity;
import com.telrivik.perception.ui.policy.PolicyGuideActivity;
import com.telrivik.perception.ui.vr.VRListActivity;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomePageFragment extends BaseFragment {

    @BindView(R.id.company_list)
    RecyclerView companiesList;
    @BindView(R.id.policy_list)
    RecyclerView policiesList;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ptr)
    PullToRefreshLayout refreshLayout;

    @BindView(R.id.company_title)
    FrameLayout companyTitle;
    @BindView(R.id.policy_list_title)
    FrameLayout policyTitle;

    @Inject
    AppBiz appBiz;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_page);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // initWidget uses the bound view fields, so it runs after the fragment's view is created
        // rather than in onCreate.
        initWidget();
    }

    /**
     * requestData is called only from the refresh handler, and the delayed automatic refresh also
     * reaches it through that handler.
     */
    private void requestData() {
        appBiz.getHome(new BaseCallback<Home>() {
            @Override
            protected void onSuccess(Home home) {
                super.onSuccess(home);
                initData(home);
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                // dismissLoading is called after BaseCallback's own failure handling.
                dismissLoading();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // refreshComplete in onFinish lets the pull indicator end even when the request
                // does not succeed, as long as BaseCallback calls onFinish.
                refreshLayout.refreshComplete();
            }
        }.withComponent(this)
                .isFragment(true)
                .errorToast(true));
    }

    private void initWidget() {
        // Both lists are unfocusable and have nested scrolling turned off, so they do not take
        // focus or run nested scroll handling of their own.
        companiesList.setFocusable(false);
        companiesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        companiesList.setNestedScrollingEnabled(false);
        policiesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        policiesList.setFocusable(false);
        policiesList.setNestedScrollingEnabled(false);
        initBanner();

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
        // The automatic refresh is posted 200 ms later. autoRefresh(true, 1600) starts a refresh,
        // which calls onRefreshBegin and so requestData.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true, 1600);
            }
        }, 200);
        companyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CompanyListActivity.class));
            }
        });
        policyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PolicyGuideActivity.class));
            }
        });
    }

    private void initBanner() {
        // The banner hands each image over as an Object; String.valueOf turns it back into the
        // portrait string added in initData, and the app's own ImageLoader loads it into the view.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                com.telrivik.perception.app.ImageLoader.loadImageInto(context, String.valueOf(path), imageView);
            }
        })
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setIndicatorGravity(7)
                .setBannerAnimation(Transformer.Default);
    }

    private void initData(Home home) {
        // New adapters are created on every reply rather than reused, so a refresh discards the
        // previous list contents; each notify call comes after setAdapter.
        HomeCompanyAdapter companyAdapter = new HomeCompanyAdapter(home.getCompanies());
        companiesList.setAdapter(companyAdapter);
        companyAdapter.notifyDataSetChanged();
        HomePolicyAdapter policyAdapter = new HomePolicyAdapter(home.getPolicies());
        policiesList.setAdapter(policyAdapter);
        policyAdapter.notifyDataSetChanged();

        // Only each banner's portrait is collected, in reply order; a reply with no banners gives
        // the banner an empty list.
        List<String> images = new ArrayList<>();
        for (Home.Banner bannerM : home.getBanners()) {
            images.add(bannerM.getPortrait());
        }
        banner.setImages(images);
        // start runs again on every successful refresh and reloads the banner with the new images;
        // autoplay is then started.
        banner.start();
        banner.startAutoPlay();
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * This handler and the two below are wired by the generated view binding, and each opens one
     * screen with no extras.
     */
    @OnClick(R.id.navigation_entrance)
    public void onNavigationClick() {
        startActivity(new Intent(getContext(), Location3DActivity.class));
    }

    @OnClick(R.id.ar_entrance)
    public void onArEntrance() {
        startActivity(new Intent(getContext(), ArActivity.class));
    }

    @OnClick(R.id.vr_entrance)
    public void onVrEntrance() {
        startActivity(new Intent(getContext(), VRListActivity.class));
    }
}
