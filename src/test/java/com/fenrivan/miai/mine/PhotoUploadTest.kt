/*
 * For member "1", deletes the first saved photo through the confirm dialog, then picks a new one
 * through Matisse and uploads it, checking the "photos" rows for that uid after each step.
 */
package com.fenrivan.miai.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_v.mine.PhotoUploadActivity
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Profile photos: a saved one deleted after the dialog, a picked one compressed, uploaded and saved. */
@RunWith(RobolectricTestRunner::class)
class PhotoUploadTest {
    /**
     * Rows of the "photos" table that belong to uid "1".
     */
    private fun myPhotos() = MiaiServer.table("photos").map { it.asJsonObject }.filter { it.get("uid").asString == "1" }

    @Test
    fun deleteAndUpload() {
        val app = TestApp.app(); TestApp.login("1")
        Mine.userInfo()
        val a = Robolectric.buildActivity(PhotoUploadActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_mp_photos)
        Mine.tap(Mine.row(rv, 0).findViewById(R.id.iv_mpun_item_delete))
        Mine.dialogButton()
        // Two photos remain after the delete, and the adapter still counts 3 items: 2 photos at
        // rows 0 and 1, and the cell at row 2 that opens the picker below.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" && rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("p2", "p3"), myPhotos().map { it.get("photoId").asString })

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        Mine.tap(Mine.row(rv, 2))
        val pick = TestApp.nextStarted(a)
        assertEquals(MatisseActivity::class.java.name, pick.component!!.className)
        // A 40x30 PNG is written with ImageIO so the picked path points at a real image.
        val file = File(app.cacheDir, "pick.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(file.path)))
        val submit = a.findViewById<android.view.View>(R.id.rtv_mp_submit)
        // Submit is enabled once a photo has been picked.
        assertTrue(submit.isEnabled)
        Mine.tap(submit)
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "上传成功" }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
        // Three rows: the two left after the delete plus the upload.
        assertEquals(3, myPhotos().size)
    }
}
