package com.fenrivan.miai.misc

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the WeChat app behind the served open SDK: present when a package com.tencent.mm is
 * installed (no signature check); it takes every request and answers a PayReq unpaid
 * (ERR_USER_CANCEL) to the app's WXPayEntryActivity, as WeChat does. Only a test sets [payErrCode].
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
class WeChatStandIn {
    companion object {
        var payErrCode = PayResp.ErrCode.ERR_USER_CANCEL
        var lastReq: BaseReq? = null
    }

    @Implementation
    fun isWXAppInstalled() = try {
        RuntimeEnvironment.getApplication().packageManager.getPackageInfo("com.tencent.mm", 0) != null
    } catch (e: Exception) {
        false
    }

    @Implementation
    fun sendReq(req: BaseReq): Boolean {
        lastReq = req
        if (!isWXAppInstalled()) return false
        if (req is PayReq) {
            val app = RuntimeEnvironment.getApplication()
            val bundle = Bundle()
            PayResp().apply { errCode = payErrCode; prepayId = req.prepayId; extData = req.extData }.toBundle(bundle)
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
            MMessageActV2.send(app, MMessageActV2.Args().apply {
                targetPkgName = app.packageName
                targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
                token = "com.tencent.mm.openapi.token"
                content = "pay"
                this.bundle = bundle
            })
        }
        return true
    }
}

/** Stand-in for the Alipay service behind the served PayTask: answers unpaid ("6001") unless a test sets [resultStatus]. */
@Implements(com.alipay.sdk.app.PayTask::class)
class AlipayStandIn {
    companion object {
        var resultStatus = "6001"
    }

    @Implementation
    fun __constructor__(activity: Activity) {
    }

    @Implementation
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to resultStatus, "result" to "", "memo" to if (resultStatus == "9000") "" else "用户中途取消")
}
