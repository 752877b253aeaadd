/*
 * Carries one single person's profile together with their matchmaker's name and head image as an
 * entry in a multi-type list, where type picks the row layout.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MiaiUserInfoBean(
        var matchmakerHeadImageFid: String?=null,
        var matchmakerName: String?=null,
        var singlerAge: Int?=null,
        var singlerCity: String?=null,
        var singlerConstellation: String?=null,
        var singlerHeight: Double?=null,
        var singlerWeight: Int?=null,
        var singlerEducation: String?=null,
        var singlerName: String?=null,
        var singlerPhotoFid: String?=null,
        var singlerSex: String?=null,
        var singlerUid: String?=null,
        var type: Int = TYPE_NORMAL
) : MultiItemEntity {

    /**
     * Returns type unchanged, so the adapter sees 1 for a normal profile row (the default) and 2
     * for a footer row.
     */
    override fun getItemType(): Int = type

    companion object {
        val TYPE_NORMAL = 1
        val TYPE_FOOTER = 2
    }
}
