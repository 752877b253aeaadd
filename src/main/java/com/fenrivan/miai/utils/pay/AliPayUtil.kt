/*
 * Runs Alipay's payV2 on a new thread, off the caller's thread, then wraps its result in a Message
 * whose what is SDK_PAY_FLAG. The message is sent to the caller's Handler, so the result is
 * handled on that Handler's looper thread.
 */
package com.fenrivan.miai.utils.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.util.Log

import com.alipay.sdk.app.PayTask

object AliPayUtil {
    /**
     * 支付结果消息的 what 值
     */
    var SDK_PAY_FLAG = 1

    fun pay(activity: Activity, orderInfo: String, handler: Handler) {
        val payRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            handler.sendMessage(msg)
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

}
