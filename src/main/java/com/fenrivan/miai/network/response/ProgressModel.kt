/*
 * Carries a transfer's progress, the bytes handled so far against the total content length plus a
 * finished flag, and is Parcelable so it can travel between Android components.
 */
package com.fenrivan.miai.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 进度
 */
data class ProgressModel(var currentBytes: Long, var contentLength: Long, var done: Boolean) : Parcelable {

    override fun describeContents() = 0

    /**
     * Parcel values are positional, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(currentBytes)
        dest.writeLong(contentLength)
        dest.writeInt((if (done) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressModel> = object : Parcelable.Creator<ProgressModel> {
            override fun createFromParcel(source: Parcel): ProgressModel = ProgressModel(
                    source.readLong(),
                    source.readLong(),
                    source.readInt() != 0
            )
            override fun newArray(size: Int): Array<ProgressModel?> = arrayOfNulls(size)
        }
    }
}
