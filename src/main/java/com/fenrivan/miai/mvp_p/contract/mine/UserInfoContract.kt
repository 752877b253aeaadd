/*
 * The Presenter loads further info items and submits without arguments. The View shows
 * UserInfoItemBean lists and hears of a successful submit.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.UserInfoItemBean

class UserInfoContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getOtherInfo()

        fun submit()
    }

    interface View : BaseContract.BaseView {
        fun showOtherInfos(list: List<UserInfoItemBean>)

        fun submitSuccess()

    }
}
