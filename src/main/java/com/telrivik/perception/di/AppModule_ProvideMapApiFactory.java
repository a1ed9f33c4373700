/*
 * Dagger Factory that supplies MapApi by handing its provider's Retrofit to
 * AppModule.provideMapApi on every get. Nothing is cached here, so a wrapping provider decides
 * whether the instance is shared. A null result is rejected with a NullPointerException carrying
 * the message.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.api.MapApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMapApiFactory implements Factory<MapApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMapApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // The asserts guard against null only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MapApi get() {  
    return Preconditions.checkNotNull(
        module.provideMapApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MapApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMapApiFactory(module, retrofitProvider);
  }
}
