/*
 * Posted to the UI thread to show a short failure toast when the screenshot file could not be
 * written.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.widget.Toast

internal class CameraPusherSaveFailRunnable constructor(private val activity: CameraPusherActivity) : Runnable
{

	override fun run()
	{
		Toast.makeText(activity, "截图失败", Toast.LENGTH_SHORT).show()
	}
}
