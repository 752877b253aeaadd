/*
 * Carries a source user id and an article id between Android components as a Parcelable, with
 * CREATOR handing out a Creator that rebuilds the object.
 */
package com.fenrivan.miai.mvp_m.bean.home

import android.os.Parcel
import android.os.Parcelable

/**
 * 动态详情分享的信息
 */
class ArticleShareBean(var sourceUid: String? = null, var aid: String? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleShareBean> = ArticleShareBean.Creator()
    }

    class Creator : Parcelable.Creator<ArticleShareBean> {
        override fun createFromParcel(parcel: Parcel): ArticleShareBean {
            // Reads sourceUid and then aid, the order writeToParcel writes them, so changing
            // either side alone would swap the two fields.
            return ArticleShareBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ArticleShareBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sourceUid)
        dest.writeString(aid)

    }

}
