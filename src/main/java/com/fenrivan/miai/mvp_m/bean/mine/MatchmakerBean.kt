/*
 * Holds one matchmaker's profile, contact fields and creation date as nullable strings, all
 * defaulting to null.
 */
package com.fenrivan.miai.mvp_m.bean.mine

data class MatchmakerBean(
    var createDate: String? = null,
    var headImageFid: String? = null,
    var introduction: String? = null,
    var mobile: String? = null,
    var wechatQrcodeFid: String? = null,
    var name: String? = null,
    var uid: String? = null
)
