/*
 * Drives the matchmaking activity list, the 活动 tab and the detail page in Robolectric against
 * MiaiServer's seeded data. signIn resets the server, logs in and sets the default city. It also
 * requests the profile, auth status and live switch, and waits until they arrive before any screen
 * is built. rows lays the RecyclerView out at a fixed size and reads each item as a
 * title|button|badge string, so assertions compare whole rows. Tests then click rows, buttons and
 * dialog buttons. They check row text, the dialog message, the started intents and the server's
 * signups table.
 */
package com.fenrivan.miai.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.bean.app.WebShareBean
import com.fenrivan.miai.mvp_m.bean.home.ArticleShareBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.activity.MiaiActivityDetailActivity
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListActivity
import com.fenrivan.miai.mvp_v.app.ShareActivity
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.widget.webview2.MyWebView
import com.hjq.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.MiaiServer

/** Matchmaking activities against the stand-in server's seed: a1 open (live l1 on air), a2 full, a3 closed. */
@RunWith(RobolectricTestRunner::class)
class MiaiActivityTest {

    /** Member [uid] signed in, in the default city (all activities), with the profile, auth status and live switch the app fetches at start. */
    private fun signIn(uid: String) {
        // Starts and reseeds the server, and settles whatever an earlier test left running, before
        // any request is made.
        TestApp.app()
        TestApp.login(uid)
        // The default city makes the list cover all cities, so three rows are expected.
        SpConstants.mUseDefaltCity = true; SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
        AppPresneter.getUserInfo(); AppPresneter.getUserAuthStatus(); AppPresneter.getAppLiveAuditShow()
        // These requests answer on other threads. Waiting for both the uid and the live flag keeps
        // screens from rendering before the profile and the live switch are stored.
        TestApp.waitFor { SpConstants.userInfo?.uid == uid && SpConstants.live_is_show }
    }

    /** Rows as "title|button|live badge shown". */
    private fun rows(a: Activity) = rows(a.window.decorView)

