/*
 * Logs the request URL, connection and headers, then the response URL, elapsed time and headers,
 * and returns a copy of the response whose body was read fully into memory and recreated with the
 * same media type.
 */
package com.fenrivan.miai.network.support.interceptor

import com.fenrivan.miai.utils.LogUtils

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class LoggerInterceptor : Interceptor {



    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        //Request
        val request = chain.request()
        // chain.connection() is null for an application interceptor, so the log then shows null.
        LogUtils.i(String.format("Sending request %s on %s%n%s", request.url(), chain.connection(),
                request.headers()))
        //获取请求开始时间ns
        val startTime = System.nanoTime()
        //Response
        val response = chain.proceed(chain.request())
        val endTime = System.nanoTime()
        // Nanoseconds divided by 1e6 give milliseconds, so 1,234,567 ns prints as 1.2ms in an
        // English locale.
        LogUtils.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(),
                (endTime - startTime) / 1e6, response.headers()))

        //获取Response 的body内容
        val mediaType = response.body()!!.contentType()
        val content = response.body()!!.string()

        //response.body().string()会消耗掉原来的body
        //所以重新创建一个response赋给外部
        val newResponse = response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build()
        return newResponse
    }
}
