/*
 * Holds live-room details as nullable properties and lets them pass through an Android Parcel.
 * writeToParcel writes thirteen strings, then the optional jgId, then postersFid. CREATOR reads
 * them back in that same order and passes them by position to the constructor, so both sequences
 * must change together. jgId travels as an int flag followed by the long only when present.
 */
package com.fenrivan.miai.mvp_m.bean.mine.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述：直播间信息
 * activeFlag    String  活动标识,Y/N激活/不激活
 * activityBeginDate  string  活动开始日期
 * activityEndDate   string 活动结束日期
 * activityId   String 活动id
 * area   String 直播地区
 * cerateDate String  创建日期
 * liveId   String 直播间id
 * liveTopic  String  直播间
 * liveUid    String 直播间用户id
 * liveRoomNum    String 房间号
 * notice  String   公告
 * jgId   Long 极光id
 */
data class LiveIntroduceBean(var activeFlag: String? = null,
                             var activityBeginDate: String? = null,
                             var activityEndDate: String? = null,
                             var activityId: String? = null,
                             var area: String? = null,
                             var cerateDate: String? = null,
                             var liveId: String? = null,
                             var liveTopic: String? = null,
                             var liveUid: String? = null,
                             var liveRoomNum: String? = null,
                             var liveUrl: String? = null,
                             var livePushUrl: String? = null,
                             var notice: String? = null,
                             var jgId: Long? = null,
                             var postersFid: String? = null) : Parcelable {
    /**
     * Returns 0 because only strings and primitives are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel layout: if it differs from the read order in createFromParcel,
     * every later value lands in the wrong property. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(activeFlag)
            writeString(activityBeginDate)
            writeString(activityEndDate)
            writeString(activityId)
            writeString(area)
            writeString(cerateDate)
            writeString(liveId)
            writeString(liveTopic)
            writeString(liveUid)
            writeString(liveRoomNum)
            writeString(liveUrl)
            writeString(livePushUrl)
            writeString(notice)
            // 1/0 marker tells the reader whether jgId follows
            if (jgId != null) {
                // Example: jgId = 42 writes int 1 then long 42, and the reader sees 1 and takes
                // the long.
                writeInt(1)
                // !! is required because jgId is a mutable var, so the compiler does not
                // smart-cast it after the null check.
                writeLong(jgId!!)
            }
            else{
                // A null jgId writes only the 0 flag, so the reader restores null without
                // consuming a long.
                writeInt(0)
            }
            // postersFid comes after the jgId block, so a reader must consume the flag first.
            writeString(postersFid)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveIntroduceBean> = object : Parcelable.Creator<LiveIntroduceBean> {
            // Kotlin evaluates constructor arguments left to right, so these reads follow the
            // write sequence exactly.
            override fun createFromParcel(parcel: Parcel): LiveIntroduceBean {
                return LiveIntroduceBean(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if(parcel.readInt()!=0) parcel.readLong() else null,
                        parcel.readString())
            }

            // Returns an all-null array for the framework to fill when unparceling arrays of this
            // type.
            override fun newArray(size: Int): Array<LiveIntroduceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
