/*
 * Turns a server JSON envelope into one typed object and routes every outcome to either onSuccess
 * or onFailure. onStart checks connectivity before any item arrives and stores the result in the
 * shared Constants.hasNetWork flag. onNext reads an integer "code"; code 0 with a non-null "data"
 * object is parsed by the app's shared Gson into clazs. Other envelopes, parse errors and
 * transport errors in onError become onFailure with a string code. Subclasses supply only
 * onSuccess and onFailure, and onComplete does nothing.
 */
package com.fenrivan.miai.base.m

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.net.NetworkUtils
import com.google.gson.JsonObject

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

abstract class BaseObjectSubscriber<T>(
    var clazs: Class<T>, var isDetectionNet: Boolean = true
) : ResourceSubscriber<JsonObject>() {

    override fun onStart() {
        super.onStart()
        // A failed check only shows the toast and clears the flag; the subscription is not
        // cancelled.
        if (!NetworkUtils.isConnected(Utils.getApp())) {
            if (isDetectionNet) ToastUtils.showToast("网络连接不可用，请稍后重试")
            Constants.hasNetWork = false
        } else {
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: JsonObject) {
        LogUtils.d("onNext $t")
        try {
            if (t.has("code")) {
                val code = t.get("code").asInt
                // Example: {"code":0,"data":null} fails this test and reports code "0" with the
                // envelope's message, or the fallback text if "message" is absent or JSON null.
                if (code == 0 && t.has("data") && !t.get("data").isJsonNull) {
                    val data = t.getAsJsonObject("data")
                    val obj =
                        MyApplication.app.mAppComponent.retrofitHelper.gson.fromJson(data, clazs)
                    onSuccess(obj)
                } else {
                    val message =
                        if (t.has("message") && !t.get("message").isJsonNull) t.get("message").asString else "数据解析失败"
                    onFailure(code.toString(), message)
                }
            } else {
                onFailure((-115).toString(), "数据解析失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The catch also covers onSuccess, so an exception thrown by a subclass's onSuccess
            // arrives as onFailure "-115".
            onFailure((-115).toString(), "数据解析失败")
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Maps errors to codes: -114 for connect or DNS failures, -113 for timeouts, the HTTP
        // status for HttpException, and -112 for anything else.
        if (e is ConnectException || e is UnknownHostException) {
            onFailure((-114).toString(), "网络连接不可用，请稍后重试")
        } else if (e is SocketTimeoutException) {
            onFailure((-113).toString(), "连接超时")
        } else if (e is HttpException) {
            val msg = e.response()
            onFailure(msg!!.code().toString(), msg.message())
        } else {
            onFailure((-112).toString(), "未知错误")
        }

    }

    override fun onComplete() {

    }

    abstract fun onFailure(code: String, message: String)

    abstract fun onSuccess(data: T)
}
