/*
 * Dagger component that builds the graph from AppModule and fills @Inject fields in the business
 * object, the location service, and the listed activities and fragments. It is scoped @Singleton,
 * so each @Singleton provider yields one instance per component. Dagger picks an inject overload
 * by the argument's static type. A class therefore needs its own overload here, or only its
 * parent's fields get injected.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.AppBizImpl;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.ui.BaseActivity;
import com.telrivik.perception.ui.HomeActivity;
import com.telrivik.perception.ui.LunchActivity;
import com.telrivik.perception.ui.account.MyFragment;
import com.telrivik.perception.ui.ar.ArListActivity;
import com.telrivik.perception.ui.company.CompanyHomeActivity;
import com.telrivik.perception.ui.company.CompanyListActivity;
import com.telrivik.perception.ui.home.HomePageFragment;
import com.telrivik.perception.ui.policy.PolicyGuideActivity;
import com.telrivik.perception.ui.vr.VRListActivity;
import com.telrivik.perception.ui.web.WebActivity;
import com.telrivik.perception.ui.web.WithTitleWebActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(AppBizImpl appBiz);

    void inject(LocationService service);

    void inject(BaseActivity activity);

    void inject(HomeActivity homeActivity);

    void inject(LunchActivity lunchActivity);

    void inject(MyFragment myFragment);

    void inject(ArListActivity arListActivity);

    void inject(CompanyHomeActivity companyHomeActivity);
    void inject(CompanyListActivity companyListActivity);

    void inject(HomePageFragment homePageFragment);

    void inject(PolicyGuideActivity policyGuideActivity);

    void inject(VRListActivity vrListActivity);

    void inject(WebActivity webActivity);

    void inject(WithTitleWebActivity withTitleWebActivity);
}
