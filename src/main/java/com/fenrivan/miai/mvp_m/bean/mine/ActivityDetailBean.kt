/*
 * Holds one activity's details as mutable, nullable properties that all default to null, so an
 * instance can be created with no arguments and filled in field by field; dates are kept as
 * strings and counts as nullable Ints.
 */
package com.fenrivan.miai.mvp_m.bean.mine

/**
 * As a data class, its equals, hashCode, toString and copy cover all 23 constructor properties, so
 * two instances are equal only when every field matches.
 */
data class ActivityDetailBean(
    var activityDate: String? = null,
    var activityId: String? = null,
    var aid: String? = null,
    var content: String? = null,
    var femaleCount: Int? = null,
    var mainTitle: String? = null,
    var maleCount: Int? = null,
    var participantsNumber: Int? = null,
    var publisherUid: Int? = null,
    var readCount: Int? = null,
    var regionCode: String? = null,
    var shareCount: Int? = null,
    var shareIcoFid: String? = null,
    var shareImgFid: String? = null,
    var showFlag: String? = null,
    var signupEndDate: String? = null,
    var signupStartDate: String? = null,
    var subTitle: String? = null,
    var teamId: String? = null,
    var total: Int? = null,
    var type: String? = null,
    var liveId: String? = null,
    var uid: String? = null
)
