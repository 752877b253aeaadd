package com.fenrivan.miai.network.response

/**
 * An envelope whose data, if any, is a plain value (e.g. an auth status "2").
 */
data class HttpReponseEmpty(
    var code: String? = null,
    var data: String = "",
    var message: String? = null)
