/*
 * Binds each live-broadcast item to a list row. The poster is loaded through MyImageLoader from
 * the file id joined by ImageUtil, and the topic and a formatted end date are shown as text, with
 * empty strings used when fields are null.
 */
package com.fenrivan.miai.mvp_m.adapter.mine.live

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.getServiceFormatDateStr3
import com.fenrivan.miai.utils.image.ImageUtil

class RvMiaiLiveAdapter(res: Int, mOurData: MutableList<LiveItemBean>) : BaseQuickAdapter<LiveItemBean, BaseViewHolder>(res, mOurData) {
    val STATUS_UNSTART = 1
    val STATUS_LIVEING = 2
    val STATUS_END = 3
    override fun convert(helper: BaseViewHolder, item: LiveItemBean) {
        val view = helper.getView<ImageView>(R.id.iv_ml_item_live_img)
        MyImageLoader.loadRoundImage(mContext, ImageUtil.jointQiniuImg(item?.postersFid ?: ""), view
                , 9, R.drawable.ic_default, R.drawable.ic_default)
        helper.setText(R.id.tv_ml_item_live_title, item?.liveTopic ?: "")
        // Registered as a child click, so taps on this view go to the adapter's item-child-click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.rtv_ml_item_living)
        helper.setText(R.id.tv_ml_item_foreshow_time,"直播截止："+  getServiceFormatDateStr3(item?.activityEndDate ?: ""))
    }
}
