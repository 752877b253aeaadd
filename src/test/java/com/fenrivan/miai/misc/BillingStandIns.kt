package com.fenrivan.miai.misc

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The served SDK checks WeChat's certificate; here an installed package com.tencent.mm counts as WeChat. */
@Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
class WeChatSignatureStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun validateAppSignatureForPackage(context: Context, pkg: String, check: Boolean) = try {
            context.packageManager.getPackageInfo(pkg, 0) != null
        } catch (e: Exception) {
            false
        }

        @JvmStatic
        @Implementation
        fun validateAppSignature(context: Context, signatures: Array<Signature>?, check: Boolean) = true
    }
}

/**
 * Stand-in for the WeChat app: an installed package com.tencent.mm with WeChat's pay entry; it answers a pay
 * request the SDK sent it with a PayResp to the app's WXPayEntryActivity, unpaid unless a test sets [payErrCode].
 */
object WeChatApp {
    var payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL

    fun install() = shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.tencent.mm"
            metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI") }
        }
    })

    /** The answer to [request] (the Intent the SDK started in WeChat), as WeChat starts it in the app. */
    fun answerPay(request: Intent): Intent {
        val app = RuntimeEnvironment.getApplication()
        val req = PayReq().apply { fromBundle(request.extras) }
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
        return shadowOf(app).nextStartedActivity
    }
}

/**
 * Stand-in for the Alipay service the served PayTask calls (no Alipay app is installed): its hosts are sent to a
 * closed loopback port, so no real host is reached and the SDK answers unpaid.
 */
object AlipayService {
    fun standIn() {
        val system = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host?.endsWith("alipay.com") == true) listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 1))) else system.select(uri)

            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {}
        })
    }
}
