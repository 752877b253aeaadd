/*
 * Redirects requests from one base URL to another: when the URL text contains ApiConstants.mUseUrl
 * and that prefix differs from API_BASE_URL, the leading mUseUrl.length characters are replaced by
 * API_BASE_URL. Only POST and GET requests are rebuilt with the new URL, keeping body, headers and
 * tag; any URL that does not contain mUseUrl proceeds unchanged.
 */
package com.fenrivan.miai.network.support.interceptor

import com.fenrivan.miai.network.support.ApiConstants
import com.fenrivan.miai.utils.LogUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 修改返回base_url的拦截器
 */
class BaseUrlInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        LogUtils.d("BaseUrlInterceptor")
        //获取request
        val request = chain.request()
        val response: Response
        //从request中获取原有的HttpUrl实例oldHttpUrl
        val oldHttpUrl = request.url().toString()
        if (oldHttpUrl.length < ApiConstants.mUseUrl.length || oldHttpUrl.indexOf(ApiConstants.mUseUrl) == -1) {
            response = chain.proceed(chain.request())
        } else {
            var realUrl = oldHttpUrl
            //判断比对当前的baseUrl是否和内置策略一样，不一样则更正相同，如果内置一直则无
            if (ApiConstants.mUseUrl != ApiConstants.API_BASE_URL) {
                try {
                    realUrl = ApiConstants.API_BASE_URL + realUrl.substring(ApiConstants.mUseUrl.length, realUrl.length)
                } catch (e: Exception) {
                    e.toString()
                }

            }
            //不同的url，不同的request
            if (request.method() == "POST") {
                response = chain.proceed(Request.Builder()
                        .post(request.body())
                        .headers(request.headers())
                        .url(realUrl)
                        .tag(request.tag())
                        .build())
            } else if (request.method() == "GET") {
                response = chain.proceed(Request.Builder()
                        .get()
                        .headers(request.headers())
                        .url(realUrl)
                        .tag(request.tag())
                        .build())
            } else {
                // Other methods keep the original URL even when it matched.
                response = chain.proceed(chain.request())
            }
        }
        return response
    }
}
