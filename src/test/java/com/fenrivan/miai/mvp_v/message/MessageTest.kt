/*
 * Tests the private-message screens of member 1 against MiaiServer: the conversation list on the
 * main screen, paging and sending in a chat, retrying a failed send, and a friend's message
 * arriving in an open chat. Before each test, the server is started and member 1's login bean and
 * auth status are written into SpConstants; this takes the place of signing in through the UI.
 * Other members' messages are posted straight to the server's HTTP API with their own tokens.
 * Results are read back from the server's tables while the test polls the main looper until each
 * expected state appears.
 */
package com.fenrivan.miai.mvp_v.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.bar.TitleBar
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.utils.SERVICE_DATE_FORMAT
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.MiaiServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The 私信 screens of member 1 against the stand-in server; seed: 3 messages between members 1 and 3. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    @Before
    fun signIn() {
        TestApp.server()
        // The screens read the signed-in member from SpConstants, so the bean is parsed from the
        // server's login answer for member 1.
        SpConstants.login_bean = Gson().fromJson(MiaiServer.loginFor("1"), LoginBean::class.java)
        SpConstants.user_auth_status = "2"
    }

    /** A member's request to the server, as that member's app would send it. */
    private fun send(uid: String, friendUid: String, text: String) {
        // The body holds only the friend and the text; the sender is given by the bearer token
        // built from uid.
        val body = JsonObject().apply { addProperty("friendUid", friendUid); addProperty("messageContent", text) }
        val req = Request.Builder().url(MiaiServer.ensureStarted().url() + "d2/message/sendMessage")
            .header("Authorization", "Bearer " + MiaiServer.tokenFor(uid))
            .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        // Asserts that the server answered code 0, so a refused send fails here rather than in a
        // later wait.
        OkHttpClient().newCall(req).execute().use { assertTrue(it.body()!!.string().contains("\"code\":0")) }
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Up to 200 rounds of 100 ms looper time plus 50 ms real sleep, about 10 s or more of wall
        // time, before failing with the label; the sleep gives network threads time to deliver.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out: $what")
    }

    private fun openChat(friendId: String): MessageSendActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageSendActivity::class.java).putExtra("friend_id", friendId)
        return Robolectric.buildActivity(MessageSendActivity::class.java, intent).setup().get()
    }

    private fun MessageSendActivity.row(position: Int): View {
        // RecyclerView has holders only for laid-out rows, so it scrolls first and then waits for
        // the holder to exist.
        mRecyclerView!!.scrollToPosition(position)
        waitFor("row $position") { mRecyclerView!!.findViewHolderForAdapterPosition(position) != null }
        return mRecyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the server's stored message with this sender and text, or null if there is none.
     */
    private fun stored(from: String, text: String) =
        MiaiServer.table("messages").map { it.asJsonObject }.firstOrNull { it["senderUid"].asString == from && it["messageContent"].asString == text }

    @Test
    fun conversationListShowsFriendsAndOpensChat() {
        send("2", "1", "你好呀")
        send("2", "1", "在吗")
        send("1", "4", "周末有空吗")
        val rows = MiaiServer.table("messages").map { it.asJsonObject }
        val yesterday = Date(System.currentTimeMillis() - 86400000)
        // The seed message msg3 is moved to yesterday and the newest row to a fixed past date, so
        // each of the three date formats (today's time, yesterday's, and a full date) appears
        // once.
        rows.first { it["messageId"].asString == "msg3" }.addProperty("createDate", SERVICE_DATE_FORMAT.format(yesterday))
        rows.last().addProperty("createDate", "2023-05-01T10:00:00")
        // Today's expected time is taken from the stored date of member 2's latest message, parsed
        // with the server's format.
        val today = SERVICE_DATE_FORMAT.parse(rows.first { it["messageContent"].asString == "在吗" }["createDate"].asString)

        val main = Robolectric.buildActivity(MyMainActivity::class.java).setup().get()
        // the 私信 tab
        (main.findViewById<ViewGroup>(R.id.stl_main).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val list = main.mMessageFragment!!
        waitFor("friends") { list.mData.size == 3 }
        val shown = (0..2).map { list.mRecyclerView!!.findViewHolderForAdapterPosition(it)!!.itemView }
        // Rows are for members 2, 3 and 4, with names from the server, and each row shows its
        // conversation's latest message.
        assertEquals(listOf("2", "3", "4").map { MiaiServer.member(it)["name"].asString }, shown.map { it.text(R.id.tv_msg_item_name) })
        assertEquals(listOf("在吗", "周末有空一起喝咖啡吗？", "周末有空吗"), shown.map { it.text(R.id.tv_msg_item_content) })
        assertEquals(listOf(SimpleDateFormat("HH:mm").format(today), SimpleDateFormat("'昨天' HH:mm").format(yesterday), "2023-05-01 10:00"), shown.map { it.text(R.id.tv_msg_item_date) })
        // Member 2 sent two messages and member 3's conversation has one unread; member 4's holds
        // only member 1's own message, so its badge is hidden.
        assertEquals("2", shown[0].text(R.id.rtv_msg_item_new))
        assertEquals("1", shown[1].text(R.id.rtv_msg_item_new))
        assertEquals(View.INVISIBLE, shown[2].findViewById<View>(R.id.rtv_msg_item_new).visibility)

        shown[0].performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MessageSendActivity::class.java.name, started.component!!.className)
        assertEquals("2", started.getStringExtra("friend_id"))
        // the chat shows both; back on the list the row counts none unread
        val chat = Robolectric.buildActivity(MessageSendActivity::class.java, started).setup().get()
        waitFor("chat") { chat.mData.size == 2 }
        // Returning from the chat with RESULT_CANCELED must still refresh the list, which the wait
        // checks by the badge becoming invisible.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null)
        waitFor("read") { list.mRecyclerView!!.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.rtv_msg_item_new)?.visibility == View.INVISIBLE }
    }

    @Test
    fun chatPagesHistoryAndSends() {
        // The 3 seed messages plus 21 new ones give 24; the first page of 20 holds m21 down to m2,
        // and the pull-down brings m1 and the 3 seed messages.
        for (i in 1..21) send("3", "1", "m$i")
        val chat = openChat("3")
        // the first page is shown once it is laid out at the newest message
        waitFor("first page") { chat.mData.size == 20 && chat.mRecyclerView!!.visibility == View.VISIBLE }
        assertEquals(MiaiServer.member("3")["name"].asString, chat.findViewById<TitleBar>(R.id.titlebar).titleView.text.toString())
        // Positions run from the newest message at 0 to the oldest at 23.
        assertEquals("m21", chat.row(0).text(R.id.rtv_mro_content))
        // a pull-down brings the 4 older ones; then nothing is left to pull
        assertTrue(chat.mRefreshLayout!!.autoRefresh())
        waitFor("second page") { chat.mData.size == 24 }
        assertFalse(chat.mRefreshLayout!!.autoRefresh())
        val oldest = chat.row(23)
        assertEquals("你好，很高兴认识你", oldest.text(R.id.rtv_mro_content))
        assertEquals(View.VISIBLE, oldest.findViewById<View>(R.id.rtv_mro_date).visibility)
        assertEquals(View.VISIBLE, chat.row(22).findViewById<View>(R.id.rtv_mrm_date).visibility) // 1 h after msg1
        assertEquals(View.GONE, chat.row(5).findViewById<View>(R.id.rtv_mro_date).visibility) // m16, seconds after m15

        val input = chat.findViewById<TextView>(R.id.ret_ms_content)
        val sendButton = chat.findViewById<View>(R.id.rtv_ms_send)
        // The send button is enabled only while the input holds text.
        assertFalse(sendButton.isEnabled)
        input.text = "周六见"
        assertTrue(sendButton.isEnabled)
        sendButton.performClick()
        // The message shows at position 0 at once, before the server confirms it; the waits then
        // check that it was stored for member 3 and that the error icon stayed hidden.
        assertEquals("周六见", chat.row(0).text(R.id.rtv_mrm_content))
        waitFor("stored") { stored("1", "周六见") != null }
        assertEquals("3", stored("1", "周六见")!!["receiverUid"].asString)
        assertEquals(View.GONE, chat.row(0).findViewById<View>(R.id.iv_mrm_error).visibility)
    }

    @Test
    fun failedSendShowsErrorAndTapSendsAgain() {
        val chat = openChat("3")
        // Only the 3 seed messages exist in this conversation.
        waitFor("history") { chat.mData.size == 3 && chat.mRecyclerView!!.visibility == View.VISIBLE }
        val members = MiaiServer.table("members")
        val three = members.first { it.asJsonObject["uid"].asString == "3" }
        members.remove(three) // the server now refuses messages to 3
        chat.findViewById<TextView>(R.id.ret_ms_content).text = "还在吗"
        chat.findViewById<View>(R.id.rtv_ms_send).performClick()
        waitFor("error icon") { chat.row(0).findViewById<View>(R.id.iv_mrm_error).visibility == View.VISIBLE }
        // The failed message stays in the list with its error icon shown and is not stored on the
        // server.
        assertEquals(null, stored("1", "还在吗"))
        members.add(three)
        // Tapping the error icon resends the same message; the list then holds 4 items, the 3 seed
        // messages plus this one, so the retry adds no second row.
        chat.row(0).findViewById<View>(R.id.iv_mrm_error).performClick()
        waitFor("sent again") { stored("1", "还在吗") != null }
        waitFor("error icon gone") { chat.row(0).findViewById<View>(R.id.iv_mrm_error).visibility == View.GONE }
        assertEquals(4, chat.mData.size)
    }

    @Test
    fun friendsMessageArrivesInOpenChat() {
        AppPresneter.onUserInitialize() // signs in to the IM, registering im_1 first
        for (i in 1..12) send("1", "3", "m$i") // more than a screen holds
        val chat = openChat("3")
        // 3 seed messages plus 12 sent give 15.
        waitFor("history") { chat.mData.size == 15 && chat.mRecyclerView!!.visibility == View.VISIBLE }
        send("3", "1", "我到咖啡店了")
        // The friend's message must reach the open chat without the chat being reopened.
        waitFor("arrived") { chat.mData.size == 16 }
        // the list, opened at its newest message, follows the new one
        waitFor("followed") { chat.mLLM!!.findFirstCompletelyVisibleItemPosition() == 0 }
        assertEquals("我到咖啡店了", chat.row(0).text(R.id.rtv_mro_content))
        // Status 1 on the stored message shows that the open chat marked it read.
        waitFor("read") { stored("3", "我到咖啡店了")!!["status"].asString == "1" }
    }
}
