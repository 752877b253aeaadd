/*
 * Pairs fixed negative error codes with user-facing Chinese messages for unknown, network,
 * timeout, server, empty-data and parse failures, plus token status codes.
 */
package com.fenrivan.miai.mvp_m.constant

/**
 * 提示信息常量类
 */
object TipContants
{
    const val ERROR_CODE_UNKNOWN = -112
    const val ERROR_MESSAGE_UNKNOWN = "未知错误"

    const val ERROR_MESSAGE_SERVICE="网络连接不可用，请稍后重试"

    //服务器异常
    const val ERROR_MESSAGE_SERVER_TIME_OUT = "连接超时"
    const val ERROR_CODE_SERVER_TIME_OUT = -113
    const val ERROR_CODE_SERVER = -114

    /*******************************************************************************************
     *  返回数据为空
     ******************************************************************************************/
    const val ERROR_MESSAGE_NULL = "数据为空"
    // Being const, each value is inlined where it is used, so changing one requires every caller
    // to be recompiled.
    const val ERROR_CODE_NULL = -111

    //数据解析错误
    const val ERROR_MESSAGE_JSON = "数据解析失败"
    const val ERROR_CODE_JSON = -115

    //无效token
    const val TOKEN_INVALID = -115
    const val TOKEN_NOT_EXIST = -115

}
