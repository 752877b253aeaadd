/*
 * Holds the formatting state of rich-editor text (character styles, color, size, list type,
 * alignment and block format) and flattens it into a Parcel so it can be passed between Android
 * components. writeToParcel and CREATOR.createFromParcel must use the same field order, because
 * the Parcel stores values by position and not by name.
 */
package com.fenrivan.miai.widget.richEditor

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

class FormatSetting(
    var isBold: Boolean = false,
    var isItalic: Boolean = false,
    var isStrikeThrough: Boolean = false,
    var isUnderline: Boolean = false,
    var textColor: Int = Color.BLACK,
    var textSize: Int = 14,
    var isUnorderedList: Boolean = false,
    var isOrderedList: Boolean = false,
    var isJustifyLeft: Boolean = false,
    var isJustifyCenter: Boolean = false,
    var isJustifyRight: Boolean = false,
    var textColorStr:String = "",
    var formatBlock: String? = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean is written as the int 1 or 0 because createFromParcel reads it back with
     * readInt() != 0. Any change to this write order has to be made in createFromParcel as well.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isBold) 1 else 0)
        parcel.writeInt(if (isItalic) 1 else 0)
        parcel.writeInt(if (isStrikeThrough) 1 else 0)
        parcel.writeInt(if (isUnderline) 1 else 0)
        parcel.writeInt(textColor)
        parcel.writeInt(textSize)
        parcel.writeInt(if (isUnorderedList) 1 else 0)
        parcel.writeInt(if (isOrderedList) 1 else 0)
        parcel.writeInt(if (isJustifyLeft) 1 else 0)
        parcel.writeInt(if (isJustifyCenter) 1 else 0)
        parcel.writeInt(if (isJustifyRight) 1 else 0)
        // textColorStr is non-null, so its read side can use !!, while formatBlock is nullable and
        // may come back as null.
        parcel.writeString(textColorStr)
        parcel.writeString(formatBlock)
    }

    companion object CREATOR : Parcelable.Creator<FormatSetting> {
        /**
         * Values are read in exactly the order writeToParcel wrote them and passed by position to
         * the constructor. textColor and textSize are kept as raw ints, and the other ints become
         * Booleans.
         */
        override fun createFromParcel(parcel: Parcel): FormatSetting {
            return FormatSetting(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        /**
         * Arrays made by a Parcelable creator start filled with nulls, so the element type is
         * nullable.
         */
        override fun newArray(size: Int): Array<FormatSetting?> {
            return arrayOfNulls(size)
        }
    }
}
