/*
 * Carries the content of one share request between Android components by flattening it into a
 * Parcel and rebuilding it on the other side. ShareBean holds up to eight optional payload kinds
 * plus an isNative flag, and each payload kind is its own Parcelable data class with a companion
 * CREATOR. Writing runs ShareBean.writeToParcel and then each present part's writeToParcel;
 * reading runs CREATOR.createFromParcel, the Parcel constructor, and then each part's CREATOR.
 * Because of this, the read order in every constructor must mirror the write order field for
 * field. Any number of parts may be set at once, and parts left unset come back as null.
 */
package com.fenrivan.miai.utils.share

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is mutable and defaults to null or false, so callers can build an empty ShareBean
 * and fill in only the parts they need. Nothing here stops several payload kinds from being set
 * together.
 */
data class ShareBean(
    var shareTextBean: ShareTextBean? = null,
    var shareImageBean: ShareImageBean? = null,
    var shareMusiceBean: ShareMusiceBean? = null,
    var shareVidoBean: ShareVidoBean? = null,
    var shareWebPager: ShareWebPager? = null,
    var shareFileBean: ShareFileBean? = null,
    var shareEmojiBean: ShareEmojiBean? = null,
    var shareMiniProgramBean: ShareMiniProgramBean? = null,
    var isNative: Boolean = false
) : Parcelable {
    /**
     * Reads an int flag before each part and always consumes it, so the read position stays
     * aligned even when a part is absent. A part is rebuilt for any non-zero flag. For example, a
     * bean with only shareImageBean set and isNative true is read as the ints 0, 1, then the image
     * fields, then 0 six times, then 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { ShareTextBean.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareImageBean.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareMusiceBean.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareVidoBean.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareWebPager.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareFileBean.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareEmojiBean.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ShareMiniProgramBean.createFromParcel(parcel) },
        parcel.readInt() != 0
    ) {
    }

    /**
     * Its writeToParcel writes title and then text, and the constructor below reads them back in
     * that same order. Null strings survive the round trip as null.
     */
    data class ShareTextBean(
        var title: String? = null,
        var text: String? = null
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareTextBean> {
            override fun createFromParcel(parcel: Parcel): ShareTextBean {
                return ShareTextBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareTextBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * imageArray is an array, so the data class equals and hashCode compare it by reference, not
     * by content.
     */
    data class ShareImageBean(
        var text: String? = null,
        var imagePath: String? = null,
        var imageUrl: String? = null,
        var imageData: Bitmap? = null,
        var imageArray: Array<String>? = null
    ) : Parcelable {
        /**
         * Mirrors writeToParcel: three strings, then the bitmap presence flag with the optional
         * bitmap, then the string array. Moving any write without moving the matching read shifts
         * every later field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }
                ?.let { Bitmap.CREATOR.createFromParcel(parcel) },
            parcel.createStringArray()
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(imagePath)
            parcel.writeString(imageUrl)
            // The 1/0 flag lets the constructor know whether a Bitmap follows. Without it, a null
            // imageData could not be told apart from bitmap bytes.
            imageData?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            // createStringArray in the constructor reads this back, so a null imageArray comes
            // back as null.
            parcel.writeStringArray(imageArray)
        }

        companion object CREATOR : Parcelable.Creator<ShareImageBean> {
            override fun createFromParcel(parcel: Parcel): ShareImageBean {
                return ShareImageBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareImageBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds six plain strings, so no presence flags are needed. Both the constructor and
     * writeToParcel use the order title, text, imagePath, imageUrl, musicUrl, url.
     */
    data class ShareMusiceBean(
        var title: String? = null,
        var text: String? = null,
        var imagePath: String? = null,
        var imageUrl: String? = null,
        var musicUrl: String? = null,
        var url: String? = null
    ) : Parcelable {
        /**
         * The six reads must stay in the same order as the six writes in writeToParcel, because
         * all of them are strings and a swap would go undetected.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
            parcel.writeString(imagePath)
            parcel.writeString(imageUrl)
            parcel.writeString(musicUrl)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareMusiceBean> {
            override fun createFromParcel(parcel: Parcel): ShareMusiceBean {
                return ShareMusiceBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareMusiceBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Four strings are written and read in the order title, text, imagePath, url, with no flags.
     */
    data class ShareVidoBean(
        var title: String? = null,
        var text: String? = null,
        var imagePath: String? = null,
        var url: String? = null
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
            parcel.writeString(imagePath)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareVidoBean> {
            override fun createFromParcel(parcel: Parcel): ShareVidoBean {
                return ShareVidoBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareVidoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The only non-string field, imageData, comes last, after its presence flag.
     */
    data class ShareWebPager(
        var title: String? = null,
        var text: String? = null,
        var url: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var imageData: Bitmap? = null
    ) : Parcelable {
        /**
         * The order is five strings and then the flag, and the Bitmap is read only when the flag
         * is non-zero.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { Bitmap.CREATOR.createFromParcel(parcel) }
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
            parcel.writeString(url)
            parcel.writeString(imageUrl)
            parcel.writeString(imagePath)
            imageData?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareWebPager> {
            override fun createFromParcel(parcel: Parcel): ShareWebPager {
                return ShareWebPager(parcel)
            }

            override fun newArray(size: Int): Array<ShareWebPager?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * filePath and imagePath are carried as plain strings. Only imageData, which comes last, needs
     * a presence flag.
     */
    data class ShareFileBean(
        var title: String? = null,
        var text: String? = null,
        var filePath: String? = null,
        var imagePath: String? = null,
        var imageData: Bitmap? = null
    ) : Parcelable {
        /**
         * The four string reads come before the bitmap flag, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { Bitmap.CREATOR.createFromParcel(parcel) }
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
            parcel.writeString(filePath)
            parcel.writeString(imagePath)
            imageData?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareFileBean> {
            override fun createFromParcel(parcel: Parcel): ShareFileBean {
                return ShareFileBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareFileBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The whole payload is one optional Bitmap, so its parcel form is either a single 0 or a 1
     * followed by the bitmap.
     */
    data class ShareEmojiBean(
        var imageData: Bitmap? = null
    ) : Parcelable {
        /**
         * When the flag is zero, imageData stays null, and an empty emoji part still differs from
         * an absent one at the ShareBean level.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { Bitmap.CREATOR.createFromParcel(parcel) }
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            imageData?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareEmojiBean> {
            override fun createFromParcel(parcel: Parcel): ShareEmojiBean {
                return ShareEmojiBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareEmojiBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Here the bitmap flag sits in the middle of the fields, between imageUrl and url, unlike the
     * other parts, where it comes last.
     */
    data class ShareMiniProgramBean(
        var title: String? = null,
        var text: String? = null,
        var imagePath: String? = null,
        var imageUrl: String? = null,
        var imageData: Bitmap? = null,
        var url: String? = null
    ) : Parcelable {
        /**
         * The fifth read is the bitmap flag and the url string comes after it. This matches
         * writeToParcel, which writes url only after the optional bitmap.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { Bitmap.CREATOR.createFromParcel(parcel) },
            parcel.readString()
        ) {
        }

        /**
         * The write order title, text, imagePath, imageUrl, bitmap flag and bitmap, url must stay
         * exactly mirrored by the constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
            parcel.writeString(imagePath)
            parcel.writeString(imageUrl)
            imageData?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShareMiniProgramBean> {
            override fun createFromParcel(parcel: Parcel): ShareMiniProgramBean {
                return ShareMiniProgramBean(parcel)
            }

            override fun newArray(size: Int): Array<ShareMiniProgramBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 here and in every part, so the parcel declares no special contents such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable part is written after a 1/0 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The part order written here (text, image, music, video, web page, file, emoji, mini
        // program) is the same order the Parcel constructor reads in.
        shareTextBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        shareImageBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        shareMusiceBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        shareVidoBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        shareWebPager?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        shareFileBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        shareEmojiBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        shareMiniProgramBean?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        // isNative is always written last as 1 or 0. The constructor treats any non-zero value as
        // true.
        parcel.writeInt(if (isNative) 1 else 0)

    }

    /**
     * Android uses this companion to rebuild ShareBean from an Intent or Bundle. It only delegates
     * to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ShareBean> {
        override fun createFromParcel(parcel: Parcel): ShareBean {
            return ShareBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot set to null, as the
         * Parcelable.Creator contract expects for typed arrays.
         */
        override fun newArray(size: Int): Array<ShareBean?> {
            return arrayOfNulls(size)
        }
    }
}
