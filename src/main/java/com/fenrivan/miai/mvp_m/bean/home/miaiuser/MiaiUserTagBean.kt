/*
 * Parcelable user tag holding one character value and its owner's uid, so it can go in a Bundle.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MiaiUserTagBean(
    var character: String? = null,
    var uid: String? = null
) : Parcelable
