/*
 * Supplies a RetrofitHelper to Dagger by handing ApiModule.provideRetrofitHelper the ApiService,
 * OtherService and TokenApiService drawn from three injected providers. get() asks each provider
 * on every call, in that order, before calling the module. The static proxy accepts the three
 * services directly, for callers that resolve them elsewhere. Both paths reject a null helper with
 * Preconditions.checkNotNull.
 */
package com.fenrivan.miai.di.module;

import com.fenrivan.miai.network.api.ApiService;
import com.fenrivan.miai.network.api.OtherService;
import com.fenrivan.miai.network.api.TokenApiService;
import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  /**
   * Providers are held rather than their values, so the three services are resolved only when
   * get() runs, not when the factory is constructed.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<OtherService> otherServiceProvider;

  private final Provider<TokenApiService> tokenApiServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<ApiService> apiServiceProvider, Provider<OtherService> otherServiceProvider,
      Provider<TokenApiService> tokenApiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.otherServiceProvider = otherServiceProvider;
    this.tokenApiServiceProvider = tokenApiServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // A null helper from the module throws NullPointerException with this message, so a missing
    // RetrofitHelper fails here rather than at the injection site.
    return Preconditions.checkNotNull(module.provideRetrofitHelper(apiServiceProvider.get(), otherServiceProvider.get(), tokenApiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module,
      Provider<ApiService> apiServiceProvider, Provider<OtherService> otherServiceProvider,
      Provider<TokenApiService> tokenApiServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, apiServiceProvider, otherServiceProvider, tokenApiServiceProvider);
  }

  public static RetrofitHelper proxyProvideRetrofitHelper(ApiModule instance,
      ApiService apiService, OtherService otherService, TokenApiService tokenApiService) {
    return Preconditions.checkNotNull(instance.provideRetrofitHelper(apiService, otherService, tokenApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
