/*
 * Supplies the AppBiz dependency to a VRListActivity for Dagger. create wraps a provider in a new
 * injector. injectMembers rejects a null activity, runs BaseActivity's AppBiz injection, and then
 * sets the activity's own appBiz field from the same provider.
 */
package com.telrivik.perception.ui.vr;

import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VRListActivity_MembersInjector implements MembersInjector<VRListActivity> {
  private final Provider<AppBiz> appBizProvider;

  public VRListActivity_MembersInjector(Provider<AppBiz> appBizProvider) {
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<VRListActivity> create(Provider<AppBiz> appBizProvider) {
    return new VRListActivity_MembersInjector(appBizProvider);
  }

  /**
   * The null check comes before any get() call, so a null activity fails without touching the
   * provider.
   */
  @Override
  public void injectMembers(VRListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectAppBiz(instance, appBizProvider);
    instance.appBiz = appBizProvider.get();
  }

  /**
   * Static variant that needs no injector object; it sets the field from one provider get().
   */
  public static void injectAppBiz(VRListActivity instance, Provider<AppBiz> appBizProvider) {
    instance.appBiz = appBizProvider.get();
  }
}
