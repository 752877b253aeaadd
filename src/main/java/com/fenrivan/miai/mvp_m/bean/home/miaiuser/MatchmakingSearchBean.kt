/*
 * Describes a matchmaking search condition, with a code, name, remark, a nullable list of tag
 * members and custom age and height bounds, and moves it through Android parcels. writeToParcel
 * and the nested Creator walk the fields in one fixed order: code, then a presence flag for
 * members followed by its size and each tag's own parcel form, then name, remark and the five
 * ints. The nested MatchmakingSearchTagBean follows the same pattern for its three strings and is
 * written inline by the outer class.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

import android.os.Parcel
import android.os.Parcelable

data class MatchmakingSearchBean(
        var code: String? = null,
        var members: MutableList<MatchmakingSearchTagBean>? = null,
        var name: String? = null,
        var remark: String? = null,
        //自定义条件参数
        var customAgeMin: Int = -1,
        var customAgeMax: Int = -1,
        var customHeightMin: Int = -1,
        var customHeightMax: Int = -1,
        var customType: Int = CUSTOM_NORMAL,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchmakingSearchBean> = MatchmakingSearchBean.Creator()
        /**
         * CUSTOM_NORMAL, CUSTOM_AGE and CUSTOM_HEIGHT hold 1, 2 and 3 for customType; because they
         * are var, reassigning CUSTOM_NORMAL changes the default that later constructions pick up.
         */
        var CUSTOM_NORMAL = 1
        var CUSTOM_AGE = 2
        var CUSTOM_HEIGHT = 3

    }

    class Creator : Parcelable.Creator<MatchmakingSearchBean> {
        override fun createFromParcel(parcel: Parcel): MatchmakingSearchBean {
            return MatchmakingSearchBean(parcel.readString(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        var creator = ArrayList<MatchmakingSearchTagBean>(size)
                        // Counts down from size and reads one tag per pass; for example, a size of
                        // 2 reads two tags in written order.
                        var index = size
                        while (index != 0) {
                            creator.add(
                                    MatchmakingSearchTagBean.CREATOR.createFromParcel(
                                            parcel
                                    )!!
                            )
                            --index
                        }
                        creator
                    } else {
                        null
                    },
                    parcel.readString(), parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<MatchmakingSearchBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        if (members == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(members!!.size)
            for (tag in members!!) {
                // Each tag writes its three strings inline, matching the tag Creator's read order.
                tag.writeToParcel(dest, 0)
            }
        }
        dest.writeString(name)
        dest.writeString(remark)
        dest.writeInt(customAgeMin)
        dest.writeInt(customAgeMax)
        dest.writeInt(customHeightMin)
        dest.writeInt(customHeightMax)
        dest.writeInt(customType)

    }

    data class MatchmakingSearchTagBean(
            var memberCode: String? = null,
            var attribute: String? = null,
            var memberName: String? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MatchmakingSearchTagBean> = MatchmakingSearchTagBean.Creator()
        }

        class Creator : Parcelable.Creator<MatchmakingSearchTagBean> {
            override fun createFromParcel(parcel: Parcel): MatchmakingSearchTagBean {
                return MatchmakingSearchTagBean(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<MatchmakingSearchTagBean?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(memberCode)
            dest.writeString(attribute)
            dest.writeString(memberName)
        }

    }
}
