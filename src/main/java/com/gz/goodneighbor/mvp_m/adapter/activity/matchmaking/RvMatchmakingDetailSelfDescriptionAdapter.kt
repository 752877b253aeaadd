/*
 * Binds each self-description tag's content into a single text view.
 */
package com.gz.goodneighbor.mvp_m.adapter.activity.matchmaking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean

class RvMatchmakingDetailSelfDescriptionAdapter(res: Int, mOurData: List<MyAuthTagBean>) : BaseQuickAdapter<MyAuthTagBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: MyAuthTagBean?) {
        // A null tag or null content shows the placeholder "暂无".
        helper?.setText(R.id.rtv_matchmaking_self_description_content, item?.content ?: "暂无")
    }

}
