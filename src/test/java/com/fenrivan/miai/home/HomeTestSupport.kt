package com.fenrivan.miai.home

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.bean.UserInfo
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.MiaiServer

/** Signs member [uid] in as the app stores it after a login, against a freshly seeded server. */
fun signIn(uid: String, city: String? = "深圳市") {
    TestApp.server()
    val m = MiaiServer.member(uid)
    SpConstants.login_bean = LoginBean(access_token = MiaiServer.tokenFor(uid), registered = 1)
    SpConstants.user_auth_status = m.get("authStatus").asString
    SpConstants.userInfo = UserInfo(uid = uid, sex = m.get("sex").asString, matchmakerUid = m.get("matchmakerUid")?.asString)
    SpConstants.mUseDefaltCity = city == null
    SpConstants.mCurrentCityName = city ?: SpConstants.DEFALUT_CITY
    SpConstants.mCurrentLocation = city?.let { LocationBean(CITY = it) }
    SpConstants.isHomeLayerShowed = true
    SpConstants.mLastRealLocation = null
    Constants.mRealLocationBean = null
    Constants.mTmpLocationBean = null
}

/** Runs the main looper until [done] holds (network answers arrive from other threads). */
fun waitFor(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Every text shown under [v], in layout order. */
fun texts(v: View?): List<String> = when (v) {
    is TextView -> if (v.isShown || v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun dialogTexts(d: Dialog? = ShadowDialog.getLatestDialog()) = texts(d?.window?.decorView)

/** The View whose text is [text] under [v]. */
fun viewWithText(v: View?, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** The activities started so far, oldest first (the queue is emptied). */
fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
