/*
 * Sends each request and peeks at the JSON body of the response. If its "code" is 401, it asks
 * AppPresneter.refreshToken for a new login. If the refresh answers code "0" with data, it stores
 * the new LoginBean in SpConstants and replays the POST or GET request, returning that second
 * response. A refresh code of "402" triggers AppPresneter.onLoginDue. Every other outcome returns
 * the first response.
 */
package com.fenrivan.miai.network.support.interceptor

import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.network.response.HttpReponseObject
import com.fenrivan.miai.network.support.OkHttpLogInterceptorHelper
import com.fenrivan.miai.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

//刷新token的拦截器
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        LogUtils.d("TokenInterceptor")
        //获取当前请求
        var request = chain.request()

        // 进行请求
        val response = chain.proceed(request)

        //获取response的body的string
        val source = response.body()?.source()
        source?.request( java.lang.Long.MAX_VALUE)
        // Reading a clone of the fully buffered source leaves the body unread for later consumers.
        val buffer = source?.buffer()?.clone()
        val res = buffer?.readString(OkHttpLogInterceptorHelper.UTF8)

        //检测看是否登录失效
        val json = try { JSONObject(res) } catch (e: Exception) { return response }
        // A body without a "code" field keeps 0 and is never treated as expired.
        var code = 0
        if (json.has("code")) {
            code = json.getInt("code")
        }
        if (code == 401) {
            // Only POST and GET are retried; a 401 on any other method returns the original
            // response.
            if (request.method() == "POST") {
                // 刷新token
                val newTokenResponse: HttpReponseObject<LoginBean>? = AppPresneter.refreshToken()
                LogUtils.d("$newTokenResponse")
                if (newTokenResponse != null){
                    val newToken = newTokenResponse?.code
                    if (newToken == "0" && newTokenResponse.data != null) {
                        // 刷新成功，发起原请求
                        SpConstants.login_bean = newTokenResponse?.data
                        // The replay keeps the original body, headers, URL and tag.
                        request = request.newBuilder()
                            .post(request.body())
                            .headers(request.headers())
                            .url(request.url())
                            .tag(request.tag()).build()
                        return chain.proceed(request)
                    }else if(newToken == "402"){
                        AppPresneter.onLoginDue()
                    }
                }
            } else if (request.method() == "GET") {
                // 重建GET请求
                LogUtils.d("url:" + request.url())
                // The GET is rebuilt before the refresh call, with the same URL, headers and tag.
                request = request.newBuilder()
                    .url(request.url())
                    .headers(request.headers())
                    .get()
                    .tag(request.tag()).build()
                val newTokenResponse: HttpReponseObject<LoginBean>? = AppPresneter.refreshToken()
                if (newTokenResponse != null) {
                    val newToken = newTokenResponse?.code

                    if (newToken == "0" && newTokenResponse?.data != null) {
                        // 刷新成功，发起原请求
                        SpConstants.login_bean = newTokenResponse?.data
                        return chain.proceed(request)
                    }else if(newToken == "402"){
                        AppPresneter.onLoginDue()
                    }
                }
            }
        }
        // Reached for non-401 codes, for a null or failed refresh, and after onLoginDue.
        return response
    }

}
