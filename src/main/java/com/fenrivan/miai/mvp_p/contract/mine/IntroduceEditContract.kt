/*
 * Its Presenter submits one text string, and its View is told when the submit succeeds.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract

class IntroduceEditContract {
    interface View : BaseContract.BaseView {
        fun submitSuccess()
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun submit(text: String)
    }
}
