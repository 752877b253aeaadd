/*
 * Shows authentication info as a multi-type list. TYPE_NORMAL rows get a text bounded between half
 * and all of the usable screen width. TYPE_TAG rows get a text plus a nested RvMyAuthTagAdapter,
 * laid out by a wrapping flexbox manager that cannot scroll sideways. Any other item type falls
 * through the when and binds nothing.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthItemBean
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class RvMyAuthItemAdapter(mOurData: MutableList<MyAuthItemBean>) : BaseMultiItemQuickAdapter<MyAuthItemBean, BaseViewHolder>(mOurData) {


    /**
     * Both types must be registered before the first bind so that each row is inflated from its
     * matching layout.
     */
    init {
        addItemType(MyAuthItemBean.TYPE_NORMAL, R.layout.item_my_auth_info_normal)
        addItemType(MyAuthItemBean.TYPE_TAG, R.layout.item_my_auth_info_tag)
    }


    /**
     * The width is screen width minus 20dp, computed once when the adapter is built. For example,
     * a 1080px screen at density 3 gives 1020 max and 510 min.
     */
    val maxWidht = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)
    val minWidth = maxWidht / 2

    override fun convert(helper: BaseViewHolder, item: MyAuthItemBean) {
        when (item.itemType) {
            MyAuthItemBean.TYPE_NORMAL -> {
                helper.getView<TextView>(R.id.tv_main_content).let {
                    it.text = item.content
                    it.maxWidth = maxWidht
                    it.minWidth = minWidth
                }
            }
            MyAuthItemBean.TYPE_TAG -> {
                helper.getView<TextView>(R.id.tv_main_content).let {
                    it.text = item.content
                }
                // Any exception from the cast or the view lookup is printed, and the row is left
                // with only its text.
                try {
                    // A null list binds an empty tag list, so the inner list never keeps the
                    // adapter it had before.
                    val adapter = RvMyAuthTagAdapter(R.layout.item_my_auth_info_tag_tag, item.list as? MutableList<MyAuthTagBean> ?: mutableListOf())
                    helper.getView<RecyclerView>(R.id.rv_main_content).let {
                        // A new layout manager and a new adapter are created on every bind,
                        // replacing those of the recycled holder. ROW with WRAP flows the tags
                        // left to right onto new lines.
                        it.layoutManager = MyLM(mContext).apply {
                            flexDirection = FlexDirection.ROW
                            flexWrap = FlexWrap.WRAP
                        }
                        it.adapter = adapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    class MyLM : FlexboxLayoutManager {
        constructor(context: Context?) : super(context)
        constructor(context: Context?, flexDirection: Int) : super(context, flexDirection)
        constructor(context: Context?, flexDirection: Int, flexWrap: Int) : super(context, flexDirection, flexWrap)
        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

        /**
         * Disabling horizontal scroll keeps the wrapped tags within the row's width.
         */
        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }
}
