/*
 * Holds one user's profile fields, with age, height and weight as Int and the rest as strings.
 */
package com.fenrivan.miai.mvp_m.bean.mine.live

/**
 * All fields default to null, so an empty instance can be built and filled through the var
 * setters; equality compares every field.
 */
data class LiveUserBean(
        var age: Int? = null,
        var birthday: String? = null,
        var characters: String? = null,
        var constellation: String? = null,
        var education: String? = null,
        var favorites: String? = null,
        var headImageFid: String? = null,
        var height: Int? = null,
        var name: String? = null,
        var profession: String? = null,
        var registDate: String? = null,
        var sex: String? = null,
        var sn: String? = null,
        var uid: String? = null,
        var weight: Int? = null
)
