/*
 * Runs under Robolectric against the stub MiaiServer and covers several rules. An expired access
 * token is refreshed and the request repeated. The Dagger-built RetrofitHelper follows a later
 * change of ApiConstants.API_BASE_URL. Password login puts no password query parameter on the URL.
 * The subscriber classes turn exceptions and code-less envelopes into the app's codes and
 * messages. The tests share global state through SpConstants and ApiConstants, so the base-URL
 * test restores both URL fields whatever happens.
 */
package com.fenrivan.miai.start

import com.fenrivan.miai.TestApp
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.m.BaseSubsciber
import com.fenrivan.miai.di.component.DaggerAppComponent
import com.fenrivan.miai.di.module.ApiModule
import com.fenrivan.miai.di.module.AppModule
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.network.api.ApiService
import com.fenrivan.miai.network.api.OtherService
import com.fenrivan.miai.network.api.TokenApiService
import com.fenrivan.miai.network.helper.OkHttpHelper
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.support.ApiConstants
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubserver.MiaiServer
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The rules every request rests on: token refresh, the base-URL switch, failure codes. */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {

    @Test
    fun expiredTokenIsRefreshedAndTheRequestRepeated() {
        val app = TestApp.app()
        TestApp.login("1")
        // The token is saved before expiry, so the last check can tell that a refresh replaced it.
        val old = SpConstants.login_bean!!.access_token
        MiaiServer.expireAccessTokens()
        // The server answers the first try with a 401 envelope.
        val reply = app.mAppComponent.retrofitHelper.getMiaiUserInfo(hashMapOf()).blockingFirst()
        // Code 0 and uid 1 show the repeated request succeeded, not the 401 first answer.
        assertEquals(0, reply.get("code").asInt)
        assertEquals("1", reply.getAsJsonObject("data").get("uid").asString)
        assertNotEquals(old, SpConstants.login_bean!!.access_token)
    }

    @Test
    fun requestsFollowApiBaseUrlWhenItIsSwitched() {
        val app = TestApp.app()
        // The stub server's address, kept so the finally block can put it back.
        val server = ApiConstants.API_BASE_URL
        try {
            // A graph built while the setting named another (closed) port...
            ApiConstants.API_BASE_URL = "http://127.0.0.1:9/"
            val helper = DaggerAppComponent.builder().appModule(AppModule(app)).apiModule(ApiModule()).build().retrofitHelper
            // ...then switched back, as SystemActivity switches servers.
            ApiConstants.API_BASE_URL = server
            val reply = helper.sendMobileCode(hashMapOf<String, Any>("mobile" to "13800000003", "way" to "sms")).blockingFirst()
            assertEquals("0", reply.code)
            // A recorded SMS code proves the request reached the stub server, not the closed port.
            assertNotNull(MiaiServer.lastSmsCode("13800000003"))
        } finally {
            ApiConstants.API_BASE_URL = server
            // Both fields are reset so later tests in the same process start from the stub
            // server's address.
            ApiConstants.mUseUrl = server
        }
    }

    @Test
    fun passwordLoginSendsThePasswordInTheBodyNotTheUrl() {
        TestApp.app()
        var sent: okhttp3.Request? = null
        // The added interceptor stores each request it passes on, so sent ends up holding the
        // login request as sent.
        val client = OkHttpHelper.getOkHttpClient().newBuilder().addInterceptor { sent = it.request(); it.proceed(it.request()) }.build()
        // The Retrofit is built from ApiModule with the capturing client, so the helper below uses
        // that client and not the graph's.
        val retrofit = ApiModule().provideApiRetrofit(Retrofit.Builder(), client)
        val reply = RetrofitHelper(retrofit.create(ApiService::class.java), retrofit.create(OtherService::class.java),
                retrofit.create(TokenApiService::class.java)).loginByPwd("13800000001", "123456").blockingFirst()
        assertEquals(0, reply.get("code").asInt)
        assertNull(sent!!.url().queryParameter("password"))
    }

    @Test
    fun failuresMapToTheAppsCodes() {
        TestApp.app()
        val failures = ArrayList<String>()
        val subscriber = object : BaseSubsciber<String>() {
            override fun onFailure(code: String, message: String) { failures.add("$code $message") }
            override fun onSuccess(data: String) {}
        }
        // ConnectException and UnknownHostException both map to -114, SocketTimeoutException to
        // -113, as the list at the end expects.
        subscriber.onError(ConnectException())
        subscriber.onError(UnknownHostException())
        subscriber.onError(SocketTimeoutException())
        object : BaseObjectSubscriber<LoginBean>(LoginBean::class.java) {
            override fun onFailure(code: String, message: String) { failures.add("$code $message") }
            override fun onSuccess(data: LoginBean) {}
        }.onNext(JsonObject().apply { addProperty("message", "no code") })
        // The order follows the calls above: three exceptions first, then the code-less envelope.
        assertEquals(listOf("-114 网络连接不可用，请稍后重试", "-114 网络连接不可用，请稍后重试", "-113 连接超时", "-115 数据解析失败"), failures)
    }
}
