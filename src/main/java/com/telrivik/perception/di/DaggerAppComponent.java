/*
 * Builds the app's object graph from one AppModule. An OkHttpClient feeds a Retrofit, which feeds
 * six API interfaces and the AppBiz; each is held in a DoubleCheck, so it is created once on first
 * use and then shared. Each inject method hands its argument to a members injector that fills the
 * fields from these providers. AppBizImpl gets the six APIs, and every other injected type except
 * MyFragment gets an injector built with the AppBiz provider. All wiring happens in the
 * constructor, so the component is ready as soon as build returns.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.AppBizImpl;
import com.telrivik.perception.biz.AppBizImpl_MembersInjector;
import com.telrivik.perception.biz.api.CompanyApi;
import com.telrivik.perception.biz.api.HomeApi;
import com.telrivik.perception.biz.api.MapApi;
import com.telrivik.perception.biz.api.PolicyApi;
import com.telrivik.perception.biz.api.UserApi;
import com.telrivik.perception.biz.api.VRApi;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.service.LocationService_MembersInjector;
import com.telrivik.perception.ui.BaseActivity;
import com.telrivik.perception.ui.BaseActivity_MembersInjector;
import com.telrivik.perception.ui.HomeActivity;
import com.telrivik.perception.ui.HomeActivity_MembersInjector;
import com.telrivik.perception.ui.LunchActivity;
import com.telrivik.perception.ui.LunchActivity_MembersInjector;
import com.telrivik.perception.ui.account.MyFragment;
import com.telrivik.perception.ui.ar.ArListActivity;
import com.telrivik.perception.ui.ar.ArListActivity_MembersInjector;
import com.telrivik.perception.ui.company.CompanyHomeActivity;
import com.telrivik.perception.ui.company.CompanyHomeActivity_MembersInjector;
import com.telrivik.perception.ui.company.CompanyListActivity;
import com.telrivik.perception.ui.company.CompanyListActivity_MembersInjector;
import com.telrivik.perception.ui.home.HomePageFragment;
import com.telrivik.perception.ui.home.HomePageFragment_MembersInjector;
import com.telrivik.perception.ui.policy.PolicyGuideActivity;
import com.telrivik.perception.ui.policy.PolicyGuideActivity_MembersInjector;
import com.telrivik.perception.ui.vr.VRListActivity;
import com.telrivik.perception.ui.vr.VRListActivity_MembersInjector;
import com.telrivik.perception.ui.web.WebActivity;
import com.telrivik.perception.ui.web.WebActivity_MembersInjector;
import com.telrivik.perception.ui.web.WithTitleWebActivity;
import com.telrivik.perception.ui.web.WithTitleWebActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every field is assigned once in initialize and never reassigned.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The cached client is the root of the chain, and the Retrofit factory reads it.
   */
  private Provider<OkHttpClient> provideOKHttpClientProvider;

  /**
   * The cached Retrofit is shared by all six API factories and by the AppBiz factory.
   */
  private Provider<Retrofit> provideRestAdapterProvider;

  /**
   * The cached HomeApi is handed to the AppBizImpl injector together with the five API providers
   * below.
   */
  private Provider<HomeApi> provideApiProvider;

  private Provider<PolicyApi> providePolicyApiProvider;

  private Provider<UserApi> provideUserApiProvider;

  private Provider<CompanyApi> provideCompanyApiProvider;

  private Provider<MapApi> provideMapApiProvider;

  private Provider<VRApi> provideVRApiProvider;

  /**
   * Fills an AppBizImpl from the six API providers; this injector is not given the AppBiz
   * provider.
   */
  private MembersInjector<AppBizImpl> appBizImplMembersInjector;

  /**
   * The cached AppBiz is built by the module from the Retrofit provider, and every injector from
   * locationService onward is built with it.
   */
  private Provider<AppBiz> provideAppBizProvider;

  /**
   * This and the injectors below each receive the same AppBiz provider in initialize.
   */
  private MembersInjector<LocationService> locationServiceMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<LunchActivity> lunchActivityMembersInjector;

  private MembersInjector<ArListActivity> arListActivityMembersInjector;

  private MembersInjector<CompanyHomeActivity> companyHomeActivityMembersInjector;

  private MembersInjector<CompanyListActivity> companyListActivityMembersInjector;

  private MembersInjector<HomePageFragment> homePageFragmentMembersInjector;

  private MembersInjector<PolicyGuideActivity> policyGuideActivityMembersInjector;

  private MembersInjector<VRListActivity> vRListActivityMembersInjector;

  private MembersInjector<WebActivity> webActivityMembersInjector;

  private MembersInjector<WithTitleWebActivity> withTitleWebActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which always supplies an AppModule.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: each create call reads provider fields assigned above it, so the client
   * comes before Retrofit, and Retrofit before the APIs and the AppBiz. Moving a line above its
   * inputs would hand the factory a null provider.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first client it gets, so every later get returns that same instance.
    this.provideOKHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideOKHttpClientFactory.create(builder.appModule));

    // Wraps the cached client provider, so the one Retrofit is built around the one shared client.
    this.provideRestAdapterProvider =
        DoubleCheck.provider(
            AppModule_ProvideRestAdapterFactory.create(builder.appModule, provideOKHttpClientProvider));

    // Like the five API providers below, HomeApi is created once from the shared Retrofit and then
    // reused.
    this.provideApiProvider =
        DoubleCheck.provider(AppModule_ProvideApiFactory.create(builder.appModule, provideRestAdapterProvider));

    this.providePolicyApiProvider =
        DoubleCheck.provider(
            AppModule_ProvidePolicyApiFactory.create(builder.appModule, provideRestAdapterProvider));

    this.provideUserApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideUserApiFactory.create(builder.appModule, provideRestAdapterProvider));

    this.provideCompanyApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideCompanyApiFactory.create(builder.appModule, provideRestAdapterProvider));

    this.provideMapApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideMapApiFactory.create(builder.appModule, provideRestAdapterProvider));

    this.provideVRApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideVRApiFactory.create(builder.appModule, provideRestAdapterProvider));

    // Receives providers rather than built objects; since each one is a DoubleCheck, every
    // AppBizImpl injected by this component shares the same API instances. The six arguments are
    // all different types, in this order: home, policy, user, company, map and VR.
    this.appBizImplMembersInjector =
        AppBizImpl_MembersInjector.create(
            provideApiProvider,
            providePolicyApiProvider,
            provideUserApiProvider,
            provideCompanyApiProvider,
            provideMapApiProvider,
            provideVRApiProvider);

    // This is cached, so the service and every screen injected below share one AppBiz; it is
    // created from the Retrofit provider, not from the API providers above.
    this.provideAppBizProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppBizFactory.create(builder.appModule, provideRestAdapterProvider));

    // Each injector from here down takes only the cached AppBiz provider.
    this.locationServiceMembersInjector = LocationService_MembersInjector.create(provideAppBizProvider);

    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(provideAppBizProvider);

    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(provideAppBizProvider);

    this.lunchActivityMembersInjector = LunchActivity_MembersInjector.create(provideAppBizProvider);

    this.arListActivityMembersInjector = ArListActivity_MembersInjector.create(provideAppBizProvider);

    this.companyHomeActivityMembersInjector =
        CompanyHomeActivity_MembersInjector.create(provideAppBizProvider);

    this.companyListActivityMembersInjector =
        CompanyListActivity_MembersInjector.create(provideAppBizProvider);

    this.homePageFragmentMembersInjector = HomePageFragment_MembersInjector.create(provideAppBizProvider);

    this.policyGuideActivityMembersInjector =
        PolicyGuideActivity_MembersInjector.create(provideAppBizProvider);

    this.vRListActivityMembersInjector = VRListActivity_MembersInjector.create(provideAppBizProvider);

    this.webActivityMembersInjector = WebActivity_MembersInjector.create(provideAppBizProvider);

    this.withTitleWebActivityMembersInjector =
        WithTitleWebActivity_MembersInjector.create(provideAppBizProvider);
  }

  @Override
  public void inject(AppBizImpl appBiz) {
    // Fills the AppBizImpl's API fields from the six cached providers.
    appBizImplMembersInjector.injectMembers(appBiz);
  }

  @Override
  public void inject(LocationService service) {
    // Gives the service its members from the shared AppBiz provider.
    locationServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(BaseActivity activity) {
    // The overload is chosen by the argument's static type, so a HomeActivity passed as a
    // BaseActivity gets only BaseActivity's injector.
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(LunchActivity lunchActivity) {
    lunchActivityMembersInjector.injectMembers(lunchActivity);
  }

  @Override
  public void inject(MyFragment myFragment) {
    // MyFragment has a no-op injector, so this call leaves the fragment untouched.
    MembersInjectors.<MyFragment>noOp().injectMembers(myFragment);
  }

  @Override
  public void inject(ArListActivity arListActivity) {
    arListActivityMembersInjector.injectMembers(arListActivity);
  }

  @Override
  public void inject(CompanyHomeActivity companyHomeActivity) {
    companyHomeActivityMembersInjector.injectMembers(companyHomeActivity);
  }

  @Override
  public void inject(CompanyListActivity companyListActivity) {
    companyListActivityMembersInjector.injectMembers(companyListActivity);
  }

  @Override
  public void inject(HomePageFragment homePageFragment) {
    // This is the only fragment here whose injector receives the AppBiz provider.
    homePageFragmentMembersInjector.injectMembers(homePageFragment);
  }

  @Override
  public void inject(PolicyGuideActivity policyGuideActivity) {
    policyGuideActivityMembersInjector.injectMembers(policyGuideActivity);
  }

  @Override
  public void inject(VRListActivity vrListActivity) {
    vRListActivityMembersInjector.injectMembers(vrListActivity);
  }

  @Override
  public void inject(WebActivity webActivity) {
    webActivityMembersInjector.injectMembers(webActivity);
  }

  @Override
  public void inject(WithTitleWebActivity withTitleWebActivity) {
    withTitleWebActivityMembersInjector.injectMembers(withTitleWebActivity);
  }

  /**
   * Holds the one optional module; build fills in a default if none was set.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Without an appModule call a fresh AppModule is used, so builder().build() works on its
      // own.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The component reads the module from this builder while it is being constructed and keeps
      // no reference to the builder afterwards.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected here at once with a NullPointerException instead of later at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
