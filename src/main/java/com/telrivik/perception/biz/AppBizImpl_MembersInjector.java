/*
 * Dagger members injector for AppBizImpl. It is built with one Provider for each service interface
 * and copies those Providers into the matching fields of an AppBizImpl instance. injectMembers
 * sets all six fields in one call, and each static inject method sets a single field. The
 * Providers themselves are stored rather than their values, so AppBizImpl asks for a service only
 * when it makes a request.
 */
package com.telrivik.perception.biz;

import com.telrivik.perception.biz.api.CompanyApi;
import com.telrivik.perception.biz.api.HomeApi;
import com.telrivik.perception.biz.api.MapApi;
import com.telrivik.perception.biz.api.PolicyApi;
import com.telrivik.perception.biz.api.UserApi;
import com.telrivik.perception.biz.api.VRApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppBizImpl_MembersInjector implements MembersInjector<AppBizImpl> {
  private final Provider<HomeApi> homeApiProvider;

  private final Provider<PolicyApi> policyApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<CompanyApi> companyApiProvider;

  private final Provider<MapApi> mapApiProvider;

  private final Provider<VRApi> vrApiProvider;

  public AppBizImpl_MembersInjector(
      Provider<HomeApi> homeApiProvider,
      Provider<PolicyApi> policyApiProvider,
      Provider<UserApi> userApiProvider,
      Provider<CompanyApi> companyApiProvider,
      Provider<MapApi> mapApiProvider,
      Provider<VRApi> vrApiProvider) {
    // These asserts run only when JVM assertions are enabled. Without them, a null Provider is
    // stored, and the failure surfaces only when AppBizImpl first uses it.
    assert homeApiProvider != null;
    this.homeApiProvider = homeApiProvider;
    assert policyApiProvider != null;
    this.policyApiProvider = policyApiProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert companyApiProvider != null;
    this.companyApiProvider = companyApiProvider;
    assert mapApiProvider != null;
    this.mapApiProvider = mapApiProvider;
    assert vrApiProvider != null;
    this.vrApiProvider = vrApiProvider;
  }

  /**
   * Equivalent to the constructor. The arguments must keep the same order: home, policy, user,
   * company, map, VR.
   */
  public static MembersInjector<AppBizImpl> create(
      Provider<HomeApi> homeApiProvider,
      Provider<PolicyApi> policyApiProvider,
      Provider<UserApi> userApiProvider,
      Provider<CompanyApi> companyApiProvider,
      Provider<MapApi> mapApiProvider,
      Provider<VRApi> vrApiProvider) {
    return new AppBizImpl_MembersInjector(
        homeApiProvider,
        policyApiProvider,
        userApiProvider,
        companyApiProvider,
        mapApiProvider,
        vrApiProvider);
  }

  @Override
  public void injectMembers(AppBizImpl instance) {
    // Rejects a null instance with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.homeApi = homeApiProvider;
    instance.policyApi = policyApiProvider;
    instance.userApi = userApiProvider;
    instance.companyApi = companyApiProvider;
    instance.mapApi = mapApiProvider;
    instance.vrApi = vrApiProvider;
  }

  /**
   * The static single-field injectors write directly to the field and do not check the instance
   * for null.
   */
  public static void injectHomeApi(AppBizImpl instance, Provider<HomeApi> homeApi) {
    instance.homeApi = homeApi;
  }

  public static void injectPolicyApi(AppBizImpl instance, Provider<PolicyApi> policyApi) {
    instance.policyApi = policyApi;
  }

  public static void injectUserApi(AppBizImpl instance, Provider<UserApi> userApi) {
    instance.userApi = userApi;
  }

  public static void injectCompanyApi(AppBizImpl instance, Provider<CompanyApi> companyApi) {
    instance.companyApi = companyApi;
  }

  public static void injectMapApi(AppBizImpl instance, Provider<MapApi> mapApi) {
    instance.mapApi = mapApi;
  }

  public static void injectVrApi(AppBizImpl instance, Provider<VRApi> vrApi) {
    instance.vrApi = vrApi;
  }
}
