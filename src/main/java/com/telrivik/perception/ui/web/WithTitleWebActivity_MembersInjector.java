/*
 * Injects a WithTitleWebActivity through BaseActivity's injector with its AppBiz provider, because
 * appBiz is declared in BaseActivity. A null instance throws NullPointerException first.
 */
package com.telrivik.perception.ui.web;

import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithTitleWebActivity_MembersInjector implements MembersInjector<WithTitleWebActivity> {
  private final Provider<AppBiz> appBizProvider;

  public WithTitleWebActivity_MembersInjector(Provider<AppBiz> appBizProvider) {
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<WithTitleWebActivity> create(Provider<AppBiz> appBizProvider) {
    return new WithTitleWebActivity_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(WithTitleWebActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The same delegation as WebActivity's injector, because this subclass declares no injected
    // fields of its own.
    BaseActivity_MembersInjector.injectAppBiz(instance, appBizProvider);
  }
}
