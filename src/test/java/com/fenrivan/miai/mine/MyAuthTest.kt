/*
 * Initialises member "1", waits until the user info is stored and marked authenticated, then opens
 * MyAuthActivity and checks that its name, badge, profile lines and tags, and the three
 * banner-selector children, are shown.
 */
package com.fenrivan.miai.mine

import android.widget.LinearLayout
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.mine.MyAuthActivity
import com.fenrivan.miai.network.helper.AppPresneter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My authentication: the stored profile as badge, banner and the three info lists. */
@RunWith(RobolectricTestRunner::class)
class MyAuthTest {
    @Test
    fun showsStoredProfile() {
        TestApp.app(); TestApp.login("1")
        // userInfo is cleared so the wait below only ends on freshly fetched info.
        SpConstants.userInfo = null
        AppPresneter.onUserInitialize()
        TestApp.waitFor { SpConstants.userInfo != null && SpConstants.isAuth() }
        val a = Robolectric.buildActivity(MyAuthActivity::class.java).setup().get()
        TestApp.idle()
        val texts = TestApp.texts(a.window.decorView)
        for (t in listOf("张伟", "已认证", "姓名：张伟", "身高：175cm", "学历：本科", "兴趣爱好：", "温柔", "稳重"))
            // The message lists every text found, so a missing one shows what was there.
            assertTrue("$t in $texts", t in texts)
        assertEquals(3, a.findViewById<LinearLayout>(R.id.ll_banner_selector).childCount)
    }
}
