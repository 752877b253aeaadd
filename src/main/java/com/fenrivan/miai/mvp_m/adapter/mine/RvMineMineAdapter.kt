/*
 * Binds each menu row by loading an image through MyImageLoader into iv_mine_menu_item_ic, with
 * ic_default for both drawable arguments, and setting the fixed label "菜单".
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MineMenuBean
import com.fenrivan.miai.service.imageloader.MyImageLoader

/**
 * Describe: 我的菜单adapter
 */
class RvMineMineAdapter(res: Int, mOurData: MutableList<MineMenuBean>) : BaseQuickAdapter<MineMenuBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: MineMenuBean?) {
        val image = helper?.getView<ImageView>(R.id.iv_mine_menu_item_ic)
        MyImageLoader.load(mContext, "", image!!, R.drawable.ic_default, R.drawable.ic_default)
        helper?.setText(R.id.tv_mine_menu_item, "菜单")
    }
}
