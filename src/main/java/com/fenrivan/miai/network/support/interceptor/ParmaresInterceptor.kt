/*
 * Adds the fixed parameters appCode=d2 and appSys=android to outgoing GET and POST requests, and
 * attaches a bearer token when a login is stored. GET requests get them as encoded query
 * parameters; POST bodies that parse as a JSON object get them as extra fields, while any other
 * body passes through untouched.
 */
package com.fenrivan.miai.network.support.interceptor

import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.utils.LogUtils

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.MediaType
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

/**
 * 对参数的訪问的拦截器
 */
class ParmaresInterceptor : Interceptor {
    var time = 0

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        LogUtils.d("ParmaresInterceptor")
        //获取request
        val request = chain.request()
        //获取request的创建者 builder
        val builder = request.newBuilder()
        //从request中获取原有的HttpUrl实例 oldHttpUrl
        val httpUrlBuilder = request.url().newBuilder()
        if (request.method() == "POST") {
            builder.post(addParames(request))
        } else if (request.method() == "GET") {
            httpUrlBuilder.addEncodedQueryParameter("appCode", "d2")
            httpUrlBuilder.addEncodedQueryParameter("appSys", "android")
            builder.url(httpUrlBuilder.build())
        }
        if (SpConstants.login_bean != null)
            // addHeader appends rather than replaces, so an existing Authorization header is kept
            // alongside this one.
            builder.addHeader("Authorization", "Bearer " + SpConstants.login_bean!!.access_token)
        //返回值，拦截后处理的结果作为返回值
        val response = chain.proceed(builder.build())
        return response
    }

    fun addParames(request: Request): RequestBody {
        val requestBody = request.body()!!
        // The body's own charset wins when its content type declares one; otherwise UTF-8 is
        // assumed.
        var charset: Charset? = Charset.forName("UTF-8")
        val contentType = requestBody.contentType()
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset()
        }
        val buffer = Buffer()
        var result = ""
        try {
            requestBody.writeTo(buffer)
            result = buffer.readString(charset!!)
            // A body such as {"a":1} becomes {"a":1,"appCode":"d2","appSys":"android"} in some key
            // order, overwriting existing keys of those names. Form or other non-JSON bodies throw
            // here and the original body is returned.
            val jsParam = JSONObject(result)
            jsParam.put("appCode", "d2")
            jsParam.put("appSys", "android")
            result = jsParam.toString()
        } catch (e: Exception) {
            LogUtils.d("read request error: $e")
            return requestBody
        } finally {
            buffer.close()
        }

        // The rebuilt body is always typed application/json;charset=UTF-8.
        return requestBodyStructure(result)
    }

    /**
     * Returns true only when the JSON body has a non-null pageNumber whose string form parses to
     * 1; a missing, null, non-numeric or other value, or an unreadable body, gives false.
     */
    private fun isFirstPage(request: Request): Boolean {
        val requestBody = request.body()!!
        var charset: Charset? = Charset.forName("UTF-8")
        val contentType = requestBody.contentType()
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset()
        }
        val buffer = Buffer()
        var result = ""
        try {
            requestBody.writeTo(buffer)
            result = buffer.readString(charset!!)
            val jsParam = JSONObject(result)
            if (jsParam.isNull("pageNumber") ||
                jsParam.getString("pageNumber").toInt() != 1) return false
        } catch (e: Exception) {
            LogUtils.d("read request error: $e")
            return false
        } finally {
            buffer.close()
        }
        return true
    }

    fun requestBodyStructure(string: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), string)
    }
}
