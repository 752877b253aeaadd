/*
 * Binds MAInfoBean rows to a title and a content line. The content is either typed text or the
 * comma-joined labels of the selected options.
 */
package com.gz.goodneighbor.mvp_m.adapter.activity.matchmaking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.gz.goodneighbor.mvp_m.bean.activity.matchmaking.MAInfoBean

/**
 * 基本资料Item
 */
class RvMAInfoListAdaper(res: Int, mOurData: List<MAInfoBean>) : BaseQuickAdapter<MAInfoBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: MAInfoBean?) {
        // item!! throws for a null item. The title falls back to an empty string when NAME is
        // null.
        helper?.setText(R.id.tv_mail_item_title, item?.NAME ?: "")
                ?.setText(R.id.tv_mail_item_content, getSelectContent(item!!))

    }

    fun getSelectContent(item: MAInfoBean): String {
        var res = ""
        // With no selections, a null or empty VALUE_NAME leaves the result as an empty string.
        if (item.selectChildBeans.keys.size == 0) {    //选项为0说明选择的为输入框

            if (item.VALUE_NAME == null || item.VALUE_NAME.isEmpty()) {

            } else {
                res =  item.VALUE_NAME ?: ""
            }

        } else {
            // Labels join in the map's key order; for example, selections with ATTR "A" and "B"
            // give "A,B".
            item.selectChildBeans.keys.forEach {
                val itemBean = item.selectChildBeans.get(it.toString())
                if (res != "") {
                    res += ","
                }
                res += itemBean?.ATTR ?: ""
            }
        }

        return res
    }
}
