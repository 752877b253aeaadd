package com.fenrivan.miai.home

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.activity.live.LiveIntroduceActivity
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.service.LocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun tabsGuideDeepLinkLocationAndAuthDialog() {
        signIn("2")
        com.fenrivan.miai.mvp_m.constant.SpConstants.isHomeLayerShowed = false
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION")
        val link = Intent(app, MyMainActivity::class.java)
            .putExtra(Constants.APP_LINK_EXTRA, Uri.parse("https://miai.example/live/?liveId=l1"))
        val main = Robolectric.buildActivity(MyMainActivity::class.java, link).setup().get()
        waitFor("cards") { main.mHomeFragment!!.mData.isNotEmpty() }

        val tabs = main.findViewById<CommonTabLayout>(R.id.stl_main)
        assertEquals(listOf("首页", "活动", "私信", "我的"), (0..3).map { tabs.getTitleView(it).text.toString() })
        // first run: the guide layer, a tap moves to its second item
        assertTrue(dialogTexts().contains("左右滑动卡片，发现更多会员"))
        viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, "知道了")!!.parent.let { (it as android.view.View).performClick() }
        assertTrue(dialogTexts().contains("点击这里切换城市、筛选会员"))

        // the deep link opened the live's introduction, and the location service was started
        assertEquals("l1", started().single { it.component!!.className == LiveIntroduceActivity::class.java.name }.getStringExtra("id"))
        assertEquals(LocationService.TYPE_MAIN, shadowOf(app).nextStartedService.also { }.let { s ->
            generateSequence(s) { shadowOf(app).nextStartedService }.first { it.component!!.className == LocationService::class.java.name }.getIntExtra("type", 0) })

        // 私信 for a member not yet approved: the dialog, the pager stays on 首页, 去认证 opens the auth screen
        (tabs.getChildAt(0) as android.view.ViewGroup).getChildAt(2).performClick()
        waitFor { dialogTexts().contains("您还未认证，完成认证后可使用私信功能") }
        assertEquals(0, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
        viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, "去认证")!!.performClick()
        assertEquals(AuthPrivilegeActivity::class.java.name, started().last().component!!.className)

        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
    }
}
