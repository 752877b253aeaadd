/*
 * Builds the network layer for Dagger: three singleton OkHttp clients from OkHttpHelper, three
 * Retrofit instances made on one shared Retrofit.Builder, and the service interfaces they create.
 * Qualifiers keep bindings of the same type apart, so each Retrofit picks its client and each
 * service picks its Retrofit. Every Retrofit goes through createRetrofit, which adds RxJava2 call
 * adapting and the custom Gson converter. RetrofitHelper then bundles the three services into one
 * object.
 */
package com.fenrivan.miai.di.module

import com.fenrivan.miai.di.qualifier.ApiUrl
import com.fenrivan.miai.di.qualifier.DownloadOkhttp
import com.fenrivan.miai.di.qualifier.NormalOkhttp
import com.fenrivan.miai.di.qualifier.OtherUrl
import com.fenrivan.miai.di.qualifier.TokenOkhttp
import com.fenrivan.miai.di.qualifier.TokenUrl
import com.fenrivan.miai.network.api.ApiService
import com.fenrivan.miai.network.api.OtherService
import com.fenrivan.miai.network.api.TokenApiService
import com.fenrivan.miai.network.helper.OkHttpHelper
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.support.ApiConstants
import com.fenrivan.miai.network.support.gson.MyGsonConverterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
class ApiModule {

    /**
     * 基础提供
     */
    @Provides
    @Singleton
    fun provideRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
    }

    /**
     * 创建okhttp对象
     */

    @NormalOkhttp
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpHelper.getOkHttpClient()
    }

    @TokenOkhttp
    @Provides
    @Singleton
    fun provideTokenOkHttpClient(): OkHttpClient {
        return OkHttpHelper.getTokenOkhttpClient()
    }

    @DownloadOkhttp
    @Provides
    @Singleton
    fun provideDownloadOkHttpClient(): OkHttpClient {
        return OkHttpHelper.getDownloadOkHttpClient()
    }

    /**
     * 创建RetrofitHelper帮助类
     */

    @Provides
    @Singleton
    fun provideRetrofitHelper(apiService: ApiService, otherService: OtherService, tokenApiService: TokenApiService): RetrofitHelper {
        return RetrofitHelper(apiService, otherService, tokenApiService)
    }

    /**
     * 创建API接口
     */

    @Provides
    @Singleton
    fun provideApiService(@ApiUrl retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    /**
     * 创建Retrofit
     */
    @ApiUrl
    @Provides
    @Singleton
    fun provideApiRetrofit(builder: Retrofit.Builder, @NormalOkhttp client: OkHttpClient): Retrofit {
        // Side effect: stores the API base URL in the shared ApiConstants.mUseUrl when Dagger
        // first builds this singleton.
        ApiConstants.mUseUrl = ApiConstants.API_BASE_URL
        return createRetrofit(builder, client, ApiConstants.API_BASE_URL)
    }

    /**
     * 创建API接口
     */

    @Provides
    @Singleton
    fun provideOtherService(@OtherUrl retrofit: Retrofit): OtherService {
        return retrofit.create(OtherService::class.java)
    }

    /**
     * 创建Retrofit
     */
    @OtherUrl
    @Provides
    @Singleton
    fun provideOtherRetrofit(builder: Retrofit.Builder, @NormalOkhttp client: OkHttpClient): Retrofit {
        // Uses the same normal client as the API Retrofit but a different base URL, taken from
        // NetConstants.
        return createRetrofit(builder, client, com.fenrivan.miai.mvp_m.constant.NetConstants.WX_API_URL)
    }

    /**
     * 创建API接口
     */

    @Provides
    @Singleton
    fun provideTokenService(@TokenUrl retrofit: Retrofit): TokenApiService {
        return retrofit.create(TokenApiService::class.java)
    }

    /**
     * 创建Retrofit
     */
    @TokenUrl
    @Provides
    @Singleton
    fun provideTokenRetrofit(builder: Retrofit.Builder, @TokenOkhttp client: OkHttpClient): Retrofit {
        // Uses the same base URL as the ApiUrl Retrofit; only the OkHttp client differs, since
        // this one takes the token client.
        return createRetrofit(builder, client, ApiConstants.API_BASE_URL)
    }

    /**
     * 创建Retrofit
     */
    fun createRetrofit(builder: Retrofit.Builder, client: OkHttpClient, url: String): Retrofit {
        // The builder is the one shared singleton, so the base URL and client are set again on
        // each call before build. Retrofit's baseUrl throws IllegalArgumentException if the URL's
        // path does not end in a slash.
        return builder.baseUrl(url)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MyGsonConverterFactory.create())
            .build()
    }
}
