/*
 * Dispatches JPush broadcasts by action: registration and custom messages are only logged, and
 * received notifications have their title, alert text and extras logged. An opened notification is
 * routed by openNotification, which hands the bundle to JpushHelper.skip when ActivityCollector
 * reports live activities, or otherwise starts the app's launch intent with the bundle attached.
 * The NotificationManager is fetched on the first broadcast and cached in a field for later ones.
 */
package com.fenrivan.miai.service.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.ActivityCollector
import com.fenrivan.miai.utils.helper.JpushHelper

/**
 * 处理极光推送的注册、消息、通知及通知点击广播
 */
class JPushReceiver : BroadcastReceiver() {
    private var nm: NotificationManager? = null
    private val TAG = "MyReceiver"
    /**
     * Actions are compared as exact strings. The two notification branches require extras, so an
     * intent with no bundle throws NullPointerException at the non-null assertion.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (nm == null) {
            nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val bundle: Bundle? = intent.extras
        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            Log.d(TAG, "JPush 用户注册成功")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            Log.d(TAG, "接受到推送下来的自定义消息")
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            Log.d(TAG, "接受到推送下来的通知")
            receivingNotification(context, bundle!!)
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            Log.d(TAG, "用户点击打开了通知")
            openNotification(context, bundle!!)
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.action!!)
        }
    }

    /**
     * Reads the title, alert text and extra JSON string from the JPush bundle keys and only logs
     * them; no notification is built or changed here.
     */
    private fun receivingNotification(context: Context, bundle: Bundle) {
        val title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
        Log.d(TAG, " title : " + title)
        val message = bundle.getString("cn.jpush.android.ALERT")
        Log.d(TAG, "message : " + message)
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        Log.d(TAG, "extras : " + extras)
    }

    private fun openNotification(context: Context, bundle: Bundle) {
        // A non-zero activity count means the app already has UI running, so the bundle goes
        // straight to JpushHelper.skip.
        if (ActivityCollector.getActivitySize() > 0) {
            JpushHelper.skip(context, bundle)
        } else {
            // 应用未运行时先启动应用，并把通知内容带过去
            val launch: Intent = context.packageManager.getLaunchIntentForPackage(
                    "com.fenrivan.miai")!!
            // FLAG_ACTIVITY_NEW_TASK is needed because a broadcast receiver's context is not an
            // activity.
            launch.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            launch.putExtra(Constants.NOTICE_SKIP_EXTRA, bundle)
            context.startActivity(launch)
        }
    }


}
