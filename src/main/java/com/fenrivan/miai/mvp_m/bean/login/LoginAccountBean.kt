/*
 * Account data for login, where type picks code, WeChat or password login from the companion
 * values.
 */
package com.fenrivan.miai.mvp_m.bean.login

/**
 * 登录时所需账号信息
 */
data class LoginAccountBean(
    var mobile: String? = null,//手机号
    var pwd: String? = null,//密码
    var type: Int? = null//类型
) {
    companion object {
        val TYPE_CODE = 1
        val TYPE_WECHAT = 2
        val TYPE_PWD = 3
    }
}
