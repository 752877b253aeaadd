/*
 * Receives WeChat SDK callbacks through the shared API object in WxPayUtil and turns login results
 * into bus events. onCreate, onNewIntent and onActivityResult pass each intent to handleIntent,
 * which calls back onReq or onResp. onResp posts either the authorization code or "-1" through
 * RxBusManager, then closes the screen. The orientation is settled before creation, either by
 * requesting portrait or by clearing it through reflection. Messages opened from WeChat either
 * relaunch the app or show their extra info in a toast.
 */
package com.fenrivan.miai.wxapi

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

import com.alibaba.fastjson.JSON
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.pay.WxPayUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : WechatHandlerActivity(), IWXAPIEventHandler {

    /**
     * Matched against BaseResp.type in onResp; only responses of this type are acted on there.
     */
    private val RETURN_MSG_TYPE_LOGIN = 1//登录
    private val RETURN_MSG_TYPE_SHARE = 2//分享


    /**
     * Requested by hookOrientation whenever the reflective path is not taken.
     */
    var SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the orientation is already settled when the framework
        // finishes creating the activity.
        hookOrientation(this)
        super.onCreate(savedInstanceState)
        WxPayUtil.iwxApi
        try {
            // handleIntent dispatches to onReq or onResp. A false result means the SDK did not
            // accept the intent, so the screen closes. An exception is only printed, and the
            // activity stays open.
            if (!WxPayUtil.iwxApi.handleIntent(intent, this)) {
                LogUtils.d("参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun hookOrientation(activity: Activity) {
        // The reflective path needs both conditions. A target below API 26, or an opaque window,
        // simply requests portrait.
        if (activity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O && isTranslucentOrFloating(activity))
            fixOrientation(activity)
        else
            requestedOrientation = SCREEN_ORIENTATION
    }

    private fun fixOrientation(activity: Activity) {
        try {
            // Reflection on the private mActivityInfo field sets its screenOrientation to
            // unspecified. If the field is absent or inaccessible, the error is printed and
            // nothing changes.
            var field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            var o = field.get(activity) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        var result = false
        try {
            // Reads the platform's internal Window attribute array to resolve this activity's
            // window attributes. Any reflection failure leaves the result false, so
            // hookOrientation falls back to portrait.
            var field = Class.forName("com.android.internal.R\$styleable").getDeclaredField("Window")
            field.setAccessible(true)
            var o = field.get(null) as IntArray
            var ta = activity.obtainStyledAttributes(o)
            try {
                var m = ActivityInfo::class.java.getDeclaredMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                m.setAccessible(true)
                // The hidden method is static, hence the null receiver. The finally block recycles
                // the TypedArray even if the call throws.
                result = m.invoke(null, ta) as Boolean
            } finally {
                ta.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result intents go through the same SDK dispatch as the launching intent.
        WxPayUtil.iwxApi.handleIntent(data, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new one. The screen closes
        // after dispatch whatever the response was.
        setIntent(intent)
        WxPayUtil.iwxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
        // Requests from WeChat are only logged, as JSON.
        com.blankj.utilcode.util.LogUtils.d("baseReq:${JSON.toJSONString(baseReq)}")

    }

    override fun onResp(baseResp: BaseResp) {
        // Login responses carry the authorization code, which must not be logged
        if (baseResp !is SendAuth.Resp) {
            com.blankj.utilcode.util.LogUtils.d("baseResp:${JSON.toJSONString(baseResp)}")
        }
        com.blankj.utilcode.util.LogUtils.d("baseResp:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode)
        // Any other type, for example a share response with type 2, is only logged and does not
        // close the activity here.
        if (baseResp.type === RETURN_MSG_TYPE_LOGIN) {
            when (baseResp.errCode) {
                // Every failure branch posts "-1", so subscribers see either the authorization
                // code or that marker; a user cancel, for example, yields "-1".
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    RxBusManager.postRequestWxAccreditSuccess("-1");
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    RxBusManager.postRequestWxAccreditSuccess("-1");
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast relies on login-type responses being SendAuth.Resp instances.
                    var code = (baseResp as SendAuth.Resp).code
                    RxBusManager.postRequestWxAccreditSuccess(code);
                    finish()
                }
                else -> {
                    RxBusManager.postRequestWxAccreditSuccess("-1");
                    finish()
                }

            }
        }
    }


    override fun onGetMessageFromWXReq(msg: WXMediaMessage?) {


        if (msg != null) {// 从微信打开input
            // A non-null message starts the app's own launch intent, bringing it to the front.
            var iLaunchMyself =
                packageManager.getLaunchIntentForPackage(packageName)
            startActivity(iLaunchMyself)
        }

    }

    override fun onShowMessageFromWXReq(msg: WXMediaMessage?) {


        // Only app-extend payloads are handled. Their extInfo is logged and shown in a short
        // toast.
        if (msg != null && msg.mediaObject != null && msg.mediaObject is WXAppExtendObject) {
            val obj = msg.mediaObject as WXAppExtendObject
            com.blankj.utilcode.util.LogUtils.i("微信返回"," "+obj.extInfo)

            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show()


        }
    }

}
