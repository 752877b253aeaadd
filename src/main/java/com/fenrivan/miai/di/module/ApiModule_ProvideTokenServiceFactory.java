/*
 * Builds a TokenApiService for Dagger by passing a Retrofit from an injected provider into
 * ApiModule.provideTokenService. get() resolves Retrofit at each call rather than at construction.
 * The static proxy takes an already-built Retrofit, for callers outside the factory.
 */
package com.fenrivan.miai.di.module;

import com.fenrivan.miai.network.api.TokenApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTokenServiceFactory implements Factory<TokenApiService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTokenServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenApiService get() {
    // The provider is read before the module runs, and a null service then throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideTokenService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideTokenServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTokenServiceFactory(module, retrofitProvider);
  }

  public static TokenApiService proxyProvideTokenService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideTokenService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
