/*
 * Server list response with a code, a list payload and a message, each nullable and defaulting to
 * null.
 */
package com.fenrivan.miai.network.response

/**
 * 网络请求返回值类型-列表类型
 */
 class HttpReponseList<T>(
    var code:String? = null,
    var data:List<T>? = null,
    var message:String? = null) {

    override fun toString(): String {
        return "HttpReponseList(code=$code, data=$data, message=$message)"
    }


}
