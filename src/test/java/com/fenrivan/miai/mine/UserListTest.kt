/*
 * Drives two screens of signed-in member 1 under Robolectric against MiaiServer. The first opens
 * the member list with type 2 and taps the first row. The profile it starts must carry an id whose
 * server record has the name the row showed. The second edits the user-info screen's second row
 * through a dialog, submits it, and checks that the server stored the new value. Each test starts
 * the app and signs in through TestApp before building its activity, because both screens read the
 * signed-in member.
 */
package com.fenrivan.miai.mine

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_v.mine.UserInfoActivity
import com.fenrivan.miai.mvp_v.mine.UserListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer

/** The member list (a row opens the profile with its id) and the other-info editor. */
@RunWith(RobolectricTestRunner::class)
class UserListTest {
    @Test
    fun listOpensProfile() {
        val app = TestApp.app(); TestApp.login("1")
        // The extra type 2 selects the list whose title the next line checks; setup() takes the
        // activity through create, start and resume before its views are searched.
        val a = Robolectric.buildActivity(UserListActivity::class.java, Intent(app, UserListActivity::class.java).putExtra("type", 2)).setup().get()
        assertTrue("喜欢我的" in TestApp.texts(a.window.decorView))
        val rv = a.findViewById<RecyclerView>(R.id.recycler)
        val row = Mine.row(rv, 0)
        val name = row.findViewById<TextView>(R.id.tv_ui_name).text.toString()
        Mine.tap(row)
        // The started intent's id is checked against the server's record rather than a fixed
        // value, so the test holds for whichever member the list shows first.
        val uid = TestApp.nextStarted(a).getStringExtra("id")!!
        assertEquals(name, MiaiServer.member(uid).get("name").asString)
    }

    @Test
    fun otherInfoIsEditedAndSaved() {
        TestApp.app(); TestApp.login("1")
        val a = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_user_info)
        val row = Mine.row(rv, 1)
        assertEquals(listOf("职业", "工程师"), TestApp.texts(row))
        Mine.tap(row)
        ShadowDialog.getLatestDialog().findViewById<EditText>(android.R.id.custom)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!
                .let { (it.getChildAt(0) as EditText).setText("医生") }
        Mine.dialogButton()
        Mine.tap(a, R.id.rtv_user_info_submit)
        // The submit is answered asynchronously, so the test waits for the success toast before
        // reading the member the server stored.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals("医生", MiaiServer.member("1").get("profession").asString)
    }
}
