/*
 * Declares login interfaces: the presenter takes a mobile and a pwd string, and the view has only
 * loginSuccess.
 */
package com.fenrivan.miai.mvp_p.contract.app

import com.fenrivan.miai.base.p.BaseContract

/**
 * com.fenrivan.miai.mvp_p.contract.app.SystemContract
 */
object SystemContract {
    interface View : BaseContract.BaseView {
        fun loginSuccess()
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
        fun login(mobile:String,pwd:String)
    }
}
