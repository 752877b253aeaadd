/*
 * Wraps an optional search tag and a hint string as a list item whose view type comes from type.
 * It also flattens them into a Parcel so the item can be passed between Android components.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class MatchmakingSearchPackBean(
        var type: Int,
        var matchmakingSearchTagBean: MatchmakingSearchBean.MatchmakingSearchTagBean?,
        var hint: String?
) : MultiItemEntity, Parcelable {

    override fun getItemType(): Int = type

    /**
     * Writes type, then a 1 or 0 presence int, then the tag bean only when it is present, then
     * hint. createFromParcel reads in exactly this order, so any change must be made on both
     * sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // presence flag followed by the tag bean itself
        val tagBean = matchmakingSearchTagBean
        if (tagBean != null) {
            parcel.writeInt(1)
            tagBean.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(hint)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        var TYPE_NOMAL = 1
        var TYPE_EDIT = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<MatchmakingSearchPackBean> {
            override fun createFromParcel(parcel: Parcel): MatchmakingSearchPackBean {
                // A nonzero flag means the tag bean's own fields follow. A zero flag skips
                // straight to hint and yields null.
                return MatchmakingSearchPackBean(
                        parcel.readInt(),
                        if (parcel.readInt() != 0)
                            MatchmakingSearchBean.MatchmakingSearchTagBean.CREATOR.createFromParcel(parcel) as MatchmakingSearchBean.MatchmakingSearchTagBean
                        else null,
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<MatchmakingSearchPackBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
