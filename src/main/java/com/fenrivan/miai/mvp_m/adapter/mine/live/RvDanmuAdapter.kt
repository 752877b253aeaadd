/*
 * Renders each chat line of a live room as one styled TextView row in a RecyclerView list.
 * BaseQuickAdapter calls convert for every bound row, which picks a layout of coloured spans by
 * the item's type and builds the text with SpanUtils, where each setForegroundColor applies to the
 * segment appended just before it. Join rows are also marked selected, while danmu and notice rows
 * clear that flag.
 */
package com.fenrivan.miai.mvp_m.adapter.mine.live

import android.graphics.Color
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.live.DanmuSendBean

class RvDanmuAdapter(res: Int, mOurDta: MutableList<DanmuSendBean>) :
    BaseQuickAdapter<DanmuSendBean, BaseViewHolder>(res, mOurDta) {
    //@formatter:off
    val NAME_COLORS:ArrayList<Int> = arrayListOf(0xffEBDA2F.toInt(),0xff8EF5F9.toInt(),0xffF19C9B.toInt(),0xffC2E399.toInt())

    val NOTICE_COLOR = Color.RED
    val CONTENXT_COLOR = Color.WHITE
    //@formatter:on
    override fun convert(helper: BaseViewHolder, item: DanmuSendBean) {
        val view = helper.getView<TextView>(R.id.tv_dl_content)

        when (item.type) {
            DanmuSendBean.TYPE_DANMU -> {
                view.text =
                    SpanUtils().append(item?.name ?: "").setForegroundColor(NAME_COLORS[helper.layoutPosition % NAME_COLORS.size])
                        .append(" ").append(item?.content ?: "")
                        .setForegroundColor(CONTENXT_COLOR)
                        .create()
                // Cleared because holders are recycled, and one that last showed a join row would
                // otherwise still be selected.
                view.isSelected = false
            }
            DanmuSendBean.TYPE_NOTICE -> {
                view.text =
                    SpanUtils().append("公告：").setForegroundColor(NOTICE_COLOR).append(" ").append(item?.content ?: "")
                        .setForegroundColor(CONTENXT_COLOR)
                        .create()
                view.isSelected = false
            }
            DanmuSendBean.TYPE_JOIN -> {
                view.text =
                    SpanUtils().append("欢迎").setForegroundColor(CONTENXT_COLOR)
                            .append(" ").setForegroundColor(CONTENXT_COLOR)
                            .append(item?.name ?: "").setForegroundColor(CONTENXT_COLOR)
                            .append(" ").setForegroundColor(CONTENXT_COLOR)
                            .append("进入直播间").setForegroundColor(CONTENXT_COLOR)
                        .create()
                view.isSelected = true
            }
        }
    }
}
