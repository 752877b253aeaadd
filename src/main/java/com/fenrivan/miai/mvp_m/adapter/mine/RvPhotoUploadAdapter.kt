/*
 * Binds a photo grid with two item types. Photo tiles load a local filePath until the photo has a
 * non-empty imageFid, and after that they load the URL from getRealUrl. The add tile's background
 * view takes no input. The delete icon on a photo tile depends on mUplMap and on mOurData's size,
 * so callers change those before refreshing the rows.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserPhotoBean
import com.fenrivan.miai.mvp_m.bean.mine.PhotoUploadBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.widget.radius.RadiusTextView

import java.util.HashMap

class RvPhotoUploadAdapter(mOurData: MutableList<MiaiUserPhotoBean>) : BaseMultiItemQuickAdapter<MiaiUserPhotoBean, BaseViewHolder>(mOurData) {
    init {
        addItemType(PhotoUploadBean.TYPE_NORMAL, R.layout.item_my_photos_upload_normal)
        addItemType(PhotoUploadBean.TYPE_ADD, R.layout.item_my_photos_upload_add)
    }

    /**
     * Any entry here switches the delete icons so they show only on photos that still lack an
     * imageFid.
     */
    public var mUplMap = HashMap<String, MiaiUserPhotoBean>()

    /**
     * This is the same list object that was handed to the base adapter.
     */
    public var mOurData = mOurData


    override fun convert(helper: BaseViewHolder, item: MiaiUserPhotoBean) {
        when (item.itemType) {
            PhotoUploadBean.TYPE_NORMAL -> {
                MyImageLoader.load(mContext,
                        if (item.imageFid == null || item.imageFid?.isEmpty()!!) {
                            item.filePath ?: ""
                        } else {
                            item.getRealUrl()
                        }, helper.getView<ImageView>(R.id.iv_mpun_item_img), R.drawable.ic_default, R.drawable.ic_default)
                // Taps on the delete icon reach the adapter's item-child click listener.
                helper.addOnClickListener(R.id.iv_mpun_item_delete)
                if (mUplMap.size > 0) {
                    if (item.imageFid == null || item.imageFid?.isEmpty()!!) {
                        helper.setGone(R.id.iv_mpun_item_delete, true)
                    } else {
                        helper.setGone(R.id.iv_mpun_item_delete, false)
                    }
                } else {
                    // When mUplMap is empty, every photo tile shows the icon once the list holds
                    // five or more items, counting all items. For example, five items show it and
                    // four hide it.
                    if (mOurData.size > 4) {
                        helper.setGone(R.id.iv_mpun_item_delete, true)
                    } else {
                        helper.setGone(R.id.iv_mpun_item_delete, false)
                    }
                }
            }

            PhotoUploadBean.TYPE_ADD -> {
                // The background view takes no clicks, focus or enabled state, so it doesn't take
                // the tap meant for the add tile.
                helper.getView<RadiusTextView>(R.id.rtv_mpua_bg).let {
                    it.isClickable = false
                    it.isFocusable = false
                    it.isEnabled = false
                }
            }
        }
    }

}
