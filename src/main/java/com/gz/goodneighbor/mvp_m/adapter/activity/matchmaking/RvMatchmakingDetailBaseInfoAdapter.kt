/*
 * Shows detail rows with an icon and text. Rows flagged as mobile open a call dialog for their
 * number when the text is tapped.
 */
package com.gz.goodneighbor.mvp_m.adapter.activity.matchmaking

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingDetailBaseInfoBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.widget.dialog.CallDialog

class RvMatchmakingDetailBaseInfoAdapter(res: Int, mOurData: List<MatchmakingDetailBaseInfoBean>) : BaseQuickAdapter<MatchmakingDetailBaseInfoBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: MatchmakingDetailBaseInfoBean?) {
        val imageView = helper?.getView<ImageView>(R.id.iv_matchmaking_detail_base_info_item)
        if (imageView != null) {
            // Loads only when the layout has the image view; a null img is passed through as is.
            MyImageLoader.load(mContext, item?.img, imageView)
        }
        // Missing text shows the placeholder "未知".
        helper?.setText(R.id.tv_matchmaking_detail_base_info_item, item?.text ?: "未知")
        var tv = helper?.getView<TextView>(R.id.tv_matchmaking_detail_base_info_item)
        if (item?.isMobile == true) {
            tv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A null mobile is passed to the dialog as an empty string.
                    CallDialog(item?.mobile ?: "", mContext).showDialog("客户电话")
                }

            })
        } else {
            // Recycled holders keep their old listeners. Non-mobile rows therefore get an empty
            // one, so a previous row's number cannot open a dialog.
            tv?.setOnClickListener { }
        }

    }

}