    private fun rows(v: View): List<String> {
        val rv = v.findViewById<RecyclerView>(R.id.recycler)
        // Measuring with 0 specs and laying out at 1080 by 5000 pixels gives the RecyclerView room
        // to bind every seeded row as a child.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        // Children without a title view are skipped, so only activity rows are listed.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.tv_cpl_item_title) != null }.map {
            "${it.findViewById<TextView>(R.id.tv_cpl_item_title).text}|${it.findViewById<TextView>(R.id.rtv_cpl_item_submit).text}|${it.findViewById<TextView>(R.id.rtv_ml_item_living).isShown}"
        }
    }

    @Test
    fun listShowsEachActivityWithItsState() {
        val a = list("1")
        // Three rows in seed order. The button text differs for the open, full and closed
        // activity, and only the third hides its live badge.
        assertEquals(listOf("深圳周末相亲会|立即报名|true", "广州户外交友|报名人数已满|true", "深圳读书分享会|报名结束|false"), rows(a))
    }

    /** The 活动 tab reloads for a city picked on the home page, and shows the empty text where there is none. */
    @Test
    fun tabListFollowsTheChosenCity() {
        signIn("1")
        val main = Robolectric.buildActivity(MyMainActivity::class.java).setup().get()
        // Page index 1 of the pager brings up the activity list fragment, whose view is then read
        // directly.
        main.findViewById<ViewPager>(R.id.vp_main).currentItem = 1
        val v = main.mActivityListFragmentFragment!!.view!!
        TestApp.waitFor { rows(v).size == 3 }
        // A city posted on the bus should reload the tab. Waiting on the row count avoids
        // asserting before the new page arrives.
        RxBusManager.postCityChangeToMain("广州市")
        TestApp.waitFor { rows(v).size == 1 }
        assertEquals(listOf("广州户外交友|报名人数已满|true"), rows(v))
        RxBusManager.postCityChangeToMain("北京市")
        TestApp.waitFor { rows(v).isEmpty() }
        // With no rows, the fragment shows its empty-state text, found among the visible texts of
        // the whole activity.
        assertTrue(TestApp.texts(main).contains("您的城市暂未有相亲会，\n敬请期待第一期相亲活动哦！~~"))
    }

    private fun list(uid: String): Activity {
        signIn(uid)
        // Returns only once all three rows are bound.
        return Robolectric.buildActivity(MiaiActivityListActivity::class.java).setup().get().also { a -> TestApp.waitFor { rows(a).size == 3 } }
    }

    /**
     * Reads the message of the newest dialog; the lookup fails if that dialog lacks this view.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_main_message).text.toString()

    @Test
    fun approvedMemberSignsUp() {
        val a = list("1")
        // Clicking the row's button, not the row itself, starts the sign-up.
        a.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<TextView>(R.id.rtv_cpl_item_submit).performClick()
        TestApp.waitFor { rows(a)[0] == "深圳周末相亲会|已报名|true" }
        assertEquals("深圳周末相亲会|已报名|true", rows(a)[0])
        assertTrue(dialogText().startsWith("恭喜您已成功报名相亲会"))
        // The sign-up must also reach the server, as an entry in signups for activity a1 and
        // member 1.
        assertTrue(MiaiServer.table("signups").any { it.asJsonObject.let { s -> s["activityId"].asString == "a1" && s["uid"].asString == "1" } })
    }

    /** A sign-up made on the detail page (RESULT_OK) marks the row that was opened. */
    @Test
    fun detailResultMarksTheOpenedRow() {
        val a = list("1")
        // Clicking the row itself opens the detail page for a result, with the activity id as the
        // extra.
        a.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        val detail = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals("a1", detail.getStringExtra("id"))
        // Sending RESULT_OK back with no data should be enough for the list to mark the row it
        // opened as signed up.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null)
        assertEquals("深圳周末相亲会|已报名|true", rows(a)[0])
    }

    @Test
    fun unauthenticatedMemberIsSentToAuth() {
        val a = list("2")
        a.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<TextView>(R.id.rtv_cpl_item_submit).performClick()
        // Member 2 is not authenticated, so the button shows this dialog instead of signing up.
        assertEquals("您还未认证，暂时无法报名！", dialogText())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.rtv_dialog_positive).performClick()
        val next = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(AuthPrivilegeActivity::class.java.name, next.component!!.className)
        assertEquals("a1", next.getStringExtra("activity_id"))
        // After the refused click, the test expects the signups table to hold 4 entries, with
        // nothing added for member 2.
        assertEquals(4, MiaiServer.table("signups").size())
    }

    @Test
    fun detailShowsContentLiveStateAndShares() {
        signIn("1")
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MiaiActivityDetailActivity::class.java).putExtra("id", "a2")
        val a = Robolectric.buildActivity(MiaiActivityDetailActivity::class.java, intent).setup().get()
        val time = a.findViewById<TextView>(R.id.tv_ml_foreshow_time)
        // The countdown is filled once the detail has loaded, so a non-empty countdown shows that
        // the page is ready.
        TestApp.waitFor { time.text.isNotEmpty() }
        assertTrue(TestApp.texts(a).toString(), TestApp.texts(a).containsAll(listOf("广州户外交友", "广州单身派对预告", "预告", "直播未开始", "报名人数已满")))
        // The countdown shows two digits each for days, hours, minutes and seconds.
        assertTrue(Regex("\\d\\d天\\d\\d时\\d\\d分\\d\\d秒").matches(time.text))
        // Activity a2 is full, so the submit button must be disabled.
        assertFalse(a.findViewById<TextView>(R.id.rtv_mpd_submit).isEnabled)
        // The introduction is loaded as HTML data, and the shadow keeps the last string passed so
        // its content can be checked.
        assertTrue(shadowOf(a.findViewById<MyWebView>(R.id.mwv_ml_introduce)).lastLoadDataWithBaseURL.data.contains("一起登白云山"))
        // The share menu: the title bar's right item.
        (a.findViewById<TitleBar>(R.id.titlebar).getChildAt(2) as ViewGroup).getChildAt(2).performClick()
        val share = shadowOf(a).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val url = share.getParcelableExtra<WebShareBean>("web_share_bean")!!.shareBean!!.shareWebPager!!.url!!
        // The share URL must carry the activity id, the percent-encoded title and a parentUid
        // parameter. It must not contain two ampersands in a row, which would mean an empty
        // parameter.
        assertTrue(url, url.contains("acdetail/a2&mainTitle=%E5%B9%BF%E5%B7%9E") && url.contains("&parentUid=") && !url.contains("&&"))
        // The article share extra carries the same activity id, so the share can be linked back to
        // a2.
        assertEquals("a2", share.getParcelableExtra<ArticleShareBean>("article_share_bean")!!.aid)
    }
}
