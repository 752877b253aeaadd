/*
 * Binds each photo cell by loading a rounded image into iv_mine_photo through
 * MyImageLoader.loadRoundImage.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MyPhotoBean
import com.fenrivan.miai.service.imageloader.MyImageLoader

class RvMinePhotoAdapter(res: Int, mOurData: MutableList<MyPhotoBean>) : BaseQuickAdapter<MyPhotoBean, BaseViewHolder>(res,mOurData) {

    override fun convert(helper: BaseViewHolder?, item: MyPhotoBean?) {
        val image = helper?.getView<ImageView>(R.id.iv_mine_photo)
        // The radius argument is 3, and ic_default is passed for both drawable arguments.
        MyImageLoader.loadRoundImage(mContext, "", image!!, 3, R.drawable.ic_default,R.drawable.ic_default)
    }

}
