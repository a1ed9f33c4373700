/*
 * Injects a WebActivity's members. After rejecting a null instance, it passes the AppBiz provider
 * to BaseActivity's injector, because the appBiz field is inherited from BaseActivity.
 */
package com.telrivik.perception.ui.web;

import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebActivity_MembersInjector implements MembersInjector<WebActivity> {
  private final Provider<AppBiz> appBizProvider;

  /**
   * The assert runs only with Java assertions enabled, so otherwise a null provider is stored.
   */
  public WebActivity_MembersInjector(Provider<AppBiz> appBizProvider) {
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<WebActivity> create(Provider<AppBiz> appBizProvider) {
    return new WebActivity_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(WebActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectAppBiz(instance, appBizProvider);
  }
}
