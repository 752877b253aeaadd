/*
 * Parses a JSON response made of code, message and data into a List of clazs through the
 * application's Retrofit Gson instance and hands the list to onSuccess. Only code 0 with a
 * non-null data array succeeds. Any other outcome, including every transport error in onError,
 * ends in onFailure with a code string and a message.
 */
package com.fenrivan.miai.base.m

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.net.NetworkUtils
import com.google.gson.JsonObject

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * clazs names the element type, because T is erased at runtime and Gson must be given a concrete
 * parameterized type.
 */
abstract class BaseListSubscriver<T>(var clazs:Class<T>,var isDetectionNet:Boolean = true) : ResourceSubscriber<JsonObject>() {
    abstract fun onSuccess(t: List<T>)

    override fun onStart() {
        super.onStart()
        if (!NetworkUtils.isConnected(Utils.getApp())){
            if(isDetectionNet)
                ToastUtils.showLong("网络连接不可用，请稍后重试")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: JsonObject) {
        try {
            if(t.has("code")){
                // asInt throws for a non-numeric code, and the catch below reports that as -115.
                val code = t.get("code").asInt
                if (code == 0) {
                    // Code 0 with a missing or null data field still fails and is reported with
                    // code "0" and the server message if there is one.
                    if (t.has("data") && !t.get("data").isJsonNull) {
                        // getAsJsonArray throws when data is not an array, which also ends in
                        // -115.
                        val asJsonArray = t.getAsJsonArray("data")
                        val list = MyApplication.app.mAppComponent.getRetrofitHelper().gson.fromJson<List<T>>(asJsonArray, ParameterizedTypeImpl(clazs))
                        onSuccess(list)
                    }else{
                        val message = if (t.has("message")) t.get("message").asString else "数据解析失败"
                        onFailure(code.toString(),message)
                    }
                } else {
                    val message = if (t.has("message")) t.get("message").asString else "数据解析失败"
                    onFailure(code.toString(),message)
                }
            }else{
                onFailure((-115).toString(),"数据解析失败")
            }
        }catch (e:Exception){
            onFailure((-115).toString(),"数据解析失败")
            e.printStackTrace()
        }
    }

    abstract fun onFailure(code: String, message: String)

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        when (e) {
            is ConnectException, is UnknownHostException -> //网络中断
                onFailure((-114).toString(),"网络连接不可用，请稍后重试")
            is SocketTimeoutException -> //请求超时
                onFailure((-113).toString(),"连接超时")
            is HttpException -> {
                //网络返回的状态码
                val code: Int = (e as HttpException).response()!!.code()
                val message = e.response()!!.message()
                onFailure(code.toString(),message)
            }
            else -> //未知错误
                onFailure((-112).toString(),"未知错误")
        }
    }

    override fun onComplete() {
    }
}
