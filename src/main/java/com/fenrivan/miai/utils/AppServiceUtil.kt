/*
 * Runs an app update check through UpdateAppManager: it POSTs to the user/version path under the
 * API base URL, saves downloads under the cache file path, and turns the response into an
 * UpdateAppBean in parseJson. A non-empty response is parsed with Gson into a VersionBean, which
 * is mapped to an update offer that is forced when forceUpdateFlag equals "Y". A null or empty
 * response yields a bean marked "NO", plus a toast only when isShowMessage is true.
 */
package com.fenrivan.miai.utils

import android.app.Activity
import com.fenrivan.miai.mvp_m.bean.app.VersionBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.network.helper.UpdateAppHttpUtil
import com.fenrivan.miai.network.support.ApiConstants
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import org.json.JSONException

/**
 * 检查智能版本更新
 *
 * @param isShowMessage 最新版本 弹出toast提示
 */
fun checkUpdate(activity: Activity, isShowMessage: Boolean = false) {
    UpdateAppManager.Builder()
            .setActivity(activity)
            .setHttpManager(UpdateAppHttpUtil())
            .setUpdateUrl(ApiConstants.API_BASE_URL + "user/version")
            .setPost(true)
            .setTargetPath(Constants.FILE_CACHE_FILE_PATH)
            .build()
            .checkNewApp(object : UpdateCallback() {
                // Gets the raw response text. Only the emptiness of that text decides between the
                // offer path and the up-to-date path.
                override fun parseJson(json: String?): UpdateAppBean {
                    if (!json.isNullOrEmpty()) {
                        val updateAppBean = UpdateAppBean()
                        //解析json，返回UpdateAppBean
                        try {
                            val versionBean = Gson().fromJson<VersionBean>(json, VersionBean::class.java)
                            LogUtils.d("versionBean $versionBean")
                            // This is set only after Gson parses without throwing, so a malformed
                            // response leaves the flag unchanged.
                            Constants.checkUpdated = true

                            // The update is marked Yes whatever version comes back; nothing here
                            // compares it with the installed version. Example: publicVersion 2.1
                            // gives the file name 登对v2.1.apk and new version 2.1, while a null
                            // publicVersion gives 登对vnull.apk and falls back to 新.
                            updateAppBean
                                    .setUpdate("Yes")   //（必须）是否更新Yes,No
                                    .setConstraint(versionBean.forceUpdateFlag == "Y")   //是否强制更新
                                    .setDefaultFileName("登对v${versionBean?.publicVersion}" + ".apk")
                                    .setNewVersion(versionBean?.publicVersion ?: "新")        //（必须）新版本号，
                                    .setApkFileUrl(versionBean?.dowlondUrl?:"")  //（必须）下载地址
                                    .setUpdateLog(versionBean?.upgradeLog?:"")        //（必须）更新日志

                        } catch (e: JSONException) {
                            // After a parse failure the bean created above is returned without any
                            // of its setters having been called.
                            e.printStackTrace()
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                        }
                        return updateAppBean
                    } else {
                        if (isShowMessage)
                            ToastUtils.showLong("已是最新版本")
                        val updateAppBean = UpdateAppBean()
                        updateAppBean.setUpdate("NO")
                        return updateAppBean
                    }
                }
            })

}
