/*
 * Both interfaces are empty and only extend the BaseContract base types.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract

class MyAuthContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T>

    interface View : BaseContract.BaseView
}
