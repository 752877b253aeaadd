/*
 * Drives the anchor side of lives as member "1": the anchor's list of lives, the intent its live
 * button builds, and the camera pusher screens that open and close a broadcast. setUp signs in
 * through LiveKit and rewrites the seeded lives table so l2 also belongs to member "1". tearDown
 * destroys every screen LiveKit opened. The broadcast's state travels through room 10001 of the IM
 * relay. The pusher posts "open" and "close" there as im_1, which roomGot reads back, and
 * LiveKit.say injects a viewer's message that must then show on screen.
 */
package com.fenrivan.miai.live

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveListActivity
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveYaseaActivity
import com.fenrivan.miai.mvp_v.mine.anchor.CameraPusherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE

/** The anchor (member "1", whose lives are l1 on air and, here, l2 tomorrow) and the broadcast. */
@RunWith(RobolectricTestRunner::class)
class AnchorTest {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LiveKit.closeAll()

    @Before
    fun setUp() {
        LiveKit.signIn("1")
        // Sets l2's liveUid to "1" in the server's table, which is why the anchor's list below
        // holds two lives. first throws if no l2 row is seeded.
        MiaiServer.table("lives").map { it.asJsonObject }.first { it.get("liveId").asString == "l2" }.addProperty("liveUid", "1")
    }

    /** 主播管理's list, and the intent its live button on l1 starts. */
    private fun broadcastIntent(): Intent {
        val list = LiveKit.open(AnchorLiveListActivity::class.java)
        // Both lives must be loaded before l1 is looked up by id, since row position follows the
        // loaded order.
        TestApp.waitFor { list.mData.size == 2 }
        val row = LiveKit.row(list.mRecyclerView!!, list.mData.indexOfFirst { it.liveId == "l1" })
        row.findViewById<View>(R.id.rtv_ml_item_living).performClick()
        // nextStartedActivity takes the start the click recorded off the queue, so each call of
        // broadcastIntent needs its own click.
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun anchorLivesCountDownAndOpenTheBroadcast() {
        val list = LiveKit.open(AnchorLiveListActivity::class.java)
        TestApp.waitFor { list.mData.size == 2 }
        // One more idle so the time texts bound after the data arrived are in the rows before they
        // are read.
        TestApp.idle()
        val times = list.mData.indices.associate { list.mData[it].liveId to LiveKit.row(list.mRecyclerView!!, it).findViewById<TextView>(R.id.tv_ml_item_foreshow_time).text.toString() }
        // l2's row shows a countdown of 00 days and either 22 or 23 hours. The pattern is also
        // passed as the failure message so a mismatch prints the text.
        assertTrue(times["l2"], times["l2"]!!.matches(Regex("距开始：00天2[23]时\\d\\d分\\d\\d秒")))
        // l1's row shows a start-to-end range in month, day, hour and minute form instead of a
        // countdown.
        assertTrue(times["l1"], times["l1"]!!.matches(Regex("\\d\\d月\\d\\d日 \\d\\d:\\d\\d 至 \\d\\d月\\d\\d日 \\d\\d:\\d\\d")))
        val next = broadcastIntent()
        assertEquals(CameraPusherActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("rtmp://127.0.0.1/push/l1", "l1"), listOf(next.getStringExtra("push_url"), next.getStringExtra("live_id")))
        // 10001 is the IM room that roomGot queries later in broadcast.
        assertEquals(10001L, next.getLongExtra("room_id", 0))
    }

    @Test
    fun broadcast() {
        val intent = broadcastIntent()
        val refused = LiveKit.open(CameraPusherActivity::class.java, intent)
        val ask = shadowOf(refused).lastRequestedPermission
        // Answers every requested permission with -1, PERMISSION_DENIED. That must produce the
        // refusal toast rather than a broadcast.
        refused.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { -1 })
        TestApp.idle()
        assertEquals("直播需要授权相关权限", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)
        // A second instance opened with the same intent after the grant, so it does not stop at a
        // permission request.
        val pusher = LiveKit.open(CameraPusherActivity::class.java, intent)
        val start = pusher.findViewById<View>(R.id.rtv_cp_start)
        // Waits for the audience count of 3 before starting, so the room's data has loaded.
        TestApp.waitFor { pusher.findViewById<TextView>(R.id.tv_cp_user_num).text == "观众 3" }
        start.performClick()
        assertEquals("开始直播", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, start.visibility)
        // Starting posts an "open" message from im_1 to room 10001. It is the first message that
        // sender has there.
        TestApp.waitFor { LiveKit.roomGot(10001, "im_1").isNotEmpty() }
        assertEquals("open", LiveKit.roomGot(10001, "im_1")[0].get("content").asString)
        pusher.findViewById<View>(R.id.pusher_btn_beauty).performClick()
        assertTrue(pusher.mBeautyEnable)

        // A type-1 message from im_3 shows on the pusher as name, a space, then content.
        LiveKit.say("""{"content":"主播好","name":"小红","type":1}""")
        TestApp.waitFor { TestApp.texts(pusher).contains("小红 主播好") }
        assertTrue(TestApp.texts(pusher).contains("小红 主播好"))

        // Back while live asks for confirmation instead of leaving. The positive button stops the
        // broadcast, shows the start button again and posts "close" as im_1's second message.
        pusher.onBackPressed()
        val ask2 = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定要停止直播吗？", ask2.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask2.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        assertEquals(View.VISIBLE, start.visibility)
        TestApp.waitFor { LiveKit.roomGot(10001, "im_1").size == 2 }
        assertEquals("close", LiveKit.roomGot(10001, "im_1")[1].get("content").asString)
        // A second back, with the broadcast stopped, finishes the activity.
        pusher.onBackPressed()
        assertTrue(pusher.isFinishing)
    }

    @Test
    fun yaseaBroadcastShowsTheRoom() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)
        // The intent is built by hand with push_url and room_id only, instead of coming from the
        // anchor's list.
        val yasea = LiveKit.open(AnchorLiveYaseaActivity::class.java, Intent(app, AnchorLiveYaseaActivity::class.java)
                .putExtra("push_url", "rtmp://127.0.0.1/push/l1").putExtra("room_id", 10001L))
        TestApp.idle()
        yasea.findViewById<View>(R.id.rtv_cp_start).performClick()
        assertEquals("开始直播", ShadowToast.getTextOfLatestToast())
        // Waits until the IM client holds room 10001's conversation before the viewer's message is
        // sent.
        TestApp.waitFor { cn.jpush.im.android.api.JMessageClient.getChatRoomConversation(10001) != null }
        LiveKit.say("""{"content":"看到了","name":"小明","type":1}""")
        TestApp.waitFor { TestApp.texts(yasea).contains("小明 看到了") }
        assertTrue(TestApp.texts(yasea).contains("小明 看到了"))
    }
}
