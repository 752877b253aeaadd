package com.fenrivan.miai.mvp_m.bean.mine.live

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 描述：放进 Handler 消息里的弹幕（key "bean"），字段同 DanmuSendBean
 */
@Parcelize
data class MyDanmuMsgBean(
        var content: String? = null,
        var name: String? = null,
        var userId: String? = null,
        var type: Int? = null
) : Parcelable
