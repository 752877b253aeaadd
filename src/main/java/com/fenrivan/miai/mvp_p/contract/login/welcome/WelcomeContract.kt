/*
 * The Presenter starts and stops a countdown, fetches advertisements and random text, and picks a
 * destination. The View offers three navigation targets plus advertisement and countdown display.
 */
package com.fenrivan.miai.mvp_p.contract.login.welcome

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.BannerBean

/**
 * 引导页contract
 */
class WelcomeContract {
    /**
     * With `in T`, a presenter declared for a broader view type can stand where one for a narrower
     * view is expected.
     */
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun startCountDown()

        fun getRefreshRandomTextList()

        fun getNetAdv()

        fun getLastAdv()

        fun stopCountDown()
    }

    interface View : BaseContract.BaseView {
        fun toMainActivity()

        fun toGuideActivity()

        fun toLoginActivity()

        fun showAdv(bannerBean: BannerBean)

        fun showCountDown(count: Long)

        fun skip()
    }
}
