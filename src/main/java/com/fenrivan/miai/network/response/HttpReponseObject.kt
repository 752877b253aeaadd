package com.fenrivan.miai.network.response

/**
 * 网络请求返回值类型 - 对象类型
 */
 data class HttpReponseObject<T>(
    var code:String? = null,
    var data: T? = null,
    var message:String? = null)
