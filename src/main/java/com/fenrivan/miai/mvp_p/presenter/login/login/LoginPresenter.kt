/*
 * Runs the login screen's network work: a WeChat chain (token, then user profile, then server
 * login), SMS or voice verification codes with a per-second countdown, and mobile-plus-code login.
 * Every request passes through rxSchedulerHelper and is registered with addSubscribe, so the
 * RxPresenter base holds all live subscriptions together with the countdown timers. Both login
 * paths store the account and the LoginBean in SpConstants before calling isLogin(), and that
 * result picks between loginSuccess and a follow-up screen (WeChat binding or registration). Any
 * failure hides the progress dialog and shows a toast with the server's code and message.
 */
package com.fenrivan.miai.mvp_p.presenter.login.login

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.m.BaseSubsciber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxAccessTokenBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.login.LoginContract
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.pay.WxPayUtil

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * 描述： 登录界面的Presenter
 * 包名： com.fenrivan.miai.mvp_p.presenter.login.login
 * 类名： LoginPresenter.kt
 */
class LoginPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):
        RxPresenter<LoginContract.View>(),
        LoginContract.Presenter<LoginContract.View> {

    /**
     * Countdown length in seconds, started after either kind of verification code is sent
     * successfully.
     */
    val DOWN_COUNT = 120L

    override fun requestWxAccredit() {
        WxPayUtil.wxLogin()
    }

    override fun getWxToken(code: String) {
        // This dialog stays open through getWxUserInfo and wxLogin; it is hidden only when wxLogin
        // succeeds or when any step of the chain fails.
        mView?.showProgressDialog("登录中...")
        val subscriber = retrofitHelper.getWxToken(code)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubsciber<WxAccessTokenBean>(){
                    override fun onSuccess(t: WxAccessTokenBean) {
                        // On success the token response is handed straight to the next step, so
                        // the three WeChat calls run strictly one after another.
                        getWxUserInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getWxUserInfo(bean: WxAccessTokenBean) {
        // Missing token fields become empty strings, so the profile request is still sent and any
        // rejection reaches onFailure.
        val accessToken = bean.access_token ?: ""
        val openid = bean.openid ?: ""
        val subscriber = retrofitHelper.getWxUserInfo(accessToken, openid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubsciber<WxUserInfoBean>(){
                    override fun onSuccess(t: WxUserInfoBean) {
                        wxLogin(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun wxLogin(bean: WxUserInfoBean) {
        // Each profile field falls back to an empty string so that no null goes into the Any-typed
        // map.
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
        val subscriber = retrofitHelper.wxLogin(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<LoginBean>(LoginBean::class.java){
                    override fun onSuccess(t: LoginBean) {
                        mView?.hideProgressDialog()
                        // The account is recorded as a WeChat login with no mobile or password,
                        // and both values are saved before the isLogin() check, even when the
                        // branch below leads to binding.
                        SpConstants.login_account = LoginAccountBean(null, null, LoginAccountBean.TYPE_WECHAT)
                        SpConstants.login_bean = t
                        if (SpConstants.isLogin()){//登录成功
                            AppPresneter.onUserInitialize()
                            mView?.loginSuccess()
                        }else{//未绑定手机
                            // The WeChat profile is passed on so the binding screen can use it.
                            mView?.toWxBind(bean)
                        }
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getCaptcha(mobile: String) {
        // "way" selects the delivery channel; getVoiceCode sends the same request with "voice".
        val map = hashMapOf<String, Any>("mobile" to mobile, "way" to "sms")
        val subscriber = retrofitHelper.sendMobileCode(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver(){
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.getCaptchaCodeSuccess()
                        // The timer starts only once the server has accepted the request, not when
                        // the user taps.
                        startCountDown(DOWN_COUNT)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })

        addSubscribe(subscriber)
    }

    override fun startCountDown(count: Long) {
        // With count = 120, ticks 0, 1, 2 … map to 120, 119, 118 …, and take(121) stops right
        // after 0 is shown; the zero initial delay makes 120 appear at once.
        val disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map { count - it }
                .take(count + 1)
                .compose(rxSchedulerHelper())
                .subscribe { mView?.showCountDown(it) }

        // Registering the timer lets the presenter dispose it along with its requests, so
        // showCountDown stops once it is disposed.
        addSubscribe(disposable)
    }

    override fun login(mobile: String, code: String) {
        val map = hashMapOf<String, Any>("mobile" to mobile, "validateCode" to code)
        mView?.showProgressDialog("登录中...")
        val subscriber = retrofitHelper.loginByCode(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<LoginBean>(LoginBean::class.java){
                    override fun onSuccess(t: LoginBean) {
                        mView?.hideProgressDialog()
                        // Unlike the WeChat path, the mobile number is stored here, with the
                        // TYPE_CODE login type.
                        SpConstants.login_account = LoginAccountBean(mobile, null, LoginAccountBean.TYPE_CODE)
                        SpConstants.login_bean = t
                        if (SpConstants.isLogin()){//登录成功
                            AppPresneter.onUserInitialize()
                            mView?.loginSuccess()
                        }else{//需要注册
                            // A successful response that still fails isLogin() sends the user to
                            // registration.
                            mView?.toRegister()
                        }
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun bindWechat(mobile: String, code: String, id: String) {

    }

    /**
     * Mirrors getCaptcha except for the "voice" channel and the getVoiceCodeSuccess callback, and
     * it starts the same DOWN_COUNT countdown.
     */
    override fun getVoiceCode(mobile: String) {
        val map = hashMapOf<String, Any>("mobile" to mobile, "way" to "voice")
        val subscriber = retrofitHelper.sendMobileCode(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver(){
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

        addSubscribe(subscriber)
    }
}
