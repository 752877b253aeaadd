package com.fenrivan.miai.mvp_m.bean.wechat

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** WeChat's sns/userinfo answer. */
@Parcelize
data class WxUserInfoBean(
        var openid: String? = null,
        var nickname: String? = null,
        var sex: String? = null,
        var province: String? = null,
        var city: String? = null,
        var country: String? = null,
        var headimgurl: String? = null,
        var unionid: String? = null
) : Parcelable
