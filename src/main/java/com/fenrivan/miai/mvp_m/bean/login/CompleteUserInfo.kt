package com.fenrivan.miai.mvp_m.bean.login

/**
 * 个人信息完善bean
 */
data class CompleteUserInfo(
    var certificateNo: String? = null,
    var certificateType: String? = null,
    var email: String? = null,
    var enableFlag: String? = null,
    var mobile: String? = null,
    var mobileVisibleFlag: String? = null,
    var uid: String? = null,
    var unionId: String? = null,
    var username: String? = null,
    var wechatHeadImageUrl: String? = null,
    var wechatNickname: String? = null,
    var wechatQrcodeFid: String? = null
)
