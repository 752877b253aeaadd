package com.fenrivan.miai.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.utils.pay.WxPayUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val RETURN_MSG_TYPE_LOGIN = 1//登录
    private val RETURN_MSG_TYPE_SHARE = 2//分享
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Results reach onResp, which logs them and closes this screen; nothing is posted to
        // subscribers.
        WxPayUtil.iwxApi.handleIntent(intent, this);
    }

    /**
     * A redelivered result also closes the screen, through onResp.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent);
        WxPayUtil.iwxApi.handleIntent(intent, this);
    }

    override fun onReq(baseReq: BaseReq) {
        LogUtils.d(baseReq)
    }


    override fun onResp(baseResp: BaseResp) {
        LogUtils.d(baseResp.errCode.toString() + "  " + baseResp.type + "   " + baseResp.errStr + " ")
        finish()
    }

}
