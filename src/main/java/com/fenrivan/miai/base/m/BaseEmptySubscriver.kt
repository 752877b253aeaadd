/*
 * Handles a response that carries only a code and a message. The string code "0" goes to
 * onSuccess; any other code, and every transport error, goes to onFailure with a code and a
 * message.
 */
package com.fenrivan.miai.base.m

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.net.NetworkUtils

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * isDetectionNet only controls the offline toast; Constants.hasNetWork is updated either way.
 */
abstract class BaseEmptySubscriver(var isDetectionNet:Boolean = true) : ResourceSubscriber<HttpReponseEmpty>() {
    abstract fun onSuccess(t: HttpReponseEmpty)

    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart")
        // Being offline does not cancel the request; it only sets the flag and may show a toast.
        if (!NetworkUtils.isConnected(Utils.getApp())){
            if(isDetectionNet)
                ToastUtils.showToast("网络连接不可用，请稍后重试")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpReponseEmpty) {

        // Only the exact string "0" counts as success; a null code also fails and is reported as
        // "-112" with the server message, or "未知错误" if there is none.
        if (t?.code.equals("0")) {
            onSuccess(t)
        } else {
            onFailure((t?.code?:(-112).toString()),t?.message ?: "未知错误")
        }
    }

    abstract fun onFailure(code: String, message: String)

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Codes are -114 for a refused connection or unknown host, -113 for a timeout, the HTTP
        // status for HttpException and -112 otherwise.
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
