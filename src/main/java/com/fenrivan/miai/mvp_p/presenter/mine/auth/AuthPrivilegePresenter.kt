/*
 * Declares an injectable presenter for its contract's view that adds no members of its own,
 * holding only the injected RetrofitHelper.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.auth.AuthPrivilegeContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

class AuthPrivilegePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<AuthPrivilegeContract.View>(), AuthPrivilegeContract.Presenter<AuthPrivilegeContract.View> {
}
