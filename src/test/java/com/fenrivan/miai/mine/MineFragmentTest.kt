/*
 * Opens MyMainActivity for member "1" once the user initialisation has stored the user info, auth,
 * anchor and live flags, then switches to the fourth tab and checks the mine fragment's name, auth
 * badge, banner selector and the two menus shown for an anchor with live on. Turning "liveShow"
 * off in the server's config and refetching the live flag hides those menus while the fragment
 * stays open. A tap on the first menu is then checked to open MyAuthActivity.
 */
package com.fenrivan.miai.mine

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.mine.MyAuthActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.MiaiServer

/** The 我的 tab: profile summary, banner, the menus by auth, anchor and live switch, following their events. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Test
    fun profileSummaryFollowsEvents() {
        TestApp.app(); TestApp.login("1")
        SpConstants.isHomeLayerShowed = true
        // Everything the fragment shows depends on these flags, so the wait covers each of them
        // before the main screen opens.
        AppPresneter.onUserInitialize()
        TestApp.waitFor { SpConstants.userInfo?.uid == "1" && SpConstants.isAuth() && SpConstants.user_is_anchor == "1" && SpConstants.isShowLive() }
        val main = Robolectric.buildActivity(MyMainActivity::class.java).setup().get()
        (main.findViewById<CommonTabLayout>(R.id.stl_main).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        val root = main.mMineFragment!!.view!!
        TestApp.waitFor { root.findViewById<TextView>(R.id.tv_mine_name).text.isNotEmpty() }
        assertEquals("张伟", root.findViewById<TextView>(R.id.tv_mine_name).text.toString())
        assertEquals("已认证", root.findViewById<TextView>(R.id.rtv_mine_auth_status).text.toString())
        // The banner selector holds three children for this member.
        assertEquals(3, root.findViewById<LinearLayout>(R.id.ll_banner_selector).childCount)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_mine_menu4).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_mine_menu5).visibility)

        // the live switch turned off on the server reaches the tab through its event
        MiaiServer.config().addProperty("liveShow", "N")
        // Only the live flag is fetched again; the fragment hides both menus once the flag has
        // updated, without being reopened.
        AppPresneter.getAppLiveAuditShow()
        TestApp.waitFor { root.findViewById<View>(R.id.iv_mine_menu4).visibility == View.GONE }
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_mine_menu5).visibility)

        Mine.tap(root.findViewById(R.id.iv_mine_menu1))
        assertEquals(MyAuthActivity::class.java.name, TestApp.nextStarted(main).component!!.className)
    }
}
