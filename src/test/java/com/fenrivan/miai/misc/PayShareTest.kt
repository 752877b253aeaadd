/*
 * Covers WeChat pay, Alipay and sharing an image to WeChat under Robolectric, first without and
 * then with a package named com.tencent.mm installed. The class config applies
 * WeChatSignatureStandIn over the SDK's signature check, so an installed package with that name
 * passes it. WeChat pay is a round trip: the SDK's request intent is caught, WeChatApp.answerPay
 * turns it into the answer intent, and WXPayEntryActivity is built from that. Alipay's hosts are
 * routed to a closed port before its pay call, whose result status must be one of four listed
 * values.
 */
package com.fenrivan.miai.misc

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.utils.ShareListener
import com.fenrivan.miai.utils.pay.AliPayUtil
import com.fenrivan.miai.utils.pay.WxPayUtil
import com.fenrivan.miai.utils.share.NativeShareUtils
import com.fenrivan.miai.utils.shareImageForWechat
import com.fenrivan.miai.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Paying with WeChat and Alipay, and sharing an image to WeChat, with and without the WeChat app. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WeChatSignatureStandIn::class], instrumentedPackages = ["com.tencent.mm.opensdk.openapi.WXApiImplComm"])
class PayShareTest {
    /**
     * Reads the latest toast's text, falling back to the message TextView when the toast was shown
     * with a custom view and has no plain text.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text

    @Test
    fun payAnswersUnpaidToTheApp() {
        val app = TestApp.app()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Without the package installed, the pay call returns false and shows the not-installed
        // toast.
        assertFalse(WxPayUtil.toWXPayNoSign(activity, WxPayUtil.WXPayBuilder().setPrepayId("wx_prepay_1")))
        assertEquals("未安装微信", toast())

        WeChatApp.install()
        val order = WxPayUtil.WXPayBuilder().setAppId("wx_miai_appid").setPartnerId("1900000109").setPrepayId("wx_prepay_1")
                .setPackageValue("Sign=WXPay").setNonceStr("5K8264ILTKCH16CQ").setTimeStamp("1600000000").setSign("C380BEC2BF")
        assertTrue(WxPayUtil.toWXPayNoSign(activity, order))
        var request: Intent? = null
        // The test polls the started-activity queue until the SDK's request appears and keeps that
        // intent for the answer.
        TestApp.waitFor { shadowOf(app).nextStartedActivity?.also { request = it } != null }
        assertEquals("com.tencent.mm", request!!.component!!.packageName)
        val answer = WeChatApp.answerPay(request!!)
        assertEquals(WXPayEntryActivity::class.java.name, answer.component!!.className)
        // The answer carries WeChatApp.payErrCode, left at its default of ERR_USER_CANCEL, which
        // the SDK defines as -2.
        assertEquals(-2, PayResp().apply { fromBundle(answer.extras) }.errCode)
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup().get()
        // The SDK accepted the answer and handed the pay result (type 5) to the screen's onResp, which closed it.
        assertTrue(ShadowLog.getLogs().any { it.msg == "handleIntent, cmd = 5" })
        assertTrue(entry.isFinishing)

        AlipayService.standIn()
        var result: Map<*, *>? = null
        // The handler runs on the main looper and records the result map only for SDK_PAY_FLAG
        // messages; returning true marks every message as handled.
        AliPayUtil.pay(activity, "app_id=1&biz_content={}", Handler(Looper.getMainLooper()) {
            if (it.what == AliPayUtil.SDK_PAY_FLAG) result = it.obj as Map<*, *>; true
        })
        TestApp.waitFor { result != null }
        assertTrue(result!!["resultStatus"] in listOf("4000", "5000", "6001", "6002"))
    }

    @Test
    fun imageSharedToWeChatOrNotInstalled() {
        val app = TestApp.app()
        val image = File(app.cacheDir, "poster.png").apply { writeBytes(ByteArray(8)) }
        var before = 0
        val listener = object : ShareListener { override fun onBeforeShare() { before++ } }
        // With no WeChat installed, both share paths only show their own not-installed toast.
        shareImageForWechat(Wechat.NAME, image, listener, null)
        assertEquals("您目前微信版本过低或未安装微信,需要安装微信才能使用", toast())
        NativeShareUtils.shareImg(image.path, Wechat.NAME)
        assertEquals("您需要安装微信客户端", toast())

        WeChatApp.install()
        // Once the package is installed, the native share sends ACTION_SEND to WeChat's image
        // share activity with a content URI rather than a file path.
        NativeShareUtils.shareImg(image.path, Wechat.NAME)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", intent.component!!.className)
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("content", (intent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))!!.scheme)

        var done = false
        // This ShareSDK call has a listener; after the looper is drained, onBeforeShare must have
        // been counted once over both calls and onComplete must have been reached.
        shareImageForWechat(Wechat.NAME, image, listener, object : PlatformActionListener {
            override fun onComplete(p: Platform, i: Int, m: HashMap<String, Any>) { done = true }
            override fun onError(p: Platform, i: Int, t: Throwable) {}
            override fun onCancel(p: Platform, i: Int) {}
        })
        TestApp.idle()
        assertEquals(1, before)
        assertTrue(done)
    }
}
