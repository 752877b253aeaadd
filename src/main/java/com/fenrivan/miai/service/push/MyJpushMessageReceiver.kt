/*
 * Receives JPush alias operation results, lets the base class handle them first, then logs the
 * message, or a fallback text when it is null.
 */
package com.fenrivan.miai.service.push

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.fenrivan.miai.utils.LogUtils

class MyJpushMessageReceiver : JPushMessageReceiver() {
    override fun onAliasOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onAliasOperatorResult(p0, p1)
        LogUtils.d(p1?.toString() ?: "jpushmessage 为空")
    }
}
