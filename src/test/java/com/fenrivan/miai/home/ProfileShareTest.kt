/*
 * Runs the member profile screen, its photo zoom, the share screen and the filtered member list
 * under Robolectric. Each test signs in either as member "1", whose name marks an approved viewer,
 * or as member "2", one not yet approved, and checks the data seeded in MiaiServer. Screens are
 * opened through Robolectric activity controllers. Because loads are asynchronous, the tests poll
 * with waitFor until views are filled before asserting. Clicks that start screens go through tap,
 * which waits out the start gap and idles the main looper so the start is recorded before
 * started() is read.
 */
package com.fenrivan.miai.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_v.app.ShareActivity
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity
import com.fenrivan.miai.mvp_v.home.UserFilterListActivity
import com.fenrivan.miai.mvp_v.message.MessageSendActivity
import com.fenrivan.miai.mvp_v.mine.MatchmakerActivity
import com.fenrivan.miai.widget.scaleImage.ScaleImageFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer

@RunWith(RobolectricTestRunner::class)
class ProfileShareTest {

    /**
     * Returns only once the name view has text. That is the test's sign that the profile request
     * came back and was bound, since assertions made earlier would meet an empty screen.
     */
    private fun openProfile(id: String): MiaiUserDetailActivity {
        val a = Robolectric.buildActivity(MiaiUserDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        waitFor("profile") { a.findViewById<TextView>(R.id.tv_mud_name).text.isNotEmpty() }
        return a
    }

    /**
     * Texts collected under list [id]. The callers compare whole lists, so these assertions depend
     * on the adapter's row order.
     */
    private fun listTexts(a: android.app.Activity, id: Int) = texts(a.findViewById<RecyclerView>(id))

    /**
     * Clicks view [id], idles the looper so a start posted by the click is recorded, and returns
     * the last intent in started(), or null when there is none.
     */
    private fun tap(a: android.app.Activity, id: Int): Intent? {
        Thread.sleep(120) // EasyActivityResult drops a second start within 100 ms
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return started().lastOrNull()
    }

    @Test
    fun approvedViewerSeesTheWholeProfileAndItsActions() {
        signIn("1")
        val a = openProfile("3")
        assertEquals("王芳", a.findViewById<TextView>(R.id.tv_mud_name).text.toString())
        assertTrue(a.findViewById<View>(R.id.cl_mud_age).isSelected)
        assertEquals(listOf("狮子座", "深圳市", "硕士", "163cm", "50kg"), listTexts(a, R.id.rv_mud_top_info))
        assertEquals(listOf("温柔", "体贴"), listTexts(a, R.id.rv_mud_self_description))
        assertEquals(listOf("稳重"), listTexts(a, R.id.rv_mud_hope))
        // Only the occupation line is pinned here; other entries in the parameter list are not
        // checked.
        assertTrue(listTexts(a, R.id.rv_mud_parames).contains("职业：教师"))
        // a tap on the banner zooms the photos
        (a.findViewById<Banner>(R.id.banner_mud).getChildAt(0) as androidx.viewpager.widget.ViewPager).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The zoom fragment is found under tag "1". Its counter reads position over total, so
        // "1/2" is the first of the two photos.
        assertEquals("1/2", (a.supportFragmentManager.findFragmentByTag("1") as ScaleImageFragment).mTvCount.text.toString())
        // Shown on the second photo, the zoom keeps its photos and place when it is recreated after a rotation.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ScaleImageFragment.newIntance(listOf("a.png", "b.png"), 1).show(host.get().supportFragmentManager, "zoom")
        shadowOf(Looper.getMainLooper()).idle()
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2/2", (host.get().supportFragmentManager.findFragmentByTag("zoom") as ScaleImageFragment).mTvCount.text.toString())

        // The also block checks the target class before the extra is read. friend_id is the viewed
        // member's id, "3".
        assertEquals("3", tap(a, R.id.rtv_mud_send_msg)!!.also { assertEquals(MessageSendActivity::class.java.name, it.component!!.className) }.getStringExtra("friend_id"))
        assertEquals("m1", tap(a, R.id.rtv_mud_contract_matchmaker)!!.also { assertEquals(MatchmakerActivity::class.java.name, it.component!!.className) }.getStringExtra("id"))
        assertEquals(ShareActivity::class.java.name, tap(a, R.id.view_mud_share)!!.component!!.className)
    }

    @Test
    fun viewerNotApprovedSeesLessAndIsAskedToAuthenticate() {
        signIn("2")
        val a = openProfile("3")
        // For this viewer the auth banner shows and the parameter list is hidden.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_mud_auth).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_mud_parames).visibility)
        assertEquals(listOf("狮子座", "163cm", "50kg"), listTexts(a, R.id.rv_mud_top_info))
        // A null result means the button started nothing; the auth dialog checked on the next line
        // appears instead.
        assertEquals(null, tap(a, R.id.rtv_mud_send_msg))
        assertTrue(dialogTexts().contains("您还未认证，完成认证后可使用私信功能"))
    }

    @Test
    fun shareRecordsTheShareOnlyWhenWechatIsThere() {
        signIn("1")
        // The share intent is kept, so both ShareActivity instances below get the same extras.
        val share = tap(openProfile("3"), R.id.view_mud_share)!!
        // No package named com.tencent.mm is installed yet, so this instance meets the no-WeChat
        // case.
        val noWechat = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()
        noWechat.findViewById<View>(R.id.poster_share_wechat).performClick()
        assertEquals("您目前微信版本过低或未安装微信,需要安装微信才能使用", ShadowToast.getTextOfLatestToast())
        assertTrue(noWechat.isFinishing)
        // No row reaches the shares table when WeChat is missing; only the toast and the finish
        // happen.
        assertEquals(0, MiaiServer.table("shares").size())

        // Registering a package named com.tencent.mm is enough for the share screen's check to
        // pass here.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" })
        Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()
            .findViewById<View>(R.id.poster_share_moment).performClick()
        // The record is written asynchronously, so the test polls until exactly one row exists.
        waitFor("record") { MiaiServer.table("shares").size() == 1 }
        val r = MiaiServer.table("shares")[0].asJsonObject
        // The record ties the type "singler" to the matchmaker "m1" and the shared member "3".
        assertEquals(listOf("singler", "m1", "3"), listOf("type", "matchmakerUid", "singlerUid").map { r[it].asString })
        assertEquals("分享中...", ShadowToast.getTextOfLatestToast()) // WeChat took it: no 分享失败
    }

    @Test
    fun filteredListByGenderOpensTheProfile() {
        // With city = null the list is not limited by city. The stored location set next must not
        // narrow it either.
        signIn("1", city = null)
        // "全国" is chosen although a location is still kept: the list is not limited to it
        com.fenrivan.miai.mvp_m.constant.SpConstants.mCurrentLocation = com.fenrivan.miai.mvp_m.bean.app.location.LocationBean(CITY = "深圳市")
        val a = Robolectric.buildActivity(UserFilterListActivity::class.java).setup().get()
        // Keeps only these four seeded names, so any other rows in the list do not change the
        // counts below.
        fun names() = listTexts(a, R.id.recycler).filter { it in setOf("王芳", "陈静", "刘洋", "赵敏") }
        waitFor("all") { names().size == 4 }
        a.findViewById<View>(R.id.tv_matchmaking_filter_women).performClick()
        // Each filter tap reloads the list, hence the polling. The expected order is the order the
        // rows arrive in.
        waitFor("women") { names() == listOf("王芳", "陈静", "赵敏") }
        a.findViewById<View>(R.id.tv_matchmaking_filter_man).performClick()
        waitFor("men") { names() == listOf("刘洋") }
        // The third filter opens a dialog fragment instead of filtering. It is dismissed and the
        // looper idled so the list can be clicked again.
        a.findViewById<View>(R.id.tv_matchmaking_filter_other).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.mSearchFilterDialog!!.isAdded)
        a.mSearchFilterDialog!!.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // After the men filter the first row is the one member left, and the profile intent
        // carries its id, "5".
        a.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        assertEquals("5", started().last().getStringExtra("id"))
    }
}
