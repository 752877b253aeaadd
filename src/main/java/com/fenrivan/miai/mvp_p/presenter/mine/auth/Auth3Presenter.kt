/*
 * Declares an injectable presenter for its contract's view that adds no members of its own beyond
 * the injected RetrofitHelper.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.Auth3Contract

import javax.inject.Inject

class Auth3Presenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<Auth3Contract.View>(), Auth3Contract.Presenter<Auth3Contract.View> {
}
