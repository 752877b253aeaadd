package com.fenrivan.miai.mvp_m.bean.message

/**
 * 用户数据模型(极光)
 */
data class JiGuangUserInfo(var password: String? = null, var username: String? = null)
