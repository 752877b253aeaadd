/*
 * Builds three OkHttpClient instances once, the first time OkHttpHelper is used. They share
 * 10-second timeouts and connection retry but differ in interceptors: the main client runs the
 * full chain, the token client runs BaseUrl, Net and logging only, and the download client runs
 * none. Callers fetch the clients through the getters. setCache swaps the main client for a copy
 * with a disk cache, so it must run before anyone keeps that client. The nested classes are
 * standalone interceptors: three pass requests through with a log line, and one rewrites cache
 * headers by connectivity.
 */
package com.fenrivan.miai.network.helper

import android.content.Context
import android.util.Log

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.network.support.OkHttpLogInterceptorHelper
import com.fenrivan.miai.network.support.interceptor.BaseUrlInterceptor
import com.fenrivan.miai.network.support.interceptor.NetInterceptor
import com.fenrivan.miai.network.support.interceptor.ParmaresInterceptor
import com.fenrivan.miai.network.support.interceptor.PostCacheInterceptor
import com.fenrivan.miai.network.support.interceptor.TokenInterceptor
import com.fenrivan.miai.utils.net.NetworkUtils

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpHelper {
    /**
     * All three timeouts are 10000 ms. They are read only while init builds the clients, and
     * private set keeps them fixed from outside.
     */
    var DEFAULT_READ_TIMEOUT_MILLIS = 10000L
        private set
    var DEFAULT_WRITE_TIMEOUT_MILLIS = 10000L
        private set
    var DEFAULT_CONNECT_TIMEOUT_MILLIS = 10000L
        private set

    /**
     * 需要创建的最大磁盘缓存量缓存。
     */
    private var HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = (20 * 1000 * 1000).toLong()
    /**
     * Seconds a cached response may be served stale when offline: 60*60*24 = 86400 as Int, times 7
     * as Long, gives 604800, which is seven days.
     */
    var CACHE_STALE_LONG: Long = 60 * 60 * 24 * 7.toLong()
        private set

    /**
     * Volatile because setCache replaces this reference, so another thread calling getOkHttpClient
     * afterwards sees the new client.
     */
    @Volatile
    var mOkHttpClient: OkHttpClient

    //获取okhttpclient客户端    加了拦截器
    fun getOkHttpClient(): OkHttpClient {
        return mOkHttpClient
    }

    @Volatile
    var mTokenOkHttpClient: OkHttpClient

    //获取okhttpclient客户端    （token方式） 加了拦截器
    fun getTokenOkhttpClient(): OkHttpClient {
        return mTokenOkHttpClient
    }

    @Volatile
    var mDownLoadOkHttpClient: OkHttpClient

    //获取okhttpclient客户端    （下载方式）
    fun getDownloadOkHttpClient(): OkHttpClient {
        return mDownLoadOkHttpClient
    }

    init {

        //构建OkHttpClient
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
        // OkHttp runs application interceptors in the order added. Each one sees the request as
        // changed by those before it, and OkHttpLogInterceptorHelper, being last, sees the final
        // form.
        mOkHttpClient = OkHttpClient.Builder()
            .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(TokenInterceptor())
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(ParmaresInterceptor())
            .addInterceptor(PostCacheInterceptor())
            .addInterceptor(NetInterceptor())
            .addInterceptor(OkHttpLogInterceptorHelper())
            .build()

        //下载
        mDownLoadOkHttpClient = OkHttpClient.Builder()
            .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build()
        //token失效的刷新
        mTokenOkHttpClient = OkHttpClient.Builder()
            .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(NetInterceptor())
            .addInterceptor(OkHttpLogInterceptorHelper())
            .build()
    }


    /**
     * newBuilder keeps the current interceptors and timeouts and adds a 20,000,000-byte cache in
     * cacheDir/CopyCache. A null cacheDir returns with nothing changed. Clients fetched before
     * this call stay without the cache.
     */
    fun setCache(context: Context) {
        val cacheDir = context.applicationContext.cacheDir ?: return
        val httpCacheDirectory = File(cacheDir, "CopyCache")
        mOkHttpClient = mOkHttpClient.newBuilder()
            .cache(Cache(httpCacheDirectory, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE))
            .build()
    }


    /**
     * Logs at error level under tag okhttp with its number, e.g. MyInterceptor2(2) logs
     * "MyInterceptor2 2", then forwards the request and returns the response unchanged.
     */
    class MyInterceptor2(var i: Int) : Interceptor {
        private val UTF8: Charset = Charset.forName("UTF-8")
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            Log.e("okhttp", "MyInterceptor2 " + i)
            val request = chain.request()
            val response = chain.proceed(request)
            return response
        }

    }
    class MyInterceptor3() : Interceptor {
        private val UTF8: Charset = Charset.forName("UTF-8")
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            Log.e("okhttp", "MyInterceptor3")
            val request = chain.request()
            val response = chain.proceed(request)
            return response
        }

    }
    class MyInterceptor4() : Interceptor {
        private val UTF8: Charset = Charset.forName("UTF-8")
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            Log.e("okhttp", "MyInterceptor4")
            val request = chain.request()
            val response = chain.proceed(request)
            return response
        }

    }

    /**
     * 无网和有网情况下都缓存
     */
    private class RewriteCacheControlInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()

            // Offline, FORCE_CACHE makes OkHttp answer only from cache. If nothing usable is
            // cached, OkHttp returns a 504 instead of using the network.
            if (!NetworkUtils.isConnected(Utils.getApp())) {
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }
            val response: Response = chain.proceed(request)
            // Connectivity is checked again after the call, so the header branch follows the state
            // when the response arrives, which may differ from the first check.
            return if (NetworkUtils.isConnected(Utils.getApp())) {
                val maxAge = request.cacheControl().toString()
                response.newBuilder()
                    .header("Cache-Control", maxAge)
                    .removeHeader("Pragma")
                    .build()
            } else {
                val maxState: Long = CACHE_STALE_LONG
                response.newBuilder()
                    .header(
                        "Cache-Control",
                        "public, only-if-cached, max-stale=$maxState"
                    )
                    .removeHeader("Pragma")
                    .build()
            }
        }
    }

}
