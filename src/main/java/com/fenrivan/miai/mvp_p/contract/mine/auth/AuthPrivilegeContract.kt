/*
 * Neither interface declares members of its own; both only extend BaseContract's base types.
 */
package com.fenrivan.miai.mvp_p.contract.mine.auth

import com.fenrivan.miai.base.p.BaseContract

class AuthPrivilegeContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T>

    interface View : BaseContract.BaseView
}
