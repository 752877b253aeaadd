/*
 * Sends content described by a ShareBean to the WeChat friends or Moments platform chosen by name.
 * The constructor resolves the share SDK platform once. share() checks that the client is usable,
 * fires the listener's onBefore, then dispatches on the SDK share type to one builder. Each
 * builder copies the matching sub-bean of ShareBean into SDK share params, attaches the listener
 * to the platform and calls share. Text to friends and all images can instead go through
 * NativeShareUtils when isNative is set. Missing sub-beans mostly become empty strings.
 */
package com.fenrivan.miai.utils.share.wechat.friends

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.MToastUtils
import com.fenrivan.miai.utils.share.NativeShareUtils
import com.fenrivan.miai.utils.share.ShareBean
import com.fenrivan.miai.utils.share.wechat.SharePlatformActionListener

class WechatShare {

    lateinit var shareBean: ShareBean

    lateinit var shareName: String

    /**
     * May be null; it is assigned to the platform before each SDK share so that SDK callbacks
     * reach it, and it also receives onBefore.
     */
    val platformActionListener: SharePlatformActionListener?

    constructor(shareBean: ShareBean, shareName: String, platformActionListener: SharePlatformActionListener?) {
        this.shareName = shareName
        this.shareBean = shareBean
        this.platformActionListener = platformActionListener
        platform = ShareSDK.getPlatform(shareName)
    }

    lateinit var platform: Platform

    /**
     * shareType is one of the Platform.SHARE_* constants; a value not listed in the when still
     * shows the onBefore toast but sends nothing. When the client check fails, nothing at all
     * happens, not even onBefore.
     */
    fun share(shareType: Int) {
        if (isClentValid()) {
            platformActionListener?.onBefore()
            when (shareType) {
                Platform.SHARE_TEXT -> {
                    shareText()
                }
                Platform.SHARE_IMAGE -> {
                    shareImage()
                }
                Platform.SHARE_FILE -> {
                    shareFile()
                }
                Platform.SHARE_WEBPAGE -> {
                    shareWebpager()
                }

                Platform.SHARE_VIDEO -> {
                    shareVideo()
                }

                Platform.SHARE_MUSIC -> {
                    shareMusic()
                }

                Platform.SHARE_EMOJI -> {
                    shareEmoji()
                }
                Platform.SHARE_WXMINIPROGRAM -> {
                    shareMiniProgram()
                }
            }
        }
    }

    fun isClentValid(): Boolean {
        // isClientValid comes from the SDK platform; when it is false the user is told WeChat is
        // missing or too old.
        if (platform.isClientValid) {
            return true
        } else {
            MToastUtils.showToast("您目前微信版本过低或未安装微信,需要安装微信才能使用")
            return false
        }
    }

    fun shareText() {
        LogUtils.d("shareBean.isNative" + shareBean.isNative)
        // Only friends can use the native path; Moments text always goes through the SDK, whatever
        // isNative says. Any other shareName sends nothing.
        if (shareName == Wechat.NAME) {
            if (shareBean.isNative) {
                NativeShareUtils.shareText(shareBean.shareTextBean?.text ?: "", shareName)
            } else {

                val params = Platform.ShareParams()
                params.setText(shareBean.shareTextBean?.text ?: "")
                params.setTitle(shareBean.shareTextBean?.title ?: "")

                params.setShareType(Platform.SHARE_TEXT)
                // Set just before share so that the callbacks for this request go to this object's
                // listener, replacing any listener left from an earlier share.
                platform.platformActionListener = platformActionListener
                platform.share(params)
            }
        } else if (shareName == WechatMoments.NAME) {

            val params = Platform.ShareParams()
            params.setText(shareBean.shareTextBean?.text ?: "")
            params.setTitle(shareBean.shareTextBean?.title ?: "")

            params.setShareType(Platform.SHARE_TEXT)
            platform.platformActionListener = platformActionListener
            platform.share(params)
        }

    }


