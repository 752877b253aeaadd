/*
 * Each bound row sets rtv_mine_tag to the fixed text "标签"; nothing else in the row view is
 * changed.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MyTagBean

class RvMyTagAdapter(res: Int, mOurData: MutableList<MyTagBean>) : BaseQuickAdapter<MyTagBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: MyTagBean?) {
        helper?.setText(R.id.rtv_mine_tag, "标签")
    }
}
