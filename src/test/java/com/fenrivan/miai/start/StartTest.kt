package com.fenrivan.miai.start

import android.content.Intent
import android.net.Uri
import android.view.View
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.AppUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.mvp_v.login.welcome.WelcomeActivity
import com.fenrivan.miai.mvp_v.login.welcome.YindaoyeActivity
import com.fenrivan.miai.utils.net.NetworkService
import com.raizlabs.android.dbflow.config.FlowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.MiaiServer

/** The app's start: MyApplication, the welcome screen's branches and the guide. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** WelcomeActivity as the launcher opens it; returns the Intent it starts. */
    private fun welcome(first: Boolean, extras: Intent = Intent(), lastVersion: Int = AppUtils.getAppVersionCode()): Intent {
        TestApp.firstRun(first)
        SpConstants.last_app_version_code = lastVersion
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, extras).setup().get()
        TestApp.idle()
        return TestApp.nextStarted(activity)
    }

    @Test
    fun appStartBuildsGraphAndServices() {
        val app = TestApp.app()
        TestApp.idle()
        assertEquals(app, FlowManager.getContext())
        assertEquals(NetworkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The Dagger graph's RetrofitHelper reaches the server: an SMS code gets issued.
        val reply = app.mAppComponent.retrofitHelper.sendMobileCode(hashMapOf<String, Any>("mobile" to "13800000002", "way" to "sms")).blockingFirst()
        assertEquals("0", reply.code)
        assertTrue(MiaiServer.lastSmsCode("13800000002")!!.isNotEmpty())
    }

    @Test
    fun firstRunGuidePagesThroughToLogin() {
        TestApp.app()
        TestApp.logout()
        val guideIntent = welcome(first = true)
        assertEquals(YindaoyeActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(YindaoyeActivity::class.java, guideIntent).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.guide_vp)
        assertEquals(3, pager.adapter!!.count)
        // Three swipes: to page 2, to page 3, then past the last page. Robolectric draws no
        // frames, so computeScroll plays the settling ones.
        repeat(3) {
            pager.beginFakeDrag(); pager.fakeDragBy(-200f); pager.endFakeDrag()
            TestApp.idle(); pager.computeScroll(); pager.computeScroll(); TestApp.idle()
        }
        val loginIntent = TestApp.nextStarted(guide)
        assertEquals(LoginActivity::class.java.name, loginIntent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
        assertEquals("获取验证码", login.findViewById<TextView>(R.id.rtv_login_code_get).text.toString())
        assertTrue(TestApp.texts(login).contains("登录"))
    }

    @Test
    fun updatedSignedInMemberGuideEndsOnMain() {
        TestApp.app()
        TestApp.login("1")
        // An earlier version (the default 0 is older than the manifest's 1) shows the guide once.
        val guideIntent = welcome(first = false, lastVersion = 0)
        assertEquals(YindaoyeActivity::class.java.name, guideIntent.component!!.className)
        assertEquals(1, SpConstants.last_app_version_code)
        val guide = Robolectric.buildActivity(YindaoyeActivity::class.java, guideIntent).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.guide_vp)
        pager.setCurrentItem(2, false); TestApp.idle()
        // A tap on the last page ends the guide.
        val last = guide.supportFragmentManager.fragments.single { it.requireArguments().getBoolean("is_last") }
        last.requireView().findViewById<View>(R.id.iv_guide_page).performClick()
        assertEquals(MyMainActivity::class.java.name, TestApp.nextStarted(guide).component!!.className)
    }

    /** The README's start command, as mvn test runs it too. */
    @Test
    fun startCommandRuns() = StartApp().start()

    @Test
    fun notLoggedInOpensLogin() {
        TestApp.app()
        TestApp.logout()
        assertEquals(LoginActivity::class.java.name, welcome(first = false).component!!.className)
    }

    @Test
    fun loggedInInitialisesUserAndOpensMain() {
        val app = TestApp.app()
        TestApp.login("1")
        SpConstants.user_auth_status = "0"
        SpConstants.userInfo = null
        val notice = Bundle().apply { putString("type", "message") }
        // A miai:// link resolves to the welcome screen, which hands it on to the main screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("miai://open/live/?liveId=l2")).setPackage(app.packageName)
        assertEquals(WelcomeActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val main = welcome(first = false, extras = link.putExtra(Constants.NOTICE_SKIP_EXTRA, notice))
        assertEquals(MyMainActivity::class.java.name, main.component!!.className)
        assertEquals("message", main.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)!!.getString("type"))
        assertEquals(link.data, main.getParcelableExtra<Uri>(Constants.APP_LINK_EXTRA))
        // AppPresneter.onUserInitialize loaded the member's profile and auth status.
        TestApp.waitFor { SpConstants.userInfo?.uid == "1" && SpConstants.user_auth_status == "2" }
        assertEquals("1", SpConstants.userInfo?.uid)
        assertEquals("2", SpConstants.user_auth_status)
    }
}
