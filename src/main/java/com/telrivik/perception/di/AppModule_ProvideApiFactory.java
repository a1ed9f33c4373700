/*
 * Builds a HomeApi by passing the Retrofit from its provider to AppModule.provideApi. It caches
 * nothing: each get calls the provider and the module again, which is why DaggerAppComponent wraps
 * it in DoubleCheck to keep one instance.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.api.HomeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideApiFactory implements Factory<HomeApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts run only when assertions are enabled; otherwise a null slips through until get
    // is called.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeApi get() {
    // A null from provideApi becomes a NullPointerException with this message instead of a silent
    // null.
    return Preconditions.checkNotNull(
        module.provideApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiFactory(module, retrofitProvider);
  }
}
