/*
 * Injects HomeActivity's members from an AppBiz provider. Because appBiz is inherited, the work
 * goes to BaseActivity's injector with the same provider.
 */
package com.telrivik.perception.ui;

import com.telrivik.perception.biz.AppBiz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<AppBiz> appBizProvider;

  public HomeActivity_MembersInjector(Provider<AppBiz> appBizProvider) {
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<AppBiz> appBizProvider) {
    return new HomeActivity_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectAppBiz(instance, appBizProvider);
  }
}
