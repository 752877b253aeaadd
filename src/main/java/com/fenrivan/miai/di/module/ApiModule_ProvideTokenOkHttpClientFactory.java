/*
 * Exposes ApiModule.provideTokenOkHttpClient as a Dagger Factory<OkHttpClient>: get() asks the
 * module anew on each call, and the static proxy serves callers that pass their own module.
 */
package com.fenrivan.miai.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideTokenOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvideTokenOkHttpClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(module.provideTokenOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideTokenOkHttpClientFactory create(ApiModule module) {
    return new ApiModule_ProvideTokenOkHttpClientFactory(module);
  }

  public static OkHttpClient proxyProvideTokenOkHttpClient(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideTokenOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
