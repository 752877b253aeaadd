/*
 * Mutable holder pairing an integer stage with its title, both defaulted.
 */
package com.fenrivan.miai.mvp_m.bean.mine.auth

class MatchmakingAnthenticaionStageBean(var stage: Int = 0, var title: String = "")
