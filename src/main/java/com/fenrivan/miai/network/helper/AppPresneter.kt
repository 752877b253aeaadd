/*
 * Kotlin singleton that groups app-wide network actions built on the shared retrofitHelper from
 * MyApplication. These actions cover refreshing the logged-in user's state at startup, tearing a
 * session down, checking for updates, refreshing the token, logging into the JMessage IM service
 * and uploading images. Most asynchronous calls write their result into SpConstants fields and
 * then post an RxBusManager event, so screens learn about changes by listening for events and
 * re-reading SpConstants. Only refreshToken is blocking, and it returns its result to the caller
 * instead.
 */
package com.fenrivan.miai.network.helper

import android.app.Activity
import android.content.Intent
import android.util.Log

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BaseListSubscriver
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.m.BaseSubsciber
import com.fenrivan.miai.mvp_m.bean.UserInfo
import com.fenrivan.miai.mvp_m.bean.app.VersionBean
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.bean.message.JiGuangUserInfo
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.network.response.HttpReponseObject
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.image.ImageUtil
import com.google.gson.Gson
import com.vector.update_app.HttpManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.IOException
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object AppPresneter {

    /**
     * app初始化方法
     */
    fun onUserInitialize() {

        // When not logged in, nothing is requested. Otherwise the five requests start one after
        // another without waiting, their results arrive in no fixed order, and none of them
        // depends on another.
        if (SpConstants.isLogin) {
            //获取用户信息
            getUserInfo()
            //获取用户认证状态
            getUserAuthStatus()
            //获取主播认证状态
            getUserIsAnchor()
            //获取极光登录信息
            getJiguangUserInfo()
            //获取直播是否展示
            getAppLiveAuditShow()
        }
    }


    fun onLoginDue() {
        // The teardown runs in a one-item stream observed on the Android main thread, so the
        // caller can be on any thread while the toast and startActivity still run on the UI
        // thread.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both stored fields are cleared before navigating, so code that reads
                    // SpConstants afterwards sees no session.
                    SpConstants.login_bean = null
                    SpConstants.userInfo = null
                    ToastUtils.showToast("登录过期，请重新登录")
                    val topActivity = ActivityUtils.getTopActivity()
                    // No intent flags are set, so LoginActivity is pushed on top of the existing
                    // activity stack rather than replacing it.
                    topActivity.startActivity(Intent(topActivity, LoginActivity::class.java))

                    JMessageClient.logout()
                }
    }

    /**
     * Does the same teardown as onLoginDue, but synchronously on the calling thread and without
     * the expiry toast.
     */
    fun logOut() {
        SpConstants.login_bean = null
        SpConstants.userInfo = null
        val topActivity = ActivityUtils.getTopActivity()
        topActivity.startActivity(Intent(topActivity, LoginActivity::class.java))

        JMessageClient.logout()
    }

    /**
     * Bridges the backend version check to the update library's HttpManager.Callback. On success
     * the VersionBean is serialized back to JSON with Gson, so the callback always receives a JSON
     * string.
     */
    fun getAppVersion(callBack: HttpManager.Callback) {

        val params = HashMap<String, Any>()
        params["versionCode"] = AppUtils.getAppVersionCode()
        MyApplication.app.mAppComponent.retrofitHelper.getVersionInfo(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<VersionBean>(VersionBean::class.java) {
                    override fun onSuccess(t: VersionBean) {
                        LogUtils.d("onSuccess")
                        callBack.onResponse(Gson().toJson(t))

                    }

                    override fun onFailure(code: String, message: String) {
                        LogUtils.d("onFailure")
                        // Failure code "0" is reported as a successful empty response rather than
                        // as an error. Any other code goes to onError with the server message.
                        when (code) {
                            "0" -> {//没有更新
                                callBack.onResponse("")
                            }
                            else -> {
                                callBack.onError(message)
                            }
                        }
                    }
                })

    }


    /**
     * Requests the profile with empty params and caches it in SpConstants.userInfo, then posts a
     * change event. On failure it only logs, so the previously cached profile stays in place.
     */
    fun getUserInfo() {
        val params = HashMap<String, String>()
        MyApplication.app.mAppComponent.retrofitHelper.getMiaiUserInfo(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<UserInfo>(UserInfo::class.java) {
                    override fun onSuccess(t: UserInfo) {
                        LogUtils.d("用户信息获取成功")
                        SpConstants.userInfo = t
                        RxBusManager.postUserInfoChange()
                    }

                    override fun onFailure(code: String, message: String) {
                        LogUtils.e("用户信息获取失败")
                    }
                })
    }

    /**
     * 刷新 token
     */
    @Throws(IOException::class)
    fun refreshToken(): HttpReponseObject<LoginBean> {
        // This is a blocking execute() call, so callers must be off the main thread. login_bean
        // must be non-null, and a null refresh_token is sent as an empty string.
        val jsonObject = MyApplication.app.mAppComponent.retrofitHelper.refreshToken(SpConstants.login_bean!!.refresh_token ?: "").execute().body()?.asJsonObject

        // The default result has code -112 and null data. Each later step overwrites only the
        // fields it can read.
        val httpReponseObject = HttpReponseObject<LoginBean>(
                (-112).toString(),
                null,
                "未知错误")

        // If there is no response body, the default result is returned unchanged.
        if (jsonObject == null){
            return httpReponseObject
        }

        // Exceptions raised while reading fields are caught and logged, and the fields set so far
        // are kept. For example, a parsed code with a failed data conversion returns that code
        // with null data.
        try {
            if (jsonObject!!.has("code")){
                val code_ = jsonObject!!.get("code").asInt

                httpReponseObject.code = code_.toString()

                // Returns with data only when code is 0 and data is present. For example,
                // {"code":0,"data":{...}} yields code "0" with a LoginBean, while
                // {"code":5,"message":"m"} yields code "5", message "m" and null data.
                if (code_ == 0 && jsonObject!!.has("data")){
                    val user = jsonObject!!.get("data").let {
                        MyApplication.app.mAppComponent.retrofitHelper.gson.fromJson(it, LoginBean::class.java)
                    }
                    httpReponseObject.data = user!!
                    return httpReponseObject
                }
                httpReponseObject.message = jsonObject!!.get("message")?.asString
            }
        }catch (e : Exception){
            e.printStackTrace()
        }

        return httpReponseObject
    }

    /**
     * 请求用户的认证状态
     */
    fun getUserAuthStatus() {
        val params = HashMap<String, String>()
        MyApplication.app.mAppComponent.retrofitHelper.getUserAuthStatus(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        // The field is written and the event posted only when the status actually
                        // differs, so repeated calls don't wake subscribers. Failures are ignored
                        // and the stored status stays.
                        if (t.data != SpConstants.user_auth_status) {
                            SpConstants.user_auth_status = t.data
                            RxBusManager.postAuthStatusChange()
                        }
                    }

                    override fun onFailure(code: String, message: String) {
                    }
                })
    }

    /**
     * 获取极光、用户token、用户密码
     */
    fun getJiguangUserInfo() {
        // Fetches IM credentials from the backend and logs into JMessageClient with them, passing
        // a null username or password as an empty string.
        MyApplication.app.mAppComponent.retrofitHelper.getJiGuangIMUserPassword()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<JiGuangUserInfo>(JiGuangUserInfo::class.java) {
                    override fun onSuccess(t: JiGuangUserInfo) {
                        JMessageClient.login(t.username ?: "", t.password ?: "", object : BasicCallback() {
                            override fun gotResult(p0: Int, p1: String?) {
                                LogUtils.i("JMessageClient.login, p0 = $p0 ; LoginDesc = $p1")
                                if (p0 == 0) {
                                    LogUtils.d("jiguang 登陆成功")
                                    // After a successful login, global no-disturb is set with
                                    // value 1, and the result of that call is ignored.
                                    JMessageClient.setNoDisturbGlobal(1, object : BasicCallback() {
                                        override fun gotResult(p0: Int, p1: String?) {

                                        }
                                    })
                                } else {
                                    LogUtils.d("jiguang 登陆失败")
                                    // Login result 801003 falls back to registerJiguangUserInfo.
                                    // Every other failure is only logged.
                                    if (p0 == 801003) {
                                        registerJiguangUserInfo()
                                    }
                                }
                            }
                        })
                    }

                    override fun onFailure(code: String, message: String) {
                        Log.i("jiguang 登陆失败", "code= $code ; message = $message")
                    }
                })
    }

    /**
     * Asks the backend to create the IM account and logs in with the returned credentials. Unlike
     * getJiguangUserInfo, it never falls back to registration on failure, so the two methods
     * cannot call each other in a loop.
     */
    fun registerJiguangUserInfo() {
        MyApplication.app.mAppComponent.retrofitHelper.registerJiGuangIMUser()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<JiGuangUserInfo>(JiGuangUserInfo::class.java) {
                    override fun onSuccess(t: JiGuangUserInfo) {
                        JMessageClient.login(t.username ?: "", t.password ?: "", object : BasicCallback() {
                            override fun gotResult(p0: Int, p1: String?) {
                                LogUtils.i("JMessageClient.login, p0 = $p0 ; LoginDesc = $p1")
                                if (p0 == 0) {
                                    LogUtils.d("jiguang 登陆成功")
                                    JMessageClient.setNoDisturbGlobal(1, object : BasicCallback() {
                                        override fun gotResult(p0: Int, p1: String?) {

                                        }
                                    })
                                } else {
                                    LogUtils.d("jiguang 登陆失败")
                                }
                            }
                        })
                    }

                    override fun onFailure(code: String, message: String) {
                        Log.i("jiguang 登陆失败", "code= $code ; message = $message")
                    }
                })

    }

    /**
     * 个人认证，判断是否为主播
     */
    fun getUserIsAnchor() {
        val params = HashMap<String, Any>()
        MyApplication.app.mAppComponent.retrofitHelper.getUserIsAnchor(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        // Uses the same change-only update as getUserAuthStatus, here for the
                        // anchor flag.
                        if (t.data != SpConstants.user_is_anchor) {
                            SpConstants.user_is_anchor = t.data
                            RxBusManager.postAnchorStatusChange()
                        }
                    }

                    override fun onFailure(code: String, message: String) {
                    }
                })
    }

    /**
     * 获取直播功能是否展示
     */
    fun getAppLiveAuditShow() {
        MyApplication.app.mAppComponent.retrofitHelper.getAppLiveAuditShow()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubsciber<HttpReponseObject<String>>() {
                    override fun onSuccess(t: HttpReponseObject<String>) {
                        // Only "Y" and "N" change live_is_show. Any other value, including null,
                        // keeps the previous flag, but the event is still posted on every success.
                        when (t.data) {
                            "Y" -> {
                                SpConstants.live_is_show = true
                            }
                            "N" -> {
                                SpConstants.live_is_show = false
                            }
                        }
                        RxBusManager.postLiveShowStatusChange()
                    }

                    override fun onFailure(code: String, message: String) {

                    }

                })
    }

    fun getAdv(activity: Activity, type: String) {
    }


    /**
     * 七牛云图片上传
     */
    fun uploadImg(files: List<File>, uploadListener: ImageUtil.UpdateFileListener) {

        val requestBodyList = ArrayList<MultipartBody.Part>()
        for (file in files) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
            // Each part uses the form field "file" and a random UUID name plus the extension from
            // ImageUtil.getExtensionName. Files that share a name therefore get distinct upload
            // names.
            requestBodyList.add(MultipartBody.Part.createFormData("file", "${UUID.randomUUID()}.${ImageUtil.getExtensionName(file.name)}", requestBody))
        }

        MyApplication.app.mAppComponent.retrofitHelper.uploadImg(requestBodyList)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseListSubscriver<String>(String::class.java) {
                    override fun onFailure(code: String, message: String) {
                        // The server's failure message is wrapped in a Throwable for the listener,
                        // and the failure code is dropped.
                        uploadListener.onFailure(Throwable(message))
                    }

                    // Each returned item is passed through ImageUtil.jointQiniuImg. The listener
                    // receives the converted list and the raw server list, index-aligned, so entry
                    // i in both refers to the same upload.
                    override fun onSuccess(t: List<String>) {
                        val qiniuUrl = ArrayList<String>()

                        for (item in t) {
                            qiniuUrl.add(ImageUtil.jointQiniuImg(item))

                        }

                        uploadListener.onSuccess(qiniuUrl, t)
                    }

                })
    }
}
