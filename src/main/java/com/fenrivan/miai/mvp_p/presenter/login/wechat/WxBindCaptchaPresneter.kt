/*
 * Drives a WeChat sign-in and account-binding screen, sending each request through the injected
 * RetrofitHelper and passing results back to the attached view. Every network call and the
 * countdown is wrapped in rxSchedulerHelper and registered with addSubscribe, so one presenter
 * holds all live subscriptions. A WeChat profile goes in through wxLogin, which stores the
 * returned session in SpConstants. SMS or voice code requests start a shared countdown on success.
 * bindWechat then posts the profile, the optional phone and code, and an avatar, which uploadImg
 * can supply as a key.
 */
package com.fenrivan.miai.mvp_p.presenter.login.wechat

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.login.CompleteUserInfo
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.wechat.WxBindCaptchaContract
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.image.ImageUtil
import io.reactivex.Flowable
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WxBindCaptchaPresneter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<WxBindCaptchaContract.View>()
        , WxBindCaptchaContract.Presenter<WxBindCaptchaContract.View> {
    /**
     * Countdown length in seconds used after a code is sent; with 120 the view receives 121
     * values, 120 down to 0.
     */
    val DOWN_COUNT: Long = 120

    //更新用户信息
    override fun getUserInfo() {
        mView?.showLoading()
        // The map stays empty, so the request carries no parameters of its own.
        val map = HashMap<String, Any>()
        val disposable = retrofitHelper
                .getUserInfoByUid(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<CompleteUserInfo>(CompleteUserInfo::class.java) {
                    override fun onSuccess(t: CompleteUserInfo) {
                        mView?.complete()
                        mView?.showUserInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                    }

                })
        addSubscribe(disposable)
    }

    //微信用户登录
    override fun wxLogin(bean: WxUserInfoBean) {
        mView?.showProgressDialog("登陆中...")

        // Null profile fields become empty strings because the map's value type is non-null Any,
        // so every key is always sent.
        val map = hashMapOf<String, Any>(
                "openid" to (bean.openid ?: ""),
                "nickname" to (bean.nickname ?: ""),
                "sex" to (bean.sex ?: ""),
                "province" to (bean.province ?: ""),
                "city" to (bean.city ?: ""),
                "country" to (bean.country ?: ""),
                "headimgurl" to (bean.headimgurl ?: ""),
                "unionid" to (bean.unionid ?: ""),
                "appCode" to "d2"
        )
        val disposable = retrofitHelper.wxLogin(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<LoginBean>(LoginBean::class.java) {
                    override fun onSuccess(t: LoginBean) {
                        mView?.hideProgressDialog()
                        // Both the account type and the returned LoginBean are written before
                        // isLogin is checked, so the check sees the new session.
                        SpConstants.login_account = LoginAccountBean(null, null, LoginAccountBean.TYPE_WECHAT)
                        SpConstants.login_bean = t
                        // If the stored session still does not count as logged in, only a toast is
                        // shown and the view never gets loginSuccess.
                        if (SpConstants.isLogin()) {
                            AppPresneter.onUserInitialize()
                            mView?.loginSuccess()
                        } else {
                            ToastUtils.showToast("数据异常")
                        }
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(disposable)
    }

    //获取验证码
    override fun getCaptcha(mobile: String) {
        // The same endpoint as getVoiceCode; only "way" chooses the delivery channel.
        val map = hashMapOf<String, Any>(
                "mobile" to mobile,
                "way" to "sms"
        )
        val disposable = retrofitHelper.sendMobileCode(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.getCaptchaCodeSuccess()
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the view without ticks.
                        startCountDown(DOWN_COUNT)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Requests a voice-call code and starts the same countdown as the SMS path once the server
     * accepts.
     */
    override fun getVoiceCode(mobile: String) {
        val map = hashMapOf<String, Any>(
                "mobile" to mobile,
                "way" to "voice"
        )
        val disposable = retrofitHelper.sendMobileCode(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.getVoiceCodeSuccess()
                        startCountDown(DOWN_COUNT)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * 倒计时
     */
    override fun startCountDown(count: Long) {
        // Interval emits 0, 1, 2 and so on, starting at once and then every second; map turns each
        // tick into remaining seconds, and take(count + 1) stops after 0 is emitted. With count 3
        // the view sees 3, 2, 1, 0 over about three seconds; with count 0 it sees a single 0.
        val disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map{
                    count - it
                }.take(count + 1)
                .compose(rxSchedulerHelper())
                .subscribe {
                    mView?.showCountDown(it)
                }
        // Registered like the network calls, so it is disposed together with them.
        addSubscribe(disposable)
    }

    override fun uploadImg(path: String) {
        // Paths already recognised as URLs go straight to the view without compressing or
        // uploading.
        if (ImageUtil.isUrlPath(path)) {
            mView?.uploadImgSuccess(path)
        } else {
            mView?.showProgressDialog("上传中...")
            val file = File(path)
            val files = arrayListOf<File>(file)
            // A one-element list is built so the multi-file compress-and-upload helper can be
            // reused for a single image.
            ImageUtil.compressAndUploadImgs(MyApplication.app, files, object : ImageUtil.UpdateFileListener {
                override fun onSuccess(urls: List<String>, keys: List<String>) {
                    // The view receives the storage key of the only file, not its URL, which
                    // bindWechat can later send as the head image fid.
                    mView?.uploadImgSuccess(keys[0])
                }

                override fun onFailure(throwable: Throwable) {
                    mView?.hideProgressDialog()
                    ToastUtils.showToast("图片上传失败")
                }
            }, 90)
        }
    }

    override fun bindWechat(mobile: String?, code: String?, gender: String, name: String, url: String?, fid: String?) {
        mView?.showProgressDialog("绑定中...")
        val map: HashMap<String, Any> = hashMapOf()
        map["sex"] = gender
        map["name"] = name

        // Mobile and validateCode are added only together; if either is null or empty, neither is
        // sent.
        if (!mobile.isNullOrEmpty() && !code.isNullOrEmpty()) {
            map["mobile"] = mobile!!
            map["validateCode"] = code!!
        }
        // A head image URL takes precedence over a fid; if both are null or empty, no head image
        // field is sent.
        if (!url.isNullOrEmpty()) {
            map["headImageUrl"] = url!!
        } else if (!fid.isNullOrEmpty()) {
            map["headImageFid"] = fid!!
        }

        val disposable = retrofitHelper
                .userRegister(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        // Data of exactly "0" is treated as a completed bind; any other
                        // data sends the view to login instead.
                        if (t.data != "0") {
                            mView?.toLogin()
                        } else {
                            mView?.bindSuccess()
                        }
                    }

                    // The failure message is shown before the progress dialog is hidden, and
                    // neither bindSuccess nor toLogin is called.
                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code, message)
                        mView?.hideProgressDialog()
                    }
                })
        addSubscribe(disposable)
    }
}
