/*
 * Injects CompanyHomeActivity: injectMembers first runs the base activity's injection with the
 * same provider, then calls get again to set the appBiz field declared in this subclass.
 */
package com.telrivik.perception.ui.company;

import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyHomeActivity_MembersInjector implements MembersInjector<CompanyHomeActivity> {
  private final Provider<AppBiz> appBizProvider;

  public CompanyHomeActivity_MembersInjector(Provider<AppBiz> appBizProvider) {  
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<CompanyHomeActivity> create(Provider<AppBiz> appBizProvider) {  
      return new CompanyHomeActivity_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(CompanyHomeActivity instance) {  
    // A null activity throws NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectAppBiz(instance, appBizProvider);
    // This activity's own appBiz field is set from a separate get call after the base step.
    instance.appBiz = appBizProvider.get();
  }

  /**
   * Static entry that sets only this class's appBiz, without the base activity step.
   */
  public static void injectAppBiz(CompanyHomeActivity instance, Provider<AppBiz> appBizProvider) {  
    instance.appBiz = appBizProvider.get();
  }
}
