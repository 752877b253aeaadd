/*
 * A parcelable tag holding text content and an id that defaults to empty.
 */
package com.fenrivan.miai.mvp_m.bean.mine

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyAuthTagBean(
        var content: String
        , var id: String = ""): Parcelable
