/*
 * Restarts the activity's background music from mBGMURL, off the UI thread.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

internal class CameraPusherBgmReplayRunnable constructor(private val activity: CameraPusherActivity) : Runnable
{

	override fun run()
	{
		activity.mLivePusher!!.playBGM(activity.mBGMURL)
	}
}
