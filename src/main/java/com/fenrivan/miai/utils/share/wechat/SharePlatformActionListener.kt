/*
 * Default share callbacks that report progress, cancellation and failure by toast, and log the
 * failure code and stack trace; subclasses may override any of them.
 */
package com.fenrivan.miai.utils.share.wechat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.utils.MToastUtils

import java.util.HashMap

open class SharePlatformActionListener : PlatformActionListener {
    open fun onBefore(){
        MToastUtils.showToast("分享中...")
    }

    override fun onCancel(p0: Platform?, p1: Int) {
        MToastUtils.showToast("取消分享")
    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
        MToastUtils.showToast("分享失败")
        LogUtils.e("分享失败，code=${p1}")
        (p2 as java.lang.Throwable?)?.printStackTrace()
    }

    /**
     * Success does nothing here; override to react.
     */
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
    }

}
