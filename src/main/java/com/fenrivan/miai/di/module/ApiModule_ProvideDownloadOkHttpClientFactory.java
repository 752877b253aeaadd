/*
 * Exposes ApiModule.provideDownloadOkHttpClient as a Dagger Factory: get() calls the module on
 * each request, and the static proxy does the same for a caller holding its own module instance.
 */
package com.fenrivan.miai.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideDownloadOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvideDownloadOkHttpClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null client raises NullPointerException with this message rather than reaching the
    // injection site.
    return Preconditions.checkNotNull(module.provideDownloadOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideDownloadOkHttpClientFactory create(ApiModule module) {
    return new ApiModule_ProvideDownloadOkHttpClientFactory(module);
  }

  public static OkHttpClient proxyProvideDownloadOkHttpClient(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideDownloadOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
