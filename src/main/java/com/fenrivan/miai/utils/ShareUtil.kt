/*
 * Shares an image file to a WeChat target through ShareSDK. It looks up the platform by the given
 * name and stops with a long toast if the client is not valid. Otherwise it notifies the optional
 * ShareListener, builds image share params from the file's absolute path, attaches either the
 * caller's action listener or a default one, then calls share.
 */
package com.fenrivan.miai.utils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.blankj.utilcode.util.ToastUtils
import java.io.File

/**
 * 分享图片到微信（好友/朋友圈）
 * @param shareType  WechatMoments/朋友圈  Wechat/聊天
 * @param imgFile 要分享的图片文件
 * @param shareListener 分享监听器
 */
fun shareImageForWechat(shareType: String, imgFile: File, shareListener: ShareListener?, platFormActionListener: PlatformActionListener?) {
    val platform = ShareSDK.getPlatform(shareType)
    // This returns before onBeforeShare, so the share listener hears nothing when the client check
    // fails.
    if (!platform.isClientValid) {
        ToastUtils.showLong("您目前微信版本过低或未安装微信,需要安装微信才能使用")
        return
    }
    shareListener?.onBeforeShare()
    val params = Platform.ShareParams()
    params.imagePath = imgFile.absolutePath
    params.shareType = Platform.SHARE_IMAGE

    if (platFormActionListener != null) {
        platform.platformActionListener = platFormActionListener
    } else {
        // The default listener shows a toast on error and on cancel; it does nothing on
        // completion.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                ToastUtils.showLong("分享失败")
                (throwable as java.lang.Throwable).printStackTrace()

            }

            override fun onCancel(platform: Platform, i: Int) {
                ToastUtils.showLong("分享取消")
            }

            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {

            }
        }
    }
    // The listener must already be set on the platform before this call, so that results reach it.
    platform.share(params)
}
