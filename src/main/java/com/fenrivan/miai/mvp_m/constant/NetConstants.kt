package com.fenrivan.miai.mvp_m.constant

/**
 * Server addresses. Every host points at the server named by the system property
 * miai.server.url (the stubs/ server in tests and runs), default http://127.0.0.1:18080/.
 */
object NetConstants {

    val NET_URL_1: String get() = System.getProperty("miai.server.url") ?: "http://127.0.0.1:18080/"

    /** Stand for api.weixin.qq.com, apis.map.qq.com and the update host. */
    val WX_API_URL get() = NET_URL_1
    val TX_MAP_URL get() = NET_URL_1
    val UPDATE_URL get() = NET_URL_1

    class NetItem(val name: String, val url: String)

    val netList get() = listOf(NetItem("服务器", NET_URL_1))
}
