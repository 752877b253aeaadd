/*
 * Shows tags as a list where a tag is drawn selected when its memberName is a key in mCheckMap.
 * checkOrUnCheckItem toggles that key and redraws every row, so the map is the only selection
 * state.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.widget.radius.RadiusTextView

import java.util.HashMap

class RvMyTagCheckAdapter(res: Int, mOurData: MutableList<MatchmakingSearchBean.MatchmakingSearchTagBean>) : BaseQuickAdapter<MatchmakingSearchBean.MatchmakingSearchTagBean, BaseViewHolder>(res, mOurData) {

    /**
     * Keyed by memberName, so two tags with equal names share one selected state.
     */
    public var mCheckMap = HashMap<String, MatchmakingSearchBean.MatchmakingSearchTagBean>()

    override fun convert(helper: BaseViewHolder, item: MatchmakingSearchBean.MatchmakingSearchTagBean) {
        helper.setText(R.id.rtv_tag, item.memberName)
        val rtv = helper.getView<RadiusTextView>(R.id.rtv_tag)
        rtv?.let {
            // The tag view takes no clicks or focus, so taps are left to the row.
            it.isClickable = false
            it.isFocusable = false
        }
        rtv.isSelected = mCheckMap.containsKey(item.memberName)
    }

    /**
     * This is a toggle: a second call with the same name removes what the first call added.
     */
    public fun checkOrUnCheckItem(bean: MatchmakingSearchBean.MatchmakingSearchTagBean) {
        if (mCheckMap.containsKey(bean.memberName)) {
            mCheckMap.remove(bean.memberName)
        } else {
            mCheckMap[bean.memberName ?: ""] = bean
        }
        notifyDataSetChanged()
    }

}
