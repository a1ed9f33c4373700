/*
 * Injects HomePageFragment's appBiz from a provider. Unlike the activity injectors, it calls no
 * base-class injector, so the field is set by a single get per injection.
 */
package com.telrivik.perception.ui.home;

import com.telrivik.perception.biz.AppBiz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePageFragment_MembersInjector implements MembersInjector<HomePageFragment> {
  private final Provider<AppBiz> appBizProvider;

  public HomePageFragment_MembersInjector(Provider<AppBiz> appBizProvider) {  
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<HomePageFragment> create(Provider<AppBiz> appBizProvider) {  
      return new HomePageFragment_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(HomePageFragment instance) {  
    // A null fragment throws NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appBiz = appBizProvider.get();
  }

  /**
   * Static form that sets the same field for callers that hold only a provider.
   */
  public static void injectAppBiz(HomePageFragment instance, Provider<AppBiz> appBizProvider) {  
    instance.appBiz = appBizProvider.get();
  }
}
