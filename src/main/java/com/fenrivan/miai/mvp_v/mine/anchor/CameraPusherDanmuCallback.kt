/*
 * Callback for joining a chat room. It only logs the status code, the message and the Conversation
 * the request returns.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.model.Conversation

import com.fenrivan.miai.utils.LogUtils

class CameraPusherDanmuCallback : RequestCallback<Conversation>()
{
	override fun gotResult(p0: Int, p1: String?, p2: Conversation?)
	{
		LogUtils.d("进入聊天室 p1 " + p0 + " p1 " + p1 + "  p2 " + p2)
	}
}
