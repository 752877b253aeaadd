package com.fenrivan.miai.utils.helper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.login.LoginActivity

import org.json.JSONObject

/**
 * J宝推送的帮助类
 */

object JpushHelper {

    /**
     * 跳转到不同的界面
     */
    fun skip(context: Context, bundle: Bundle) {
        // moduleCode 模块
        // msgId	推送消息id
        // content	本地通知内容
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        // Missing or malformed extras make JSONObject throw. The catch logs it and returns, so the
        // login check below never runs.
        try {
            val jsonObject = JSONObject(extras)
            val moduleCode = jsonObject.optString("moduleCode")
            val msgId = jsonObject.optString("msgId")
            val content = jsonObject.optString("content")

        } catch (e: Exception) {
            Log.w("JpushHelper", "Unexpected: extras is not a valid json", e)
            return
        }

        // Logged-in users get the main screen with the bundle under NOTICE_SKIP_EXTRA (as a cold
        // start hands it on); logged-out users get LoginActivity, and FLAG_ACTIVITY_CLEAR_TOP
        // clears activities above an existing instance. The context may be a receiver's: new task.
        if (SpConstants.isLogin) {
            context.startActivity(Intent(context, MyMainActivity::class.java).putExtra(Constants.NOTICE_SKIP_EXTRA, bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } else {

            val intent = Intent(context, LoginActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

}
