/*
 * Holds the fields of one live entry (topic, room number, pull and push URLs, activity dates and
 * ids) with no behavior of its own.
 */
package com.fenrivan.miai.mvp_m.bean.mine.live

/**
 * Every property is nullable and defaults to null, so a no-argument constructor exists; dates stay
 * unparsed strings.
 */
data class LiveItemBean(
        var activeFlag: String? = null,
        var activityBeginDate: String? = null,
        var activityEndDate: String? = null,
        var activityId: String? = null,
        var area: String? = null,
        var cerateDate: String? = null,
        var liveId: String? = null,
        var jgId: Long? = null,
        var liveTopic: String? = null,
        var liveUid: String? = null,
        var liveRoomNum: String? = null,
        var liveUrl: String? = null,
        var livePushUrl: String? = null,
        var notice: String? = null,
        var postersFid: String? = null
)
