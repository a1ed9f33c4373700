/*
 * Dagger Factory that supplies CompanyApi by passing its provider's Retrofit to
 * AppModule.provideCompanyApi on each get. The factory itself does no caching, so scoping comes
 * from whatever wraps it. A null from the module raises a NullPointerException with the given
 * message.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.api.CompanyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideCompanyApiFactory implements Factory<CompanyApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideCompanyApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // These null checks take effect only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CompanyApi get() {  
    return Preconditions.checkNotNull(
        module.provideCompanyApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CompanyApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideCompanyApiFactory(module, retrofitProvider);
  }
}
