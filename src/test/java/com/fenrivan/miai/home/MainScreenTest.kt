package com.fenrivan.miai.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean
import com.fenrivan.miai.utils.RxBusManager
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun tabsGuideDeepLinkLocationAndAuthDialog() {
        signIn("2")
        SpConstants.isHomeLayerShowed = false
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
        (viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "知道了")!!.parent as View).performClick()
        assertTrue(dialogTexts().contains("点击这里切换城市、筛选会员"))

        // the deep link opened the live's introduction, and the location service was started
        assertEquals("l1", started().single { it.component?.className == LiveIntroduceActivity::class.java.name }.getStringExtra("id"))
        val services = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertEquals(LocationService.TYPE_MAIN, services.single { it.component?.className == LocationService::class.java.name }.getIntExtra("type", 0))

        // 私信 for a member not yet approved: the dialog, the pager stays on 首页, 去认证 opens the auth screen
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        waitFor { dialogTexts().contains("您还未认证，完成认证后可使用私信功能") }
        assertEquals(0, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "去认证")!!.performClick()
        assertEquals(AuthPrivilegeActivity::class.java.name, started().last().component!!.className)
        // a swipe on to 私信 meets the same check and the pager goes back
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        pager.currentItem = 1
        pager.currentItem = 2
        assertEquals(listOf(1, 1), listOf(pager.currentItem, tabs.currentTab))
        pager.currentItem = 0

        // a member not approved sees the "to auth" prompt on the last card
        val rv = main.mHomeFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        rv.scrollToPosition(main.mHomeFragment!!.mData.size - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(rv.getChildAt(0)).contains("去认证"))

        // LocationService reports a city other than the one in use: switch to it on request
        Constants.mRealLocationBean = LocationBean(CITY = "广州市")
        Constants.mTmpLocationBean = Constants.mRealLocationBean
        RxBusManager.postLocationSuccessToMain(false)
        waitFor("city dialog") { dialogTexts().contains("是否切换至该城市进行探索？") }
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "切换")!!.performClick()
        waitFor("广州市") { texts(main.mHomeFragment!!.requireView()).contains("广州市") }
        // 取消 for 北京市: a later start located there does not ask again
        Constants.mRealLocationBean = LocationBean(CITY = "北京市")
        Constants.mTmpLocationBean = Constants.mRealLocationBean
        RxBusManager.postLocationSuccessToMain(false)
        waitFor("北京市 dialog") { dialogTexts().contains("定位到您在北京市") }
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "取消")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle() // the button's answer is posted
        fun asked() = ShadowDialog.getShownDialogs().count { dialogTexts(it).contains("定位到您在北京市") }
        val before = asked()
        RxBusManager.postLocationSuccessToMain(false)
        assertEquals(before, asked())

        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
    }
}
