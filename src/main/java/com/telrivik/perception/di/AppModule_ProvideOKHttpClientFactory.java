/*
 * Supplies an OkHttpClient by calling AppModule.provideOKHttpClient on every get, with no inputs;
 * DaggerAppComponent builds it first because the Retrofit factory needs its client.
 */
package com.telrivik.perception.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOKHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public AppModule_ProvideOKHttpClientFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null from the module becomes a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        module.provideOKHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(AppModule module) {
    return new AppModule_ProvideOKHttpClientFactory(module);
  }
}
