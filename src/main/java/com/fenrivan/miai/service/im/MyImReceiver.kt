/*
 * A broadcast receiver whose onReceive gets a context and intent, either possibly null.
 */
package com.fenrivan.miai.service.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 自定义接收器
 */
class MyImReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
