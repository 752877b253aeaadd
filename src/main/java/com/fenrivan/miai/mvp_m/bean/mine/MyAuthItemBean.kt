/*
 * Models one list row, plain text or tags, whose type is returned by getItemType so a multi-item
 * adapter can pick its layout.
 */
package com.fenrivan.miai.mvp_m.bean.mine

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The default list is built anew for each instance, so rows never share one tag list.
 */
data class MyAuthItemBean(var type: Int = TYPE_NORMAL
                          , var content: String
                          , var list: MutableList<MyAuthTagBean> = mutableListOf()) : MultiItemEntity{

    companion object{
        val TYPE_NORMAL = 1
        val TYPE_TAG = 2
    }

    override fun getItemType(): Int {
        return type
    }

}
