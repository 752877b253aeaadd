/*
 * Renders option chips and marks each one selected when the parent bean's selections contain its
 * ID.
 */
package com.gz.goodneighbor.mvp_m.adapter.activity.matchmaking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.gz.goodneighbor.mvp_m.bean.activity.matchmaking.MAInfoBean
import com.gz.goodneighbor.mvp_m.bean.activity.matchmaking.MatchmakingAnthentictionInfoChangeBean

class RvMatchmakingAnthInfoChangeAdapter(res: Int, mOurData: List<MatchmakingAnthentictionInfoChangeBean>) : BaseQuickAdapter<MatchmakingAnthentictionInfoChangeBean, BaseViewHolder>(res, mOurData) {
    /**
     * Must be set before binding. While it is null, every chip shows as unselected.
     */
    var parentBean: MAInfoBean? = null
    override fun convert(helper: BaseViewHolder?, item: MatchmakingAnthentictionInfoChangeBean?) {
        helper?.setText(R.id.rtv_maic_content, item?.ATTR ?: "")

        val tv = helper?.getView<RadiusTextView>(R.id.rtv_maic_content)
        if (tv != null) {
            // A null ID is looked up under an empty key.
            tv.isSelected = this.parentBean?.selectChildBeans?.get(item?.ID ?: "") != null
        }
        if (tv != null) {
            // Without click and focus on the chip, taps fall through to the enclosing item view.
            tv.isClickable = false
        }
        if (tv != null) {
            tv.isFocusable = false
        }
    }

}
