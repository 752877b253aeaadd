/*
 * Models one cell of a photo grid, either a normal photo or an add entry; getItemType returns type
 * so a multi-item adapter can choose the cell layout.
 */
package com.fenrivan.miai.mvp_m.bean.mine

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PhotoUploadBean(var type: Int = TYPE_NORMAL
                           , var path: String? = null) : MultiItemEntity{

    companion object{
        val TYPE_NORMAL = 1
        val TYPE_ADD = 2
    }

    override fun getItemType(): Int {
        return type
    }
}
