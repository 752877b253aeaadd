/*
 * Parcelable holder for one media URL. The URL is written as a single string and read back by the
 * Parcel constructor that CREATOR calls. A null string read from the parcel throws at the non-null
 * assertion.
 */
package com.fenrivan.miai.utils.media

import android.os.Parcel
import android.os.Parcelable

data class MediaPlayBean(
        var url: String
): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaPlayBean> {
        override fun createFromParcel(parcel: Parcel): MediaPlayBean {
            return MediaPlayBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaPlayBean?> {
            return arrayOfNulls(size)
        }
    }
}
