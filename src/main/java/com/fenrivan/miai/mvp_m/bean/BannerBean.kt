package com.fenrivan.miai.mvp_m.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An advert / banner: its image (advimg) and where a tap leads.
 */
@Parcelize
data class BannerBean(
        var id: String? = null,
        var advimg: String? = null,
        var title: String? = null,
        var url: String? = null
) : Parcelable
