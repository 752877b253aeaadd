/*
 * Declares a minimal countdown contract whose View shows each count or skips ahead.
 */
package com.fenrivan.miai.mvp_p.contract.login.welcome

import com.fenrivan.miai.base.p.BaseContract

class ForegroundContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun startCountDown()
    }

    interface View : BaseContract.BaseView {
        fun showCountDown(count: Long)

        fun skip()
    }
}
