/*
 * Fills the injected state of an ArListActivity from one AppBiz provider: create builds the
 * injector, and injectMembers applies it to a given activity.
 */
package com.telrivik.perception.ui.ar;

import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArListActivity_MembersInjector implements MembersInjector<ArListActivity> {
  private final Provider<AppBiz> appBizProvider;

  public ArListActivity_MembersInjector(Provider<AppBiz> appBizProvider) {  
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<ArListActivity> create(Provider<AppBiz> appBizProvider) {  
      return new ArListActivity_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(ArListActivity instance) {  
    // A null activity fails at once with NullPointerException, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is passed on to BaseActivity_MembersInjector; no field declared by
    // ArListActivity itself is set here.
    BaseActivity_MembersInjector.injectAppBiz(instance, appBizProvider);
  }
}
