/*
 * Declares the presenter and view interfaces for binding a WeChat account with a mobile captcha.
 * The Presenter takes captcha, voice-code, bind, login, profile and image-upload requests. The
 * View declares the callbacks for those, including countdown ticks and an uploaded image URL.
 */
package com.fenrivan.miai.mvp_p.contract.login.wechat

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.login.CompleteUserInfo
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean

class WxBindCaptchaContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {

        fun getCaptcha(mobile: String)

        fun getVoiceCode(mobile: String)

        /**
         * mobile, code, url and fid are nullable while gender and name are not, so an
         * implementation must accept absent values for those four.
         */
        fun bindWechat(mobile: String?, code: String?, gender: String, name: String, url: String?, fid: String?)

        fun startCountDown(count: Long)

        fun getUserInfo()

        fun wxLogin(bean: WxUserInfoBean)

        fun uploadImg(path: String)
    }

    interface View : BaseContract.BaseView {

        fun getCaptchaCodeSuccess()

        fun getVoiceCodeSuccess()

        fun loginSuccess()

        fun bindSuccess()

        fun showCountDown(count: Long)

        fun toLogin()

        fun showUserInfo(bean: CompleteUserInfo)

        fun uploadImgSuccess(url: String)
    }
}
