/*
 * Shows each string of the list in the item layout's tv_mud_constellation view, writing empty text
 * for a null item.
 */
package com.fenrivan.miai.mvp_m.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R

class RvDetailInfoAdapter(var mOurData: List<String>, res: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_mud_constellation, item ?: "")
    }

}
