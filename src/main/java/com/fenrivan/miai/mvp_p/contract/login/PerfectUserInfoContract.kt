/*
 * Declares view and presenter interfaces that add nothing to their BaseContract parents.
 */
package com.fenrivan.miai.mvp_p.contract.login

import com.fenrivan.miai.base.p.BaseContract

/**
 * com.fenrivan.miai.mvp_p.contract.login.PerfectUserInfoContract
 */
object PerfectUserInfoContract {
    interface View : BaseContract.BaseView {
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
    }
}
