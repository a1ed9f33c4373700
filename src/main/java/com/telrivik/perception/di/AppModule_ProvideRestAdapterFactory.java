/*
 * Builds the Retrofit instance from the OkHttpClient its provider returns, through
 * AppModule.provideRestAdapter. In DaggerAppComponent the client provider is a DoubleCheck, so
 * every Retrofit shares one client; the Retrofit provider is itself cached and then passed to each
 * API factory.
 */
package com.telrivik.perception.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRestAdapterFactory implements Factory<Retrofit> {
  private final AppModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideRestAdapterFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved first and passed in; a null Retrofit becomes a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideRestAdapter(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideRestAdapterFactory(module, okHttpClientProvider);
  }
}