    fun shareImage() {
        LogUtils.d("shareBean.isNative" + shareBean.isNative)
        // Native sharing is used for both targets here, and NativeShareUtils then picks the
        // friends or timeline screen from shareName. With no shareImageBean the path is empty, so
        // the native path sends nothing.
        if (shareBean.isNative) {
            NativeShareUtils.shareImg(shareBean.shareImageBean?.imagePath ?: "", shareName)
        } else {

            val params = Platform.ShareParams()
            params.setText(shareBean.shareImageBean?.text ?: "")
            // Path, URL, raw data and array are all passed; data and array stay null when absent,
            // while path and URL fall back to empty strings.
            params.setImagePath(shareBean.shareImageBean?.imagePath ?: "")

            params.setImageUrl(shareBean.shareImageBean?.imageUrl ?: "")

            params.setImageData(shareBean.shareImageBean?.imageData)
            params.setImageArray(shareBean.shareImageBean?.imageArray)

            params.setShareType(Platform.SHARE_IMAGE)
            platform.platformActionListener = platformActionListener
            platform.share(params)
        }

    }

    /**
     * 分享音乐
     */
    fun shareMusic() {

        val params = Platform.ShareParams()
        params.setText(shareBean.shareMusiceBean?.text ?: "")
        params.setTitle(shareBean.shareMusiceBean?.title ?: "")
        params.setImagePath(shareBean.shareMusiceBean?.imagePath ?: "")
        params.setImageUrl(shareBean.shareMusiceBean?.imageUrl ?: "")
        params.setMusicUrl(shareBean.shareMusiceBean?.musicUrl ?: "")
        params.setUrl(shareBean.shareMusiceBean?.url ?: "")

        params.setShareType(Platform.SHARE_MUSIC)
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }


    fun shareVideo() {

        val params = Platform.ShareParams()
        params.setText(shareBean.shareVidoBean?.text ?: "")
        params.setTitle(shareBean.shareVidoBean?.title ?: "")
        params.setUrl(shareBean.shareVidoBean?.url?:"")
        params.setImagePath(shareBean.shareVidoBean?.imagePath?:"")

        params.setShareType(Platform.SHARE_VIDEO)
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }

    fun shareWebpager() {

        val params = Platform.ShareParams()
        params.setText(shareBean.shareWebPager?.text?:"")
        params.setTitle(shareBean.shareWebPager?.title?:"")
        params.setUrl(shareBean.shareWebPager?.url?:"")
        // Image data, URL and path are passed without defaults, so each stays null when
        // shareWebPager or the field is missing, unlike the text fields.
        params.setImageData(shareBean.shareWebPager?.imageData)
        params.setImageUrl(shareBean.shareWebPager?.imageUrl)
        params.setImagePath(shareBean.shareWebPager?.imagePath)

        params.setShareType(Platform.SHARE_WEBPAGE)
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }

    fun shareFile() {
        val params = Platform.ShareParams()
        params.setFilePath(shareBean.shareFileBean?.filePath?:"")
        params.setText(shareBean.shareFileBean?.text?:"")
        params.setTitle(shareBean.shareFileBean?.title?:"")
        params.setImageData(shareBean.shareFileBean?.imageData)
        params.setImagePath(shareBean.shareFileBean?.imagePath?:"")

        params.setShareType(Platform.SHARE_FILE)
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }

    fun shareEmoji() {
        val params = Platform.ShareParams()
        // Only raw image data is sent for an emoji; text, title and paths are left unset.
        params.setImageData(shareBean.shareEmojiBean?.imageData)

        params.setShareType(Platform.SHARE_EMOJI)
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }


    fun shareMiniProgram() {

        val params = Platform.ShareParams()
        // None of these fields gets an empty-string default, so a missing shareMiniProgramBean
        // sends nulls for every field.
        params.setText(shareBean.shareMiniProgramBean?.text)
        params.setTitle(shareBean.shareMiniProgramBean?.title)
        params.setUrl(shareBean.shareMiniProgramBean?.url)
        params.setImagePath(shareBean.shareMiniProgramBean?.imagePath)

        params.setImageData(shareBean.shareMiniProgramBean?.imageData)
        params.setImageUrl(shareBean.shareMiniProgramBean?.imageUrl)

        params.setShareType(Platform.SHARE_WXMINIPROGRAM)
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }
}
