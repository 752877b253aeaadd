/*
 * Carries a matchmaker uid and a singler uid between Android components as a Parcelable, with
 * CREATOR handing out a Creator that rebuilds the object.
 */
package com.fenrivan.miai.mvp_m.bean.home

import android.os.Parcel
import android.os.Parcelable

/**
 * 由分享连接获取到的信息
 */
class UserShareBean(var matchmakerUid: String? = null, var singlerUid: String? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserShareBean> = UserShareBean.Creator()
    }

    class Creator : Parcelable.Creator<UserShareBean> {
        override fun createFromParcel(parcel: Parcel): UserShareBean {
            // Reads matchmakerUid and then singlerUid, the order writeToParcel writes them, so
            // changing either side alone would swap the two fields.
            return UserShareBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<UserShareBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(matchmakerUid)
        dest.writeString(singlerUid)

    }

}
