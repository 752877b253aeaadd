package com.fenrivan.miai.mvp_m.bean.wechat

/** WeChat's sns/oauth2/access_token answer. */
data class WxAccessTokenBean(
        var access_token: String? = null,
        var expires_in: Int? = null,
        var refresh_token: String? = null,
        var openid: String? = null,
        var scope: String? = null,
        var unionid: String? = null
)
