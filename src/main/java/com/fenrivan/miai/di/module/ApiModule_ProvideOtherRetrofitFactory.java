/*
 * Turns ApiModule.provideOtherRetrofit into a Factory of Retrofit. On every get it pulls a
 * Retrofit.Builder, then an OkHttpClient, from the stored providers and hands both to the module.
 * In DaggerAppComponent those two providers are the same ones given to the api Retrofit factory,
 * so both Retrofits are built from one builder and one client.
 */
package com.fenrivan.miai.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOtherRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideOtherRetrofitFactory(ApiModule module, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(module.provideOtherRetrofit(builderProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideOtherRetrofitFactory create(ApiModule module, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideOtherRetrofitFactory(module, builderProvider, clientProvider);
  }

  /**
   * Bypasses the providers for a caller that already holds both arguments, and a null result still
   * fails.
   */
  public static Retrofit proxyProvideOtherRetrofit(ApiModule instance, Retrofit.Builder builder, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideOtherRetrofit(builder, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
