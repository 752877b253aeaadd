/*
 * Keeps one WeChat API instance, registered with the app id, for payment, login authorization and
 * sharing an image to a chat. Payment copies a WXPayBuilder's seven strings into a PayReq and
 * sends it from a new thread. Payment and login return false with a toast when WeChat is missing.
 * Every method only sends a request, so outcomes come back through WeChat's responses, not through
 * these return values.
 */
package com.fenrivan.miai.utils.pay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.MToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxPayUtil {
    var iwxApi: IWXAPI

    /**
     * Runs once, on first access to WxPayUtil, and uses the application context so no activity is
     * held.
     */
    init {
        iwxApi = WXAPIFactory.createWXAPI(MyApplication.app, null)
        iwxApi.registerApp(Constants.WX_APPID)
    }


    fun toWXPayNoSign(context: Context, builder: WXPayBuilder): Boolean {
        LogUtils.d("toWXPayNoSign")
        if (!iwxApi.isWXAppInstalled) {
            MToastUtils.showToast("未安装微信")
            return false
        }
        LogUtils.d("2")

        val payRunnable = Runnable { // 构造PayReq 对象
            val req = PayReq()
            req.appId = builder.appId
            req.partnerId = builder.partnerId
            req.prepayId = builder.prepayId
            req.packageValue = builder.packageValue
            req.nonceStr = builder.nonceStr
            req.timeStamp = builder.timeStamp
            req.sign = builder.sign
            iwxApi.sendReq(req)
            LogUtils.d("2")
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
        // true means only that the request was started on another thread, not that the payment
        // succeeded.
        return true
    }

    fun wxLogin(): Boolean {
        LogUtils.d("toWXPayNoSign")
        if (!iwxApi.isWXAppInstalled) {
            MToastUtils.showToast("未安装微信")
            return false
        }
        val req = SendAuth.Req()
        // snsapi_userinfo asks for access to the user's profile, and WeChat returns state
        // unchanged in the login response.
        req.scope = "snsapi_userinfo"
        req.state = "diandi_wx_login"
        iwxApi.sendReq(req)
        return true
    }

    fun shareImageToWx(filePath: String) {
        // The file is decoded twice. The full bitmap goes into the image object, and a second copy
        // is scaled to a 150 by 150 thumbnail encoded as JPEG at quality 100.
        val imageObj = WXImageObject(BitmapFactory.decodeFile(filePath))
        val msg = WXMediaMessage()
        msg.mediaObject = imageObj
        val src = BitmapFactory.decodeFile(filePath)
        val bitmap = Bitmap.createScaledBitmap(src, 150, 150, true)
        // createScaledBitmap can return its source when the sizes already match, so the source is
        // recycled only when it is a different bitmap.
        if (bitmap !== src) src?.recycle()
        msg.thumbData = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxApi.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // Appends the current time in milliseconds to the type, so "img" at 1234 ms gives img1234;
        // a null type gives just the number.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Chainable setters fill seven strings, each empty until set, which toWXPayNoSign copies field
     * by field into a PayReq.
     */
    class WXPayBuilder {
        var appId = ""
        var partnerId = ""
        var prepayId = ""
        var packageValue = ""
        var nonceStr = ""
        var timeStamp = ""
        var sign = ""

        fun setAppId(appId: String): WXPayBuilder {
            this.appId = appId
            return this
        }

        fun setPartnerId(partnerId: String): WXPayBuilder {
            this.partnerId = partnerId
            return this
        }


        fun setPrepayId(prepayId: String): WXPayBuilder {
            this.prepayId = prepayId
            return this
        }

        fun setPackageValue(packageValue: String): WXPayBuilder {
            this.packageValue = packageValue
            return this
        }

        fun setNonceStr(nonceStr: String): WXPayBuilder {
            this.nonceStr = nonceStr
            return this
        }

        fun setTimeStamp(timeStamp: String): WXPayBuilder {
            this.timeStamp = timeStamp
            return this
        }

        fun setSign(sign: String): WXPayBuilder {
            this.sign = sign
            return this
        }
    }
}
