/*
 * Runs when background music finishes. It stops playback and counts down mBGMLoopTimes, replaying
 * until the count reaches zero; for example, a count of 2 plays twice.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.os.AsyncTask

internal class CameraPusherBgmCompleteRunnable constructor(private val activity: CameraPusherActivity) : Runnable
{

	override fun run()
	{
		activity.mLivePusher!!.stopBGM()
		activity.mBGMLoopTimes--
		if (activity.mBGMLoopTimes != 0) {
			// Online tracks are replayed on the AsyncTask executor; local ones replay directly on
			// this thread.
			if (activity.mBGMIsOnline) {
				AsyncTask.execute(CameraPusherBgmReplayRunnable(activity))
			} else {
				activity.mLivePusher!!.playBGM(activity.mBGMURL)
			}
		}
	}
}
