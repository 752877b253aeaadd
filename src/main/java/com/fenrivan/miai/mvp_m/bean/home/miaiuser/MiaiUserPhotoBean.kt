/*
 * Album photo on a user's home page; it is also a list item whose type tells a normal photo from
 * an add entry.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenrivan.miai.utils.image.ImageUtil

/**
 * 主页 相册图片
 */
data class MiaiUserPhotoBean(
    var createDate: String? = null,
    //图片的七牛key
    var imageFid: String? = null,
    var photoId: String? = null,
    var uid: String? = null,
    //以下与后台无关
    var filePath: String? = null,
    var filePathRadomKey: String? = null,
    var type: Int = TYPE_NORMAL
) : MultiItemEntity {
    companion object {
        val TYPE_NORMAL = 1
        val TYPE_ADD = 2
    }

    override fun getItemType(): Int {
        return type
    }

    /**
     * Joins imageFid onto the Qiniu image address, passing an empty key when imageFid is null.
     */
    fun getRealUrl(): String? {
        return ImageUtil.jointQiniuImg(imageFid ?: "")
    }

}
