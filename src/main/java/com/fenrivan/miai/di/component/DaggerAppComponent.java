/*
 * Builds the application-wide object graph from one ApiModule and hands out its RetrofitHelper.
 * The builder supplies the module, initialize chains ten providers in dependency order, and
 * getRetrofitHelper asks the last of them. Nothing is created while wiring. The first
 * getRetrofitHelper call walks the chain from the Retrofit.Builder and OkHttpClient through three
 * Retrofit instances and their services, and every later call returns the cached objects.
 */
package com.fenrivan.miai.di.component;

import com.fenrivan.miai.di.module.ApiModule;
import com.fenrivan.miai.di.module.ApiModule_ProvideApiRetrofitFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideApiServiceFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideOtherRetrofitFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideOtherServiceFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideTokenOkHttpClientFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideTokenRetrofitFactory;
import com.fenrivan.miai.di.module.ApiModule_ProvideTokenServiceFactory;
import com.fenrivan.miai.di.module.AppModule;
import com.fenrivan.miai.network.api.ApiService;
import com.fenrivan.miai.network.api.OtherService;
import com.fenrivan.miai.network.api.TokenApiService;
import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The app graph: every ApiModule binding is a singleton, held by DoubleCheck.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * A single Retrofit.Builder instance is handed to all three Retrofit factories.
   */
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * One client is shared by the api and other Retrofit instances, while the token Retrofit gets
   * its own client from provideTokenOkHttpClientProvider.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideApiRetrofitProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<Retrofit> provideOtherRetrofitProvider;

  private Provider<OtherService> provideOtherServiceProvider;

  private Provider<OkHttpClient> provideTokenOkHttpClientProvider;

  private Provider<Retrofit> provideTokenRetrofitProvider;

  private Provider<TokenApiService> provideTokenServiceProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters, because each provider is read as an argument by the lines after it. Moving a
   * line above the one that assigns its input would pass a null Provider into a factory, and that
   * fails only when get is first called.
   */
  private void initialize(final Builder builder) {
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitBuilderFactory.create(builder.apiModule));
    this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule));
    this.provideApiRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideApiRetrofitFactory.create(builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));
    this.provideApiServiceProvider = DoubleCheck.provider(ApiModule_ProvideApiServiceFactory.create(builder.apiModule, provideApiRetrofitProvider));
    this.provideOtherRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideOtherRetrofitFactory.create(builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));
    this.provideOtherServiceProvider = DoubleCheck.provider(ApiModule_ProvideOtherServiceFactory.create(builder.apiModule, provideOtherRetrofitProvider));
    this.provideTokenOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideTokenOkHttpClientFactory.create(builder.apiModule));
    this.provideTokenRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideTokenRetrofitFactory.create(builder.apiModule, provideRetrofitBuilderProvider, provideTokenOkHttpClientProvider));
    this.provideTokenServiceProvider = DoubleCheck.provider(ApiModule_ProvideTokenServiceFactory.create(builder.apiModule, provideTokenRetrofitProvider));
    // RetrofitHelper depends on all three services, so its first get forces the entire chain into
    // existence.
    this.provideRetrofitHelperProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitHelperFactory.create(builder.apiModule, provideApiServiceProvider, provideOtherServiceProvider, provideTokenServiceProvider));
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    // The helper is built lazily on the first call. Because of the DoubleCheck wrapper, concurrent
    // first calls still yield one RetrofitHelper.
    return provideRetrofitHelperProvider.get();
  }

  public static final class Builder {
    private ApiModule apiModule;

    private Builder() {
    }

    public AppComponent build() {
      // An ApiModule set through apiModule(...) wins. Otherwise a default ApiModule is created
      // here, so build never fails for lack of one.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * AppModule provides nothing the graph uses, so it is only checked, as Dagger does.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      // Null is rejected at once with a NullPointerException rather than at build time.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
