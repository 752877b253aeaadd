/*
 * Writes a screenshot bitmap to a randomly named PNG in the app's external files directory, on
 * whatever thread runs it. It then posts a runnable to the UI thread: the share runnable if the
 * file exists and is non-empty, otherwise the failure toast.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.graphics.Bitmap
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

internal class CameraPusherSaveRunnable constructor(
		private val activity: CameraPusherActivity,
		private val bmp: Bitmap?) : Runnable
{

	override fun run()
	{
		val fileName = UUID.randomUUID().toString()
		val sdcardDir = activity.getExternalFilesDir(null)
		// getExternalFilesDir gives null when external storage is unavailable; the method then
		// returns without posting either the share or the failure runnable.
		if (sdcardDir == null) {
			Log.e(activity.TAG, "sdcardDir is null")
			return
		}
		val path = sdcardDir.toString() + File.separator + fileName + ".png"

		val file = File(path)
		var fos: FileOutputStream? = null
		try {
			file.parentFile.mkdirs()
			if (!file.exists()) {
				file.createNewFile()
			}
			fos = FileOutputStream(file)
			// PNG is lossless, so the quality value 100 has no effect. A null bitmap leaves an
			// empty file, which goes to the failure branch.
			bmp?.compress(Bitmap.CompressFormat.PNG, 100, fos)
		} catch (e: IOException) {
			e.printStackTrace()
		} finally {
			try {
				fos?.flush()
				fos?.close()
			} catch (e: IOException) {
				e.printStackTrace()
			}
		}
		if (file.exists() && file.length() > 0) {
			activity.runOnUiThread(CameraPusherShareRunnable(activity, file))
		} else {
			activity.runOnUiThread(CameraPusherSaveFailRunnable(activity))
		}
	}
}
