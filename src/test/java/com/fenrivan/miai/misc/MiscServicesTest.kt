/*
 * Checks app services against MiaiServer. The version check on the login screen offers a newer
 * version in a dialog and downloads its APK into the cache directory, or otherwise says the app is
 * current. A photo is compressed and uploaded, and the returned URL must be served back. The image
 * loader must fall back to its default image. A search-history row is saved and read back through
 * DBFlow.
 */
package com.fenrivan.miai.misc

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.fenrivan.miai.R
import com.fenrivan.miai.service.imageloader.ImageLoader
import com.fenrivan.miai.utils.image.ImageUtil
import java.net.URL
import org.robolectric.Shadows.shadowOf
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.db.SearchHistory
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.utils.checkUpdate
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer
import java.io.File

/** The update check and download, and the search history store. */
@RunWith(RobolectricTestRunner::class)
class MiscServicesTest {

    @Test
    fun newVersionOpensDialogAndDownloadsElseLatest() {
        TestApp.server()
        // What Android does at start for the provider the okdownload AAR declares.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider::class.java)
        // A version code of 999 makes the server report a version newer than the app's, so opening
        // the login screen brings up the update dialog with 9.9.9 in its title.
        MiaiServer.setLatestVersion(999, "9.9.9", false)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        TestApp.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否升级到9.9.9版本？", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The APK's file name is built from the version name; the test waits until the file has
        // content and then compares it with the body the server serves.
        val apk = File(Constants.FILE_CACHE_FILE_PATH, "登对v9.9.9.apk")
        TestApp.waitFor { apk.length() > 0 }
        assertEquals("APK 9.9.9", apk.readText())

        TestApp.server()
        // This check runs after TestApp.server() is called again and must end in the up-to-date
        // toast instead of a dialog.
        checkUpdate(login, true)
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun imageCompressedAndUploadedAnswersItsUrl() {
        val app = TestApp.app()
        TestApp.login("1")
        val photo = File(app.cacheDir, "photo.png")
        // A 64x64 red PNG is written so the compressor has a real image to decode.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        var urls: List<String>? = null
        ImageUtil.compressAndUploadImgs(app, listOf(photo), object : ImageUtil.UpdateFileListener {
            override fun onSuccess(urls1: List<String>, keys: List<String>) { urls = urls1 }
            override fun onFailure(throwable: Throwable) {}
        })
        TestApp.waitFor { urls != null }
        // One file gives exactly one URL under the server's files path, and fetching that URL must
        // return bytes.
        assertTrue(urls!!.single().startsWith(MiaiServer.ensureStarted().url() + "files/"))
        assertTrue(URL(urls!![0]).readBytes().isNotEmpty())

        // The round-image loader keeps the default image as placeholder and error image.
        val view = ImageView(app)
        // Whether the placeholder or the error image ends up shown, both are
        // R.drawable.ic_default, which is what the wait checks by resource id.
        ImageLoader.load(MiaiServer.ensureStarted().url() + "files/none.png", view, R.drawable.ic_default, 8)
        TestApp.waitFor { view.drawable != null && shadowOf(view.drawable).createdFromResId == R.drawable.ic_default }
        assertEquals(R.drawable.ic_default, shadowOf(view.drawable).createdFromResId)
    }

    @Test
    fun searchHistorySavedIsReadBack() {
        TestApp.app()
        // The null id lets the database assign one, which the last assertion checks is positive;
        // save returns true when the row is written.
        assertTrue(FlowManager.getModelAdapter(SearchHistory::class.java).save(SearchHistory(null, "相亲活动", 1600000000000L)))
        val saved = SQLite.select().from(SearchHistory::class.java).queryList()
        assertEquals(listOf("相亲活动"), saved.map { it.content })
        assertTrue(saved[0].id!! > 0)
    }
}
