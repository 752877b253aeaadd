/*
 * Opens MatchmakerActivity twice for member "1": without an "id" extra it shows the member's own
 * matchmaker, and with "id" "m2" another member's. The own page is checked for its name and
 * header, for the call dialog's negative button copying the phone to the clipboard, and for saving
 * the QR image through OkDownload. The other page shows a different header, an empty tip and no QR
 * group.
 */
package com.fenrivan.miai.mine

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_v.mine.MatchmakerActivity
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My matchmaker (and a member's): info, call/copy dialog, saving the QR image; none for the other. */
@RunWith(RobolectricTestRunner::class)
class MatchmakerTest {
    @Test
    fun myMatchmakerAndAnother() {
        val app = TestApp.app(); TestApp.login("1")
        Mine.userInfo()
        // No "id" extra, so the page shows the signed-in member's own matchmaker.
        val a = Robolectric.buildActivity(MatchmakerActivity::class.java).setup().get()
        val name = a.findViewById<TextView>(R.id.tv_matchmaker_name)
        TestApp.waitFor { name.text.isNotEmpty() }
        assertEquals("周红娘", name.text.toString())
        assertTrue("我的红娘" in TestApp.texts(a.window.decorView))

        Mine.tap(a, R.id.iv_matchmaker_call)
        // The call dialog's negative button copies the matchmaker's phone to the clipboard instead
        // of calling.
        Mine.dialogButton(DialogInterface.BUTTON_NEGATIVE)
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("13900000001", clip.primaryClip!!.getItemAt(0).text.toString())

        // Android creates the manifest's providers at start; Robolectric does so when asked
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.fenrivan.miai.com.liulishuo.okdownload")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Mine.tap(a, R.id.view_matchmaker_down_qr)
        // The safe call covers the time before any toast has been shown.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("已保存") == true }
        // The toast text is the failure message, so a wrong toast shows its text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已保存"))

        // With "id" "m2" the page shows another member's matchmaker: a different header, an empty
        // tip, and no QR download group.
        val b = Robolectric.buildActivity(MatchmakerActivity::class.java, Intent(app, MatchmakerActivity::class.java).putExtra("id", "m2")).setup().get()
        TestApp.waitFor { b.findViewById<TextView>(R.id.tv_matchmaker_name).text.isNotEmpty() }
        assertTrue("TA的红娘" in TestApp.texts(b.window.decorView))
        assertEquals(View.VISIBLE, b.findViewById<View>(R.id.tv_matchmaker_info2_empty_tip).visibility)
        assertEquals(View.GONE, b.findViewById<View>(R.id.cg_matchmaker_down_qr).visibility)
    }
}
