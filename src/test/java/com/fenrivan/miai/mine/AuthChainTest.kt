/*
 * Walks member "2" through the authentication chain for activity "a1", creating each next screen
 * from the intent the previous one started. next() asserts each started intent targets the
 * expected class and still carries activity_id "a1", then sets that screen up. Along the way step
 * 1's checks are hit in order (photos, character tags, then the height range) before a valid
 * submit moves the server's authStatus to "1". Later steps check the sign-up row and dialog, the
 * matchmaker QR save, and step 3 opening MyAuthActivity. State flows through SpConstants and
 * MiaiServer's tables, with taps and waits from Mine and TestApp.
 */
package com.fenrivan.miai.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.mine.MyAuthActivity
import com.fenrivan.miai.mvp_v.mine.auth.Auth1Activity
import com.fenrivan.miai.mvp_v.mine.auth.Auth2Activity
import com.fenrivan.miai.mvp_v.mine.auth.Auth3Activity
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.mvp_v.mine.auth.AuthTipActivity
import com.fenrivan.miai.mvp_v.mine.auth.TagCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer

/**
 * Authenticating with a pending activity: privilege → tip → step 1 (the photo and tag checks, a
 * height out of range, the tags picked) → step 2 (matchmaker, sign-up, QR saved) → step 3 → my auth.
 */
@RunWith(RobolectricTestRunner::class)
class AuthChainTest {
    /**
     * Asserting the extra at each hop makes any screen that drops "activity_id" fail at the step
     * that dropped it.
     */
    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        val i = TestApp.nextStarted(from)
        assertEquals(c.name, i.component!!.className)
        assertEquals("a1", i.getStringExtra("activity_id"))
        return Robolectric.buildActivity(c, i).setup().get()
    }

    @Test
    fun authenticateAndSignUp() {
        val app = TestApp.app(); TestApp.login("2")
        // Auth status "0" is set so the chain starts from an unauthenticated member.
        SpConstants.user_auth_status = "0"
        Mine.userInfo()
        // The privilege screen gets "activity_id" = "a1", the extra that every later step must
        // pass on.
        val p = Robolectric.buildActivity(AuthPrivilegeActivity::class.java, Intent(app, AuthPrivilegeActivity::class.java).putExtra("activity_id", "a1")).setup().get()
        Mine.tap(p, R.id.rtv_auth_privilege_submit)
        val tip = next(p, AuthTipActivity::class.java)
        Mine.tap(tip, R.id.rtv_at_submit)
        val a1 = next(tip, Auth1Activity::class.java)
        // Waits until the tag list has loaded from the server before any submit.
        TestApp.waitFor { a1.mAllTags.isNotEmpty() }

        Mine.tap(a1, R.id.rtv_ma_submit)
        assertEquals("请至少上传三张照片", ShadowToast.getTextOfLatestToast())
        // Two photos are saved straight through the retrofit helper, with blockingFirst waiting
        // for each response; userInfo is then refetched so the screen sees the new count and the
        // next check, character tags, is reached.
        repeat(2) { MyApplication.app.mAppComponent.retrofitHelper.savePhoto(hashMapOf("imageFid" to "more$it.png")).blockingFirst() }
        Mine.userInfo()
        Mine.tap(a1, R.id.rtv_ma_submit)
        assertEquals("请选择性格特点", ShadowToast.getTextOfLatestToast())

        val rv = a1.findViewById<RecyclerView>(R.id.rv_ma_info_list)
        // Row 6 is the height row, and tapping it opens the edit box.
        Mine.tap(Mine.row(rv, 6))
        val edit = a1.findViewById<EditText>(R.id.ret_ma_edit)
        // 230 is outside the accepted 60 to 200 cm range, so it is refused with a toast.
        edit.setText("230"); Mine.tap(a1, R.id.rtv_ma_edit_submit)
        assertEquals("身高应在60~200cm之间", ShadowToast.getTextOfLatestToast())
        edit.setText("170"); Mine.tap(a1, R.id.rtv_ma_edit_submit)
        TestApp.waitFor { TestApp.texts(Mine.row(rv, 6)) == listOf("身高", "170cm") }
        assertEquals(listOf("身高", "170cm"), TestApp.texts(Mine.row(rv, 6)))

        // Row 8 starts TagCheckActivity; the screen is set up from that very intent, and its
        // result is fed back to step 1 as a returning picker would.
        Mine.tap(Mine.row(rv, 8))
        val pick = TestApp.nextStarted(a1)
        val tc = Robolectric.buildActivity(TagCheckActivity::class.java, pick).setup().get()
        Mine.tap(Mine.row(tc.findViewById(R.id.rv_tc_list), 0)); Mine.tap(tc, R.id.rtv_tc_submit)
        shadowOf(a1).receiveResult(pick, shadowOf(tc).resultCode, shadowOf(tc).resultIntent)
        Mine.tap(a1, R.id.rtv_ma_submit)
        // A valid submit moves the stored auth status to "1"; the server has then kept the height
        // of 170 and the first tag picked as the first character.
        TestApp.waitFor { SpConstants.user_auth_status == "1" }
        val me = MiaiServer.member("2")
        assertEquals("1", me.get("authStatus").asString)
        assertEquals(170, me.get("height").asInt)
        assertEquals("温柔", me.getAsJsonArray("characters")[0].asJsonObject.get("character").asString)

        val a2 = next(a1, Auth2Activity::class.java)
        // Entering step 2 signs the member up: a "signups" row for uid "2" appears, and a dialog
        // confirms the sign-up.
        TestApp.waitFor { MiaiServer.table("signups").any { it.asJsonObject.get("uid").asString == "2" } && ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith("恭喜您已成功报名相亲会") })
        assertEquals(Activity.RESULT_OK, shadowOf(a2).resultCode)
        TestApp.waitFor { a2.findViewById<TextView>(R.id.tv_ma_matchmaker_name).text.isNotEmpty() }
        // The storage permissions are granted so the QR image can be saved.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Mine.tap(a2, R.id.view_matchmaker_down_qr)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存至"))

        // Step 3 is opened without an intent, and its submit starts MyAuthActivity and finishes
        // it.
        val a3 = Robolectric.buildActivity(Auth3Activity::class.java).setup().get()
        Mine.tap(a3, R.id.rtv_ma_submit)
        assertEquals(MyAuthActivity::class.java.name, TestApp.nextStarted(a3).component!!.className)
        assertTrue(a3.isFinishing)
    }
}
