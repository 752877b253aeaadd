package com.fenrivan.miai.mvp_m.constant

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean

/**
 * App-wide settings and the few values shared across screens while the app runs.
 */
object Constants {

    /** Click throttle window in milliseconds (BaseActivity.clickViewListener). */
    val ANITI_SHAKE_TIME = 500L

    /** Page size of list requests. */
    const val PAGE_NUM = 10

    /** Sex as the server stores and returns it (e.g. "singlerSex"). */
    const val GENDER_MAN = "男"
    const val GENDER_WOMEN = "女"

    /** Intent extras WelcomeActivity forwards to the main screen. */
    const val NOTICE_SKIP_EXTRA = "notice_skip_extra"
    const val ADV_SKIP_EXTRA = "adv_skip_extra"
    const val APP_LINK_EXTRA = "app_link_extra"

    const val REQUEST_CODE_CHOOSE_IMG = 1001
    const val REQUEST_CODE_CROP_IMG = 1002
    const val REQUEST_CODE_CAMERA = 1003

    /** Keys of the outside services; the stand-ins take any value. */
    const val WX_APPID = "wx_miai_appid"
    const val WX_SECRET = "wx_miai_secret"
    const val TX_MAP_KEY = "tx_map_key"

    /** Uploaded files are served by the app's server under files/. */
    val QINIU_IMG_PREFIX get() = NetConstants.NET_URL_1 + "files/"

    private val appDir get() = (Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir).path
    val FILE_CACHE_NET_PATH get() = Utils.getApp().cacheDir.path + "/net/"
    val FILE_CACHE_IMG_PATH get() = Utils.getApp().cacheDir.path + "/img/"
    val FILE_CACHE_FILE_PATH get() = Utils.getApp().cacheDir.path + "/file/"
    val IMG_PATH get() = "$appDir/miai/"
    val IMG_HIDE_PATH get() = "$appDir/.miai/"

    /** Set by the subscribers on each request start. */
    var hasNetWork = true
    var checkUpdated = false
    var mIsLocationSuccess = false
    var mIsUserInfoSuccess = false
    var mTmpLocationBean: LocationBean? = null
    var mRealLocationBean: LocationBean? = null
    var randomRefreshTextList = mutableListOf("加载中...")

    /** The floating live player is open. */
    var showWindowPlay = false
    val isShowWindowPlay get() = showWindowPlay

    fun toUserAgreement(activity: Activity) = toWeb(activity, "用户协议", "user_agreement.html")

    fun toPrivacyAgreement(activity: Activity) = toWeb(activity, "隐私政策", "privacy_agreement.html")

    /** The agreement pages ship with the app (src/main/assets): MyWebActivity's type 3, a local url. */
    private fun toWeb(activity: Activity, title: String, path: String) {
        activity.startActivity(Intent().setClassName(activity, "com.fenrivan.miai.mvp_v.app.webview.MyWebActivity")
                .putExtra("title", title).putExtra("type", 3).putExtra("url", path))
    }
}
