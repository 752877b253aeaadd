/*
 * Buffers the whole response body, decodes it as UTF-8 and returns a copy of the response whose
 * body is that text labelled application/json;charset=UTF-8, whatever the original content type
 * was. If anything fails, including a missing body, the original response is returned.
 */
package com.fenrivan.miai.network.support.interceptor

import com.fenrivan.miai.utils.LogUtils

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 网络拦截器
 */
class NetInterceptor : Interceptor {
    private val UTF8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        LogUtils.d("NetInterceptor")
        val response = chain.proceed(chain.request())

        try {
            val contentType = MediaType.parse("application/json;charset=UTF-8")
            val source = response.body()!!.source()
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer()
            //返回json数据
            val responseString = buffer.clone().readString(UTF8)
            return response.newBuilder().body(ResponseBody.create(contentType, responseString)).build()
        } catch (e: Exception) {
            e.printStackTrace()
            return response
        }

    }
}
