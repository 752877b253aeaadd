package com.fenrivan.miai.mvp_m.bean

import com.flyco.tablayout.listener.CustomTabEntity

/** One tab of the main screen's tab bar. */
class TabEntity(val title: String, val selectedIcon: Int, val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
