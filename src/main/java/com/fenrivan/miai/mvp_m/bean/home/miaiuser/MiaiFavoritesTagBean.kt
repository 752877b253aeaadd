/*
 * Holds a user id and a favorite flag for that user, both nullable.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

data class MiaiFavoritesTagBean(
        var favorite: String?=null,//是否收藏
        var uid: String? =null
)
