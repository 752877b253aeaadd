/*
 * A data class holding one user's profile detail, where every property is nullable and defaults to
 * null, so an instance can be built with no arguments and filled in later. It also nests a small
 * holder of two integer counters.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

/**
 * Equality, hashCode, copy and toString cover only the constructor properties. Each list can be
 * null or empty, and callers must handle both.
 */
data class MiaiUserInfoDetailBean(

    var age: Int? = null,
    var birthday: String? = null,
    var car: String? = null,
    var characters: List<MiaiUserTagBean>? = null,
    var children: String? = null,
    var constellation: String? = null,
    var createBy: String? = null,
    var createDate: String? = null,
    var drink: String? = null,
    var education: String? = null,
    var favorites: List<MiaiFavoritesTagBean>? = null,
    var headImageFid: String? = null,
    var height: Double? = null,
    var housing: String? = null,
    var income: String? = null,
    var insurance: String? = null,
    var introduction: String? = null,
    var lastUpdateBy: String? = null,
    var lastUpdateDate: String? = null,
    var marital: String? = null,
    var matchmakerHeadPic: String? = null,
    var matchmakerName: String? = null,
    var matchmakerUid: String? = null,
    var name: String? = null,
    var photos: List<MiaiUserPhotoBean>? = null,
    var profession: String? = null,
    var regionCode: String? = null,
    var regionName: String? = null,
    var registDate: String? = null,
    var sex: String? = null,
    var showFlag: String? = null,
    var singlerStatus: String? = null,
    var smoke: String? = null,
    var uid: String? = null,
    var weight: Int? = null,

    ) {
    /**
     * This is nested, not inner, so it holds no outer instance and is left out of the outer
     * class's equality and copy.
     */
    class RelevanceTabstatus {
        /**
         * Starts at zero, not null, so an unset count reads as 0.
         */
        var SUMLOVE1 = 0
        var SUMLOVE2 = 0
    }
}
