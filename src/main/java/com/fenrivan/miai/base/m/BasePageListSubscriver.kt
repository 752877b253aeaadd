/*
 * Parses a paged list response into List<T> plus a hasNextPage flag, using the same connectivity
 * check and error codes as the single-object subscriber. A success envelope is read twice. The
 * whole envelope is mapped to HttpReponsePageList only to get data.hasNextPage. Then data.list is
 * parsed on its own into elements of clazs. Results reach subclasses only through onSuccess(list,
 * hasNextPage) or onFailure(code, message).
 */
package com.fenrivan.miai.base.m

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.network.response.HttpReponsePageList
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.net.NetworkUtils
import com.google.gson.JsonObject

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

abstract class BasePageListSubscriver<T>(
    var clazs: Class<T>, var isDetectionNet: Boolean = true
) : ResourceSubscriber<JsonObject>() {
    override fun onStart() {
        super.onStart()
        if (!NetworkUtils.isConnected(Utils.getApp())) {
            if (isDetectionNet) ToastUtils.showToast("网络连接不可用，请稍后重试")
            Constants.hasNetWork = false
        } else {
            Constants.hasNetWork = true
        }
    }
    override fun onNext(t: JsonObject) {
        try {
            if (t.has("code")) {
                val code = t.get("code").asInt
                if (code == 0 && t.has("data") && !t.get("data").isJsonNull) {
                    val data = t.getAsJsonObject("data")
                    // This maps t, the whole envelope, not data; only its data.hasNextPage is read
                    // below.
                    val response = MyApplication.app.mAppComponent.retrofitHelper.gson.fromJson(t,HttpReponsePageList::class.java)
                    LogUtils.d(response.toString())
                    // A code-0 envelope whose data lacks "list" still counts as a failure and
                    // reports code "0".
                    if (data.has("list") ) {
                        val list = data.get("list")
                        // Gson gets a Type built from clazs because the erased List<T> alone would
                        // not give it the element class.
                        val list2 = MyApplication.app.mAppComponent.retrofitHelper.gson.fromJson<List<T>> (list, ParameterizedTypeImpl(clazs))
                        // If the envelope or its data maps to null, hasNext falls back to true.
                        val hasNext = response?.data?.hasNextPage ?: true
                        onSuccess(list2,hasNext)
                    } else {
                        // Here a JSON null "message" is not filtered out, so asString throws and
                        // the catch reports -115 instead.
                        val message = if (t.has("message")) t.get("message").asString else "数据解析失败"
                        onFailure(code.toString(), message)
                    }
                } else {
                    val message = if (t.has("message")) t.get("message").asString else "数据解析失败"
                    onFailure(code.toString(), message)
                }
            } else {
                onFailure((-115).toString(), "数据解析失败")
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown from a subclass's onSuccess, reporting them as
            // "-115".
            onFailure((-115).toString(), "数据解析失败")
            e.printStackTrace()
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Same mapping as the other subscribers: -114 for connect or DNS failures, -113 for
        // timeouts, the HTTP status for HttpException, and -112 otherwise.
        if (e is ConnectException || e is UnknownHostException) {
            onFailure((-114).toString(),"网络连接不可用，请稍后重试")
        } else if (e is SocketTimeoutException) {
            onFailure((-113).toString(),"连接超时")
        } else if (e is HttpException) {
            val msg = e.response()
            onFailure(msg!!.code().toString(),msg.message())
        } else {
            onFailure((-112).toString(),"未知错误")
        }
    }

    override fun onComplete() {

    }
    abstract fun onFailure(code: String, message: String)
    abstract fun onSuccess(data:List<T>,hasNextPage:Boolean)
}
