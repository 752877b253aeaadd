/*
 * Holds a timestamp and a string for a cached network request, and makes them Parcelable so they
 * can pass through Bundles or Intents.
 */
package com.fenrivan.miai.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 网络请求数据缓存实体
 */
data class CacheBean(
    var time: Long,
    var cancelStr: String
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, long then string; the !! throws if
     * the parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(cancelStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CacheBean> {
        override fun createFromParcel(parcel: Parcel): CacheBean {
            return CacheBean(parcel)
        }

        override fun newArray(size: Int): Array<CacheBean?> {
            return arrayOfNulls(size)
        }
    }
}
