/*
 * Holds the mutable API base URLs, plus header names, constraint values and max-age seconds (120
 * and 3600) for cache control; BaseUrlInterceptor reads mUseUrl and API_BASE_URL when rewriting
 * request URLs.
 */
package com.fenrivan.miai.network.support

import com.fenrivan.miai.mvp_m.constant.NetConstants

object ApiConstants {

    var API_BASE_URL = NetConstants.NET_URL_1

    var APP_BASE_URL = "https://news-at.zhihu.com/api/"

    // 常用参数
    const val CACHE_PARMES_PAGE = "Is-Page"

    // 缓存控制
    const val CACHE_PARAMES_CONSTRAINT = "Cache-Parame-Constraint"
    const val CACHE_PARAMES_CONSTRAINT_USE_CACHE = "use_cache"
    const val CACHE_PARAMES_CONSTRAINT_NORMAL = "normal"
    const val CACHE_PARAMES_CONSTRAINT_SERVICE = "service"
    const val CACHE_TYPE_MAX_AGE = "public,max-age="
    const val CACHE_TYPE_IF_NO_NET = "if_no_net"
    const val CACHE_TYPE_NO_STORE = "no-store"
    const val CACHE_MAX_AGE_NORMAL = 60 * 2
    const val CACHE_MAX_AGE_LONG = 60 * 60

    /**
     * URL prefix that BaseUrlInterceptor looks for and swaps for API_BASE_URL.
     */
    var mUseUrl = ""
}
