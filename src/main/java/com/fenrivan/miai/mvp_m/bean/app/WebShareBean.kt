/*
 * Carries share content, which share targets to offer and text to copy, and flattens it into a
 * Parcel so it can pass between Android components. writeToParcel writes a presence int, then the
 * share bean, then the two flags as 0 or 1, then the string list. Creator reads them back in
 * exactly that order.
 */
package com.fenrivan.miai.mvp_m.bean.app

import android.os.Parcel
import android.os.Parcelable
import com.fenrivan.miai.utils.share.ShareBean

data class WebShareBean(
    /** 分享信息 */
    var shareBean: ShareBean? = null,
    /** 使用微信 */
    var useWechat: Boolean = true,
    /** 使用朋友圈 */
    var useMoments: Boolean = true,
    /** 复制链接 */
    var copyText: ArrayList<String> = ArrayList()
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Presence flag followed by the share bean's own fields
    val shareBean = this.shareBean
    if (shareBean != null) {
      parcel.writeInt(1)
      shareBean.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeInt(if (useWechat) 1 else 0)
    parcel.writeInt(if (useMoments) 1 else 0)
    parcel.writeStringList(copyText)
  }

  class Creator : Parcelable.Creator<WebShareBean> {
    /**
     * Any nonzero int reads as true, so a null shareBean written as 0 comes back null.
     */
    override fun createFromParcel(parcel: Parcel): WebShareBean = WebShareBean(
        shareBean = if (parcel.readInt() != 0) ShareBean.CREATOR.createFromParcel(parcel) as ShareBean else null,
        useWechat = parcel.readInt() != 0,
        useMoments = parcel.readInt() != 0,
        copyText = ArrayList<String>().apply { parcel.readStringList(this) }
    )

    override fun newArray(size: Int): Array<WebShareBean?> = arrayOfNulls(size)
  }

  companion object {
    /**
     * JvmField makes this a static field, which is where Android looks for a Parcelable's creator.
     */
    @JvmField val CREATOR: Parcelable.Creator<WebShareBean> = Creator()
  }
}
