/*
 * Contract for the third authentication step, declaring no presenter or view methods.
 */
package com.gz.goodneighbor.mvp_p.contract.activity.matchamking

import com.fenrivan.miai.base.p.BaseContract

class Auth3Contract {
    interface Presenter<T> : BaseContract.BasePresenter<T>

    interface View : BaseContract.BaseView
}
