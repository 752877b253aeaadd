/*
 * Holds a hint string and its ID, both nullable and null by default.
 */
package com.fenrivan.miai.mvp_m.bean.app

data class RefreshRandomTextBean(
    var HINT: String? = null,
    var ID: String? = null
)
