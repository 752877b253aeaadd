/*
 * Checks that IntroduceEditActivity only enables submit once text is typed, and that a submit
 * stores the text on member "1" in MiaiServer, which then reads authStatus "2".
 */
package com.fenrivan.miai.mine

import android.widget.EditText
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_v.mine.IntroduceEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer

/** Editing the introduction: submit only with text; the server stores it. */
@RunWith(RobolectricTestRunner::class)
class IntroduceEditTest {
    @Test
    fun introductionIsSaved() {
        TestApp.app(); TestApp.login("1")
        val a = Robolectric.buildActivity(IntroduceEditActivity::class.java).setup().get()
        val submit = a.findViewById<android.view.View>(R.id.rtv_id_submit)
        // Submit is disabled while the field is empty.
        assertFalse(submit.isEnabled)
        a.findViewById<EditText>(R.id.ret_id).setText("爱好摄影")
        assertTrue(submit.isEnabled)
        Mine.tap(submit)
        // The toast appears only after the server answers, hence the wait.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals("爱好摄影", MiaiServer.member("1").get("introduction").asString)
        assertEquals("2", MiaiServer.member("1").get("authStatus").asString)
    }
}
