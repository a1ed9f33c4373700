/*
 * Dagger Factory that supplies PolicyApi by calling AppModule.providePolicyApi with a Retrofit
 * drawn from its provider on each get. The factory keeps no instance itself; singleton scoping is
 * applied around it. Checking the module's result turns a null into a NullPointerException with
 * the message.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.api.PolicyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvidePolicyApiFactory implements Factory<PolicyApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvidePolicyApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // With assertions disabled, the default, these null checks do nothing.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PolicyApi get() {  
    return Preconditions.checkNotNull(
        module.providePolicyApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PolicyApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvidePolicyApiFactory(module, retrofitProvider);
  }
}
