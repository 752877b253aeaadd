/*
 * Wraps a stream whose items are already of type T, so no JSON parsing happens here. It checks
 * connectivity on start, forwards non-null items to onSuccess and maps errors to string codes for
 * onFailure.
 */
package com.fenrivan.miai.base.m

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.net.NetworkUtils

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * 主要用来封装异常处理
 */
abstract class BaseSubsciber<T>(

    var isDetectionNet: Boolean = true
) : ResourceSubscriber<T>() {
    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart")
        // This writes the shared Constants.hasNetWork flag, which the other base subscribers also
        // set; the toast appears only when isDetectionNet is true.
        if (!NetworkUtils.isConnected(Utils.getApp())) {
            if (isDetectionNet) ToastUtils.showToast("网络连接不可用，请稍后重试")
            Constants.hasNetWork = false
        } else {
            Constants.hasNetWork = true
        }
    }
    override fun onNext(result: T) {
        // A null item is reported as -112, the same code as an unknown error, so callers cannot
        // tell the two apart.
        if (null != result) {
            onSuccess(result)
        } else {
            LogUtils.e("返回的数据为空")
            onFailure((-112).toString(),"未知错误")
        }
    }


    override fun onError(e: Throwable?) {
        // As java.lang.Throwable: kotlinc 1.7 with old class-file reading rejects e?.printStackTrace().
        (e as java.lang.Throwable?)?.printStackTrace()
        // Order matters only between unrelated types: -114 for connect or DNS failures, -113 for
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
    abstract fun onSuccess(data:T)
}
