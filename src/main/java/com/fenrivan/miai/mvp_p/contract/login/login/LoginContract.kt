/*
 * Declares login interfaces for phone login with a code fetched as text or voice, a countdown, and
 * a WeChat flow in which getWxToken, getWxUserInfo and wxLogin take a code, then a
 * WxAccessTokenBean, then a WxUserInfoBean.
 */
package com.fenrivan.miai.mvp_p.contract.login.login

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.wechat.WxAccessTokenBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean

/**
 * MVP Contract
 *
 */
object LoginContract {

    interface View : BaseContract.BaseView {
        fun loginSuccess()
        fun getCaptchaCodeSuccess()
        fun getVoiceCodeSuccess()
        /**
         * 显示倒计时刷新
         */
        fun showCountDown(count:Long)

        /**
         * Receives a String code, the same type that getWxToken takes.
         */
        fun requestWxAccreditResult(code:String)

        fun toWxBind(bean:WxUserInfoBean)

        fun toRegister()

        /**
         * Carries a message and a unionId, while bindWechat takes a mobile, a code and an id.
         */
        fun showBindDialog(message:String,unionId:String)
        fun showAttestationDialog(message: String)
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
        fun login(mobile:String,code:String)
        fun getCaptcha(mobile:String)
        fun getVoiceCode(mobile:String)
        fun getWxToken(code:String)
        fun getWxUserInfo(bean:WxAccessTokenBean)
        fun wxLogin(bean: WxUserInfoBean)
        fun requestWxAccredit()
        fun bindWechat(mobile:String,code:String,id:String)

        /**
         * 开始倒计时
         */
        fun startCountDown(count:Long)
    }
}
