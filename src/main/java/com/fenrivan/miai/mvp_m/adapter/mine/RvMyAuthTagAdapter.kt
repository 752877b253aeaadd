/*
 * Sets each tag's content into tv_maitt_content. It serves as the nested list that
 * RvMyAuthItemAdapter creates for its TYPE_TAG rows.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean

class RvMyAuthTagAdapter(res: Int, mOurData: MutableList<MyAuthTagBean>) : BaseQuickAdapter<MyAuthTagBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder, item: MyAuthTagBean) {
        helper.getView<TextView>(R.id.tv_maitt_content).let {
            it.text = item.content
        }
    }
}
