/*
 * Exercises four screens under Robolectric: the web activity loading a URL the local server
 * serves, the info dialog, the debug screen, and the foreground advert with its countdown. The
 * advert test replaces RxJava's computation scheduler with a TestScheduler and the io scheduler
 * with trampoline. Seconds then pass only when the test advances the clock, and the plugins are
 * reset at the end of that test.
 */
package com.fenrivan.miai.misc

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.bean.BannerBean
import com.fenrivan.miai.mvp_v.app.DialogActivity
import com.fenrivan.miai.mvp_v.app.webview.MyWebActivity
import com.fenrivan.miai.mvp_v.login.SystemActivity
import com.fenrivan.miai.mvp_v.login.welcome.ForegroundAdvActivity
import com.fenrivan.miai.mvp_v.login.welcome.WelcomeActivity
import com.fenrivan.miai.widget.webview2.MyWebView
import com.fenrivan.miai.widget.webview2.js.GoodInteration
import com.hjq.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.MiaiServer

/** The web page, the info dialog, the debug screen and the foreground advert. */
@RunWith(RobolectricTestRunner::class)
class MiscScreensTest {

    @Test
    fun webPageLoadsUrlAndShowsItsTitle() {
        // The page points at a file on the local server; the test checks which URL the WebView was
        // asked to load, not what it rendered.
        val url = TestApp.server().url() + "files/seed_page.png"
        val web = Robolectric.buildActivity(MyWebActivity::class.java, Intent().putExtra("type", MyWebActivity.TYPE_URL)
                .putExtra("url", url).putExtra("title", "网页").putExtra("is_use_title", true)).setup().get()
        val view = web.findViewById<MyWebView>(R.id.mwv_web)
        val title = web.findViewById<TitleBar>(R.id.titlebar).titleView
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // The activity must have exposed a JavaScript bridge under the name "android" backed by
        // GoodInteration.
        assertTrue(shadowOf(view).getJavascriptInterface("android") is GoodInteration)
        assertEquals("网页", title.text)
        // Feeding the chrome client a page title shows that a received title replaces the one
        // given in the intent.
        shadowOf(view).webChromeClient.onReceivedTitle(view, "活动详情")
        assertEquals("活动详情", title.text)
    }

    @Test
    fun infoDialogShowsOnceAndOkCloses() {
        TestApp.app()
        val controller = Robolectric.buildActivity(DialogActivity::class.java, Intent().putExtra("message", "资料已提交")).setup()
        // Pausing and resuming again checks that resume does not show the dialog a second time:
        // exactly one dialog must have been shown.
        controller.pause().resume()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("资料已提交", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("温馨提示", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper is drained through TestApp.idle() before the finishing state is read, since
        // the close may be posted rather than immediate.
        TestApp.idle()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun debugScreenOpensAndCloses() {
        TestApp.app()
        val system = Robolectric.buildActivity(SystemActivity::class.java).setup().get()
        assertNotNull(system.findViewById(R.id.tv_system))
        // The debug screen finishes itself during setup, yet its layout must still have been
        // inflated.
        assertTrue(system.isFinishing)
    }

    @Test
    fun foregroundAdvertCountsDownAndBlocksBack() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // One tick moves the virtual clock one second and then runs what that posted to the main
        // thread.
        val tick = { clock.advanceTimeBy(1, TimeUnit.SECONDS); TestApp.idle() }
        val banner = BannerBean("1", TestApp.server().url() + "files/seed_adv.png", "广告", "")
        val adv = Robolectric.buildActivity(ForegroundAdvActivity::class.java, Intent().putExtra("banner_bean", banner)).setup().get()
        val skip = adv.findViewById<TextView>(R.id.tv_splash_skip)
        // triggerActions runs what is due at time zero, so the first count, 5, is shown before any
        // second passes.
        clock.triggerActions()
        TestApp.idle()
        assertEquals("跳过 5", skip.text)
        tick()
        assertEquals("跳过 4", skip.text)
        TestApp.waitFor { adv.findViewById<android.widget.ImageView>(R.id.iv_splash_img).drawable != null }
        assertNotNull(adv.findViewById<android.widget.ImageView>(R.id.iv_splash_img).drawable)
        // Back is ignored while counting; four more ticks after the one already made bring the
        // count from 4 to its end, which finishes the activity.
        adv.onBackPressed()
        assertFalse(adv.isFinishing)
        repeat(4) { tick() }
        assertTrue(adv.isFinishing)

        // WelcomeActivity's advert, as far as the code starts it: shown with its own countdown.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.showAdv(banner)
        clock.triggerActions()
        TestApp.idle()
        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.cl_root).visibility)
        assertEquals("跳过 5", welcome.findViewById<TextView>(R.id.tv_splash_skip).text)
        // Restores the default scheduler handlers so tests that follow run on real schedulers.
        RxJavaPlugins.reset()
    }
}
