/*
 * LocationBean carries a shop's location and address data, and implements Parcelable so that it
 * can be passed between Android components. writeToParcel writes the fields in a fixed sequence,
 * and Creator.createFromParcel reads them back in exactly that sequence, so the two methods must
 * change together. Nullable doubles are written as an int presence flag followed by the value, and
 * the Boolean is written as an int.
 */
package com.fenrivan.miai.mvp_m.bean.app.location

import android.os.Parcel
import android.os.Parcelable

/**
 * 附近店铺的位置，及地址信息
 */
data class LocationBean(
    var TITLE:String? = null,
    var ADDRESS:String? = null, //        街道
    var DISTRICT:String? = null, //       区县
    var LATITUDE:Double? = null, //       纬度
    var LONGITUDE:Double? = null, //       经度
    var CITY:String? = null, //       城市
    var ID:String? = null, //      店铺的ID
    var PROVINCE:String? = null, //    省
    var TEL:String? = null, //     电话
    var TYPE:String? = null, //       店铺所属行业类型
    var WXID:String? = null, //       微信号
    var distance: Double? = null, //     店铺距离
    var catalog:String? = null, //    定位类型
    var uid:String? = null, //        会员uuid
    var direction:String? = null, //    方向
    var NATION:String? = null, //     国家
    var isSystem:Boolean = true //    是否系统定位
):Parcelable{

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(TITLE)
        dest.writeString(ADDRESS)
        dest.writeString(DISTRICT)
        // 可为空的 Double 先写入 1/0 标记是否有值
        val latitude = LATITUDE
        // For example, a LATITUDE of 31.2 writes 1 and then 31.2, while null writes only 0, so the
        // reader must check the flag before it reads a double.
        if (latitude != null) {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        } else {
            dest.writeInt(0)
        }
        val longitude = LONGITUDE
        if (longitude != null) {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(CITY)
        dest.writeString(ID)
        dest.writeString(PROVINCE)
        dest.writeString(TEL)
        dest.writeString(TYPE)
        dest.writeString(WXID)
        val distance = distance
        if (distance != null) {
            dest.writeInt(1)
            dest.writeDouble(distance)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(catalog)
        dest.writeString(uid)
        dest.writeString(direction)
        dest.writeString(NATION)
        // Written as 1 or 0, and read back as true for any non-zero value.
        dest.writeInt(if(isSystem) 1 else 0)
    }

    class Creator: Parcelable.Creator<LocationBean?> {

        /**
         * Reads happen in the same order as the writes. A new field must be added at the same
         * position in both methods, or every later value shifts into the wrong property. The four
         * unlabelled readString calls fill catalog, uid, direction and NATION, in that order.
         */
        override fun createFromParcel(source: Parcel): LocationBean? {
            return LocationBean(
                source.readString(), //TITLE
                source.readString(),//ADDRESS
                source.readString(),//DISTRICT
                 //LATITUDE 可为空
                if(source.readInt() != 0) source.readDouble()  else null,
                //LONGITUDE 可为空
                if(source.readInt() != 0) source.readDouble()  else null,
                source.readString(),//CITY
                source.readString(),//ID
                source.readString(),//PROVINCE
                source.readString(),//TEL
                source.readString(),//TYPE
                source.readString(),//WXID
                //distance 可为空
                if(source.readInt() != 0) source.readDouble()  else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                (source.readInt() != 0)//    是否系统定位
            )
        }

        override fun newArray(size: Int): Array<LocationBean?>? {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationBean?> = Creator()
    }
}
