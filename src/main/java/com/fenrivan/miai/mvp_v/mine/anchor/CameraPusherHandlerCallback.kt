/*
 * Reads the "bean" MyDanmuMsgBean from each message's bundle, then returns true so the message
 * counts as handled.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.os.Handler
import android.os.Message

import com.fenrivan.miai.mvp_m.bean.mine.live.MyDanmuMsgBean

internal object CameraPusherHandlerCallback : Handler.Callback
{
	override fun handleMessage(msg: Message): Boolean
	{
		val data = msg.data
		data.getParcelable<MyDanmuMsgBean>("bean")

		return true
	}
}
