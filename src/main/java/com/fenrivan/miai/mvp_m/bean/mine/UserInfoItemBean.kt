/*
 * Describes one user info row whose type selects the normal, photo or tag layout through
 * getItemType.
 */
package com.fenrivan.miai.mvp_m.bean.mine

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * type has no default, so each row must give its kind, while every other field starts as null.
 */
class UserInfoItemBean(var type: Int
,var name: String? = null
,var hint: String? = null
,var content: String? = null
,var submitContent: String? = null
,var tagList: MutableList<MyAuthTagBean>? = null) :MultiItemEntity

{

    companion object{
        val TYPE_NORMAL = 1
        val TYPE_PHOTO = 2
        val TYPE_TAG = 3
    }

   override fun getItemType(): Int = type
}
