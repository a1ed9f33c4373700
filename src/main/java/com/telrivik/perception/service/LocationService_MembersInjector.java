/*
 * Sets a LocationService's appBiz from a provider, with one get call per injectMembers call. A
 * null instance throws NullPointerException before the provider is asked.
 */
package com.telrivik.perception.service;

import com.telrivik.perception.biz.AppBiz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  private final Provider<AppBiz> appBizProvider;

  public LocationService_MembersInjector(Provider<AppBiz> appBizProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // in injectMembers.
    assert appBizProvider != null;
    this.appBizProvider = appBizProvider;
  }

  public static MembersInjector<LocationService> create(Provider<AppBiz> appBizProvider) {
    return new LocationService_MembersInjector(appBizProvider);
  }

  @Override
  public void injectMembers(LocationService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appBiz = appBizProvider.get();
  }
}
