/*
 * Holds an int image value, display text and optional mobile fields.
 */
package com.fenrivan.miai.mvp_m.bean.home.miaiuser

class MatchmakingDetailBaseInfoBean(
        var img: Int,
        var text: CharSequence,
        var mobile: String = "",
        var isMobile: Boolean = false
) {

}
