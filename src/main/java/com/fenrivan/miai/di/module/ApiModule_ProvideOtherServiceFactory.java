/*
 * Builds an OtherService for Dagger by passing a Retrofit from an injected provider into
 * ApiModule.provideOtherService. The provider is read only inside get(), so Retrofit is resolved
 * when the service is requested, not when the factory is built. The static proxy instead takes a
 * Retrofit already in hand.
 */
package com.fenrivan.miai.di.module;

import com.fenrivan.miai.network.api.OtherService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOtherServiceFactory implements Factory<OtherService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideOtherServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OtherService get() {
    // A null service from the module throws NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(module.provideOtherService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideOtherServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideOtherServiceFactory(module, retrofitProvider);
  }

  public static OtherService proxyProvideOtherService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideOtherService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
