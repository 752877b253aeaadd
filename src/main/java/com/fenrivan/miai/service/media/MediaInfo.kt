package com.fenrivan.miai.service.media

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 正在播放的曲目信息（时长，毫秒）
 */
@Parcelize
data class MediaInfo(var duration: Int) : Parcelable
