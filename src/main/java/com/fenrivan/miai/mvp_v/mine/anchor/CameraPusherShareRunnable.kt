/*
 * On the UI thread, confirms the saved screenshot with a toast and opens a system chooser to share
 * it as an image stream.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.content.Intent
import android.widget.Toast

import com.tencent.liteav.demo.lvb.common.utils.FileUtils

import java.io.File

internal class CameraPusherShareRunnable constructor(
		private val activity: CameraPusherActivity,
		private val file: File) : Runnable
{

	override fun run()
	{
		Toast.makeText(activity, "截图成功", Toast.LENGTH_SHORT).show()
		var share_intent = Intent()
		share_intent.action = Intent.ACTION_SEND//设置分享行为
		// The content URI is built with the authority packageName + ".fileProvider". The
		// read-grant flag lets the chosen app open that URI.
		val uri = FileUtils.getUri(activity, activity.packageName + ".fileProvider", file)
		share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		share_intent.type = "image/*"//设置分享内容的类型
		share_intent.putExtra(Intent.EXTRA_STREAM, uri)
		//创建分享的Dialog
		share_intent = Intent.createChooser(share_intent, "图片分享")
		activity.startActivity(share_intent)
	}
}
