/*
 * Dagger Factory that supplies AppBiz by calling AppModule.provideAppBiz with a Retrofit taken
 * from its provider. A new Retrofit lookup happens on every get, and the factory caches nothing,
 * so any singleton behaviour comes from a wrapping provider. A null result fails with a
 * NullPointerException carrying the message.
 */
package com.telrivik.perception.di;

import com.telrivik.perception.biz.AppBiz;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideAppBizFactory implements Factory<AppBiz> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideAppBizFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // Java asserts only run when assertions are enabled, so these null checks are skipped by
    // default.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppBiz get() {  
    return Preconditions.checkNotNull(
        module.provideAppBiz(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppBiz> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideAppBizFactory(module, retrofitProvider);
  }
}
