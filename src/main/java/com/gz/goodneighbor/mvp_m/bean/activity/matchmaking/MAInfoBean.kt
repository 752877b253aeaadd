/*
 * Holds one attribute record as nullable strings, plus an optional list of child option beans and
 * a mutable map, empty by default, of selected child beans keyed by string.
 */
package com.gz.goodneighbor.mvp_m.bean.activity.matchmaking

data class MAInfoBean(
    var childList: MutableList<MatchmakingAnthentictionInfoChangeBean>? = null,
    var selectChildBeans: HashMap<String, MatchmakingAnthentictionInfoChangeBean> = HashMap(),
    val CHOOSE_NAME: String? = null,
    val EDIT_MODE: String? = null,
    val EXPECTTYPE: String? = null,
    val ID: String? = null,
    val IS_APP_EDIT: String? = null,
    val IS_ONESELF_EDIT: String? = null,
    val IS_SCREENING: String? = null,
    val VALUE_NAME: String? = null,
    val NAME: String? = null
)
