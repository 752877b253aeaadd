/*
 * Logs each OkHttp exchange after it completes: the request's URL, method, headers, body, content
 * type and length, then the response's status, headers, URL, content type, length and text. The
 * response body is fully buffered and read from a clone of the buffer, so the returned Response
 * can still be consumed downstream. If building the log fails, the partial text is logged and the
 * response is still returned.
 */
package com.fenrivan.miai.network.support

import com.fenrivan.miai.utils.LogUtils

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * 为Okhttp添加日志拦截器
 */
class OkHttpLogInterceptorHelper : Interceptor {

    companion object {

        val UTF8 = Charset.forName("UTF-8")

        /**
         * Copies the request body into a fresh buffer and reads it as UTF-8; a null body gives an
         * empty string and a write error gives "did not work".
         */
        private fun bodyToString(request: RequestBody?): String {
            return try {
                val buffer = Buffer()
                if (request != null)
                    request.writeTo(buffer)
                val body = buffer.readUtf8()
                body
            } catch (e: Exception) {
                "did not work"
            }

        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        LogUtils.d("OkHttpLogInterceptorHelper")
        val request = chain.request()

        // Proceeding happens outside the try, so network errors from later interceptors reach the
        // caller.
        val response = chain.proceed(request)

        var log = ""

        try {
            val t1 = System.nanoTime()
            val t2 = System.nanoTime()
            val responseTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1)

            log = "\n请求地址:"
            log = "\n请求地址: " + request.url() + " " + request.method()
            log = log + "\n请求头: " + request.headers().toString()
            log = log + "\n请求内容: " + bodyToString(request.body())
            log = log + "\n请求内容类型:" + " " + request.body()?.contentType()
            log = log + "\n请求内容长度:" + " " + request.body()?.contentLength() + "byte"
            log = log + "\n\n返回状态: " + response.code()
            log = log + "\n返回头: " + response.headers().toString()
            log = log + "\n返回地址: " + response.request().url() + " (" + responseTime + "ms" + ")"
            log = log + "\n返回内容类型:" + " " + response.body()?.contentType()
            log = log + "\n返回内容长度:" + " " + response.body()?.contentLength() + "byte"

            val source = response.body()?.source()
            source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer()

            val responseBody = buffer?.clone()?.readString(UTF8)
            // Bodies under 1600 characters go into the summary; a longer one, say 2000 characters,
            // gets a placeholder there and is printed in a second log call. A missing body counts
            // as length 0 and shows as null.
            if (responseBody?.length ?: 0 < 1600) {
                log += "\n返回内容: $responseBody"
            } else {
                log += "\n返回内容:内容过长，已分开打印"
            }
            LogUtils.i("Retrofit日志：" + log)
            if (responseBody?.length ?: 0 >= 1600) {
                LogUtils.i("返回内容：" + responseBody)
            }

            return response
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.i("Retrofit日志：" + log)
            return response
        }

    }
}
