/*
 * Callback for leaving a chat room. It only logs the returned status code and message.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import cn.jpush.im.api.BasicCallback

import com.fenrivan.miai.utils.LogUtils

class CameraPusherDestroyCallback : BasicCallback()
{
	override fun gotResult(p0: Int, p1: String?)
	{
		LogUtils.d("离开聊天室 p0: $p0   p1:$p1")
	}
}
