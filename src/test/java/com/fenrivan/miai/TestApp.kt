package com.fenrivan.miai

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.utils.SPUtils
import com.google.gson.Gson
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.MiaiServer
import java.time.Duration

/**
 * Shared by the tests: the stand-in server, signing a member in or out the way LoginPresenter
 * does (SpConstants.login_bean), and what a screen shows.
 */
object TestApp {

    /**
     * The server (started once per JVM, seed reloaded); call before the app makes a request. What an earlier
     * test left running is answered and handed to the main looper first, so it can't touch this test's state;
     * and EasyActivityResult, which drops a start within 100 ms of the one before, has forgotten that test's.
     */
    fun server(): MiaiServer = MiaiServer.ensureStarted().also {
        repeat(2) { _ -> it.awaitIdle(200); ShadowLooper.idleMainLooper() }
        it.reset()
        Thread.sleep(110)
    }

    /** The app as Robolectric booted it (MyApplication.onCreate has run), with the server up. */
    fun app(): MyApplication {
        server()
        return RuntimeEnvironment.getApplication() as MyApplication
    }

    /** Member uid signed in: the server's login answer stored as the login does. */
    fun login(uid: String) {
        SpConstants.login_bean = Gson().fromJson(MiaiServer.loginFor(uid), LoginBean::class.java)
    }

    fun logout() {
        SpConstants.login_bean = null
    }

    /** First start (the guide pages) or not. */
    fun firstRun(first: Boolean) = SPUtils.getInstance().put("isFirst", first, true)

    /** Runs what the main looper has queued, including posts delayed up to a second. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Waits up to 5 s (main looper running) until [done]. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The texts of the visible TextViews under [v], in layout order. */
    fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList()
    else (if (v is TextView && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** The texts of the visible TextViews of an activity, in layout order. */
    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The activity the given one started last, as its class. */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity
}
