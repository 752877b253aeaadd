package com.fenrivan.miai.live

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.bean.UserInfo
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubserver.MiaiServer

/** The live tests' steps: a member signed in to the app and the IM relay, room traffic, list rows. */
object LiveKit {
    private val opened = mutableListOf<ActivityController<*>>()

    /** Opens [cls] with [intent] (created, started, resumed, visible); [closeAll] destroys it. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).also { opened.add(it) }.setup().get()

    /** Destroys what [open] opened, so no screen stays subscribed to the chat room. */
    fun closeAll() {
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    /** Member [uid] signed in with the user info the app keeps, and in the IM relay as "im_<uid>"; default city, no overlay prompt answered yet. */
    fun signIn(uid: String) {
        TestApp.app()
        TestApp.login(uid)
        SpConstants.isShowedAlertWindow = false
        SpConstants.mUseDefaltCity = true
        SpConstants.userInfo = Gson().fromJson(MiaiServer.member(uid), UserInfo::class.java)
        relay("im/register", """{"username":"im_$uid","password":"pw"}""")
        var done = false
        JMessageClient.login("im_$uid", "pw", object : BasicCallback() {
            override fun gotResult(p0: Int, p1: String?) { done = true }
        })
        TestApp.waitFor { done }
    }

    private fun relay(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(MiaiServer.ensureStarted().url() + path)
            .post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute().close()

    /** Member "3" says [text] in room [room]. */
    fun say(text: String, room: Long = 10001) = relay("im/send", Gson().toJson(mapOf("from" to "im_3", "roomId" to room, "text" to text)))

    /** What room [room] received from [from], each text as JSON. */
    fun roomGot(room: Long, from: String) = MiaiServer.table("im").map { it.asJsonObject }
            .filter { it.get("roomId")?.takeIf { r -> !r.isJsonNull }?.asLong == room && it.get("from").asString == from }
            .map { JsonParser().parse(it.get("text").asString).asJsonObject }

    /** Lays [rv] out on a phone-sized screen and returns row [pos], to click. */
    fun row(rv: RecyclerView, pos: Int): View {
        Thread.sleep(110) // EasyActivityResult drops a start that comes within 100 ms of the one before
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
}
