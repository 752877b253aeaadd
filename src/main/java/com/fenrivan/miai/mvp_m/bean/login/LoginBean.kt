/*
 * Holds access and refresh token data with expiry, scope and type; every field defaults to null.
 */
package com.fenrivan.miai.mvp_m.bean.login

data class LoginBean(
        var access_token: String? = null,
        var expires_in: Int? = null,
        var refresh_token: String? = null,
        var registered: Int? = null,
        var scope: String? = null,
        var token_type: String? = null
)
