/*
 * Walks the viewer side of lives as member "1", against MiaiServer's two seeded lives. It covers
 * the list, the introduction with its countdown or its way into the room, the live room with
 * danmu, audience and likes, the floating window, and the share poster. setUp signs in through
 * LiveKit, and tearDown destroys every screen opened with LiveKit.open so no earlier room keeps
 * listening. openLive is the shared entry: it follows the introduction's own start into
 * MiaiLiveActivity, then waits for playback and the viewer's join. Room traffic is read back from
 * the server's im table with roomGot, and LiveKit.say posts into the room as im_3.
 */
package com.fenrivan.miai.live

import android.Manifest
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import com.fenrivan.miai.mvp_m.bean.mine.live.DanmuSendBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_v.activity.live.LiveIntroduceActivity
import com.fenrivan.miai.mvp_v.activity.live.LiveUserListActivity
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveActivity
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveListActivity
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenrivan.miai.service.FloatingService
import com.gz.goodneighbor.mvp_v.home.classes.ClassesCommentFragment
import com.tencent.rtmp.TXLivePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer

/** Lives as member "1" watches them, against the stand-in server's two seeded lives (l1 on air, l2 tomorrow). */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LiveKit.closeAll()

    @Before
    fun setUp() = LiveKit.signIn("1")

    /**
     * The id extra names the live whose introduction is loaded.
     */
    private fun introduce(id: String) = LiveKit.open(LiveIntroduceActivity::class.java, Intent(app, LiveIntroduceActivity::class.java).putExtra("id", id))

    /** l1's introduction, "进入直播间", and the live room it opens, playing, its join message sent (so that answer comes before any danmu's). */
    private fun openLive(): MiaiLiveActivity {
        val intro = introduce("l1")
        val enter = intro.findViewById<TextView>(R.id.rtv_ml_living)
        // Waits for the enter label before clicking, as the test's sign that the introduction for
        // the on-air live has loaded.
        TestApp.waitFor { enter.text == "进入直播间" }
        enter.performClick()
        // Opens the room with the very intent the introduction started, so it carries the extras
        // checked in introductionShowsCountdownOrEntersTheRoom.
        val live = LiveKit.open(MiaiLiveActivity::class.java, shadowOf(intro).nextStartedActivity)
        TestApp.waitFor { live.mIsPlaying }
        // The room must hold a join entry from user "1". Tests that index im_1's room messages
        // count on that join being first.
        TestApp.waitFor { live.mDamuData.any { it.type == DanmuSendBean.TYPE_JOIN && it.userId == "1" } }
        return live
    }

    @Test
    fun browseLives() {
        val list = LiveKit.open(MiaiLiveListActivity::class.java)
        // Both seeded lives must be loaded. One topic is then checked on screen and the other only
        // in mData.
        TestApp.waitFor { list.mData.size == 2 }
        val texts = TestApp.texts(list)
        assertTrue(texts.toString(), texts.contains("红娘直播：周末脱单指南") && list.mData.any { it.liveTopic == "广州单身派对预告" })
        // l2's row is found by id, not position, since the order comes from the server.
        LiveKit.row(list.mRecyclerView!!, list.mData.indexOfFirst { it.liveId == "l2" }).performClick()
        val next: Intent = shadowOf(list).nextStartedActivity
        assertEquals(LiveIntroduceActivity::class.java.name, next.component!!.className)
        assertEquals("l2", next.getStringExtra("id"))
    }

    @Test
    fun introductionShowsCountdownOrEntersTheRoom() {
        val soon = introduce("l2")
        val time = soon.findViewById<TextView>(R.id.tv_ml_foreshow_time)
        TestApp.waitFor { time.text.isNotEmpty() }
        // l2's countdown is under a day, with 22 or 23 hours left, and the button shows the
        // not-started label.
        assertTrue(time.text.toString(), time.text.matches(Regex("00天2[23]时\\d\\d分\\d\\d秒")))
        assertEquals("直播未开始", soon.findViewById<TextView>(R.id.rtv_ml_living).text.toString())

        val intro = introduce("l1")
        val enter = intro.findViewById<TextView>(R.id.rtv_ml_living)
        TestApp.waitFor { enter.text == "进入直播间" }
        // The introduction's HTML reaches the WebView asynchronously, so the test polls until
        // loadDataWithBaseURL has been called before reading its data.
        TestApp.waitFor { shadowOf(intro.findViewById<android.webkit.WebView>(R.id.mwv_ml_introduce)).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(intro.findViewById<android.webkit.WebView>(R.id.mwv_ml_introduce)).lastLoadDataWithBaseURL.data.contains("深圳湾"))
        enter.performClick()
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(MiaiLiveActivity::class.java.name, next.component!!.className)
        // The room intent carries the play url, room 10001, the live id, the notice, the whole
        // LiveIntroduceBean and a share image path ending in seed_l1.png.
        assertEquals("rtmp://127.0.0.1/live/l1", next.getStringExtra("url"))
        assertEquals(10001L, next.getLongExtra("room_id", 0))
        assertEquals("l1", next.getStringExtra("live_id"))
        assertEquals("欢迎来到直播间，文明发言", next.getStringExtra("notice"))
        assertEquals("l1", next.getParcelableExtra<LiveIntroduceBean>("bean")!!.liveId)
        assertTrue(next.getStringExtra("share_img")!!.endsWith("files/seed_l1.png"))
    }

    @Test
    fun watchAndSendDanmu() {
        val live = openLive()
        assertTrue(TestApp.texts(live).contains("公告： 欢迎来到直播间，文明发言"))
        TestApp.waitFor { LiveKit.roomGot(10001, "im_1").isNotEmpty() }
        assertEquals(3, LiveKit.roomGot(10001, "im_1")[0].get("type").asInt)

        live.findViewById<View>(R.id.rtv_ml_send_danmu).performClick()
        TestApp.idle()
        val dialog = live.supportFragmentManager.fragments.filterIsInstance<ClassesCommentFragment>().first().view!!
        val send = dialog.findViewById<TextView>(R.id.rtv_classes_video_comment_send)
        // Send is disabled while the input is empty and enabled once it holds text.
        assertFalse(send.isEnabled)
        dialog.findViewById<EditText>(R.id.ret_classes_video_comment).setText("大家好")
        assertTrue(send.isEnabled)
        send.performClick()
        TestApp.waitFor { LiveKit.roomGot(10001, "im_1").size == 2 }
        val sent = LiveKit.roomGot(10001, "im_1")[1]
        // The danmu goes out as im_1's second message, type 1, with the content and userId "1".
        assertEquals(listOf("大家好", "1", "1"), listOf(sent.get("content").asString, sent.get("userId").asString, sent.get("type").asString))
        TestApp.waitFor { TestApp.texts(live).any { it.endsWith(" 大家好") } }

        // Four messages from im_3 in turn: a type-1 chat, a type-3 join, a type-4 message and a
        // type-5 "close". The room shows the end view after them.
        for (text in listOf("""{"content":"你好主播","name":"小红","type":1}""", """{"content":"","name":"小明","type":3}""",
                """{"content":"3","type":4}""", """{"content":"close","type":5}""")) LiveKit.say(text)
        val end = live.findViewById<View>(R.id.tv_ml_live_end)
        TestApp.waitFor { end.isShown }
        val texts = TestApp.texts(live).joinToString("|")
        assertTrue(texts, texts.contains("小红 你好主播") && texts.contains("欢迎 小明 进入直播间"))
        // Once the live has ended, the recommend-user button is shown as well.
        assertTrue(live.findViewById<View>(R.id.iv_ml_recommend_user).isShown)

        // A type-5 "open" undoes the close: the end view hides and playback resumes.
        LiveKit.say("""{"content":"open","type":5}""")
        TestApp.waitFor { !end.isShown && live.mIsPlaying }
        // Ending the stream at the player's url is a separate path from the room message, and it
        // also brings up the end view along with a toast.
        TXLivePlayer.endStream("rtmp://127.0.0.1/live/l1")
        TestApp.waitFor { end.isShown }
        assertEquals("直播结束", ShadowToast.getTextOfLatestToast())

        val likes = live.findViewById<TextView>(R.id.rtv_ml_like_num)
        // Like counts are compared as numbers, so the text must parse as Long. Only growth is
        // required, not a step of one.
        val before = likes.text.toString().toLong()
        live.findViewById<View>(R.id.iv_ml_like).performClick()
        TestApp.idle()
        assertTrue(likes.text.toString().toLong() > before)
    }

    @Test
    fun unsentDanmuComesBackInTheDialog() {
        val live = openLive()
        // With the IM client logged out, the danmu send below cannot go through.
        cn.jpush.im.android.api.JMessageClient.logout()
        live.findViewById<View>(R.id.rtv_ml_send_danmu).performClick()
        TestApp.idle()
        val comments = { live.supportFragmentManager.fragments.filterIsInstance<ClassesCommentFragment>() }
        val first = comments().single().view!!
        first.findViewById<EditText>(R.id.ret_classes_video_comment).setText("在吗")
        first.findViewById<View>(R.id.rtv_classes_video_comment_send).performClick()
        // A failed send shows up as a new comment fragment whose view differs from the first one.
        TestApp.waitFor { comments().singleOrNull()?.view.let { it != null && it != first } }
        assertEquals("在吗", comments().single().view!!.findViewById<EditText>(R.id.ret_classes_video_comment).text.toString())
        // The reopened dialog keeps the unsent text, and no type-1 message reached the room.
        assertTrue(LiveKit.roomGot(10001, "im_1").none { it.get("type").asInt == 1 })
    }

    @Test
    fun audienceSheetAndFullList() {
        val live = openLive()
        live.findViewById<View>(R.id.iv_ml_head_img).performClick()
        // A tap on the head image opens the audience sheet; any state other than hidden passes.
        assertTrue(live.mBehavior!!.state != BottomSheetBehavior.STATE_HIDDEN)
        TestApp.waitFor { live.mUserData.size == 3 }
        // The audience is expected in the server's order: members 3, 6 and 4.
        assertEquals(listOf("3", "6", "4"), live.mUserData.map { it.uid })

        live.findViewById<View>(R.id.view_ml_user_more_to).performClick()
        Thread.sleep(110) // EasyActivityResult drops a start within 100 ms of the room's own start
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TestApp.idle()
        val users = LiveKit.open(LiveUserListActivity::class.java, shadowOf(live).nextStartedActivity)
        TestApp.waitFor { users.mData.size == 3 }
        // Lays the list out so its rows exist before texts reads them; the returned row is not
        // used.
        LiveKit.row(users.mRecyclerView!!, 0)
        assertTrue(TestApp.texts(users).contains(MiaiServer.member("6").get("name").asString))
        // Row 1 is member "6", second in the audience order above.
        LiveKit.row(users.mRecyclerView!!, 1).performClick()
        val next = shadowOf(users).nextStartedActivity
        assertEquals(MiaiUserDetailActivity::class.java.name, next.component!!.className)
        assertEquals("6", next.getStringExtra("id"))
    }

    @Test
    fun floatingWindowKeepsPlaying() {
        val live = openLive()
        TestApp.waitFor { live.mUserData.size == 3 }
        LiveKit.row(live.findViewById(R.id.rv_ml_user_list), 0).performClick()
        // Without overlay permission, a tap on an audience row asks to enable the floating window
        // instead of leaving.
        assertEquals("开启悬浮小窗播放功能", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        // With overlays allowed, the same tap opens member "3"'s profile and starts
        // FloatingService, which the test then runs by hand.
        ShadowSettings.setCanDrawOverlays(true)
        LiveKit.row(live.findViewById(R.id.rv_ml_user_list), 0).performClick()
        assertEquals("3", shadowOf(live).nextStartedActivity.getStringExtra("id"))
        // Drains started services until one whose class name ends in FloatingService; first throws
        // if none was started.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className.endsWith("FloatingService") }
        val service = Robolectric.buildService(FloatingService::class.java, start).create().startCommand(0, 1).get()
        assertTrue(Constants.isShowWindowPlay)
        val window = service.mRootView!!
        // A down and an up at the same point 50 ms apart act as a tap on the window, which starts
        // the live room again with room 10001.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60f, 200f, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 60f, 200f, 0))
        val back = shadowOf(service).nextStartedActivity
        assertEquals(MiaiLiveActivity::class.java.name, back.component!!.className)
        assertEquals(10001L, back.getLongExtra("room_id", 0))
        window.findViewById<View>(R.id.iv_wp_close).performClick()
        // The close button stops the service itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun sharePoster() {
        val live = openLive()
        live.findViewById<View>(R.id.iv_ml_send).performClick()
        assertTrue(live.findViewById<View>(R.id.cv_ml_post).isShown)
        live.findViewById<View>(R.id.view_ml_post_share_wx).performClick()
        val ask = shadowOf(live).lastRequestedPermission
        // Answers with every permission denied, which gives the SD card toast instead of a share.
        live.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { -1 })
        TestApp.idle()
        assertEquals("请授予SD卡访问权限后分享", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // With storage granted and a package named com.tencent.mm installed, the moments share can
        // proceed.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" })
        live.findViewById<View>(R.id.view_ml_post_share_pyq).performClick()
        TestApp.idle()
        // Sharing hides the poster layer and starts an activity in the com.tencent.mm package.
        assertFalse(live.findViewById<View>(R.id.cl_ml_post).isShown)
        val wx = shadowOf(app).nextStartedActivity
        assertNotNull(wx)
        assertEquals("com.tencent.mm", wx.component!!.packageName)
    }
}
