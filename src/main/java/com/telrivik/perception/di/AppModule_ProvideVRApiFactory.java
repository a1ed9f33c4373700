/*
 * Dagger Factory that supplies VRApi by calling AppModule.provideVRApi with its provider's
 * Retrofit on every get. Since the factory caches nothing, scoping is left to a wrapping provider.
 * A null returned by the module is turned into a NullPointerException carrying the message.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.api.VRApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideVRApiFactory implements Factory<VRApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideVRApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // The asserts check for null only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VRApi get() {  
    return Preconditions.checkNotNull(
        module.provideVRApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VRApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideVRApiFactory(module, retrofitProvider);
  }
}
