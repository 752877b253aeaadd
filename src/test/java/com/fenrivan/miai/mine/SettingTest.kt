/*
 * Opens SettingActivity for member "1" and checks, in order, the version label, the toast after
 * six taps on the version row, the update check's reply, and that logging out through the confirm
 * dialog clears login_bean and starts LoginActivity.
 */
package com.fenrivan.miai.mine

import android.widget.TextView
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.mvp_v.mine.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Settings: the version row's six taps, the update check and logging out. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun versionTapsUpdateCheckAndLogout() {
        TestApp.app(); TestApp.login("1")
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("v1.0", a.findViewById<TextView>(R.id.tv_setting_version).text.toString())
        // Each tap waits out the click throttle, so all six are counted.
        repeat(6) { Mine.tap(a, R.id.ll_setting_version) }
        assertEquals("不要再点了", ShadowToast.getTextOfLatestToast())

        Mine.tap(a, R.id.ll_setting_check_version)
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())

        Mine.tap(a, R.id.ll_setting_logout)
        Mine.dialogButton()
        // The positive button clears the stored login and starts LoginActivity.
        assertNull(SpConstants.login_bean)
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(a).component!!.className)
    }
}
