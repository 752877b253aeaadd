package com.fenrivan.miai.mvp_m.bean.mine

import com.google.gson.annotations.SerializedName

/**
 * 相亲活动（列表项）. Every field defaults to null, as in ActivityDetailBean; uid is the signed-in
 * member's uid once signed up, and STAUTS "0" marks a past activity.
 */
data class MatchmakingActivityBean(
    var activityId: String? = null,
    var mainTitle: String? = null,
    var shareIcoFid: String? = null,
    var total: Int? = null,
    var participantsNumber: Int? = null,
    var femaleCount: Int? = null,
    var maleCount: Int? = null,
    var signupStartDate: String? = null,
    var signupEndDate: String? = null,
    var liveId: String? = null,
    var uid: String? = null,
    @SerializedName("STAUTS")
    var stauts: String? = null
) {
    fun getSTAUTS(): String? = stauts
}
