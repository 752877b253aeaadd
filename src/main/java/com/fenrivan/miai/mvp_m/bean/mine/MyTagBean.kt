/*
 * A parcelable wrapper around one mutable text string, with its parcel code generated by
 * Parcelize.
 */
package com.fenrivan.miai.mvp_m.bean.mine

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyTagBean(var text: String) : Parcelable
