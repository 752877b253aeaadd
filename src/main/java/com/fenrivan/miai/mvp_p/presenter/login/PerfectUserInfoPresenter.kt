package com.fenrivan.miai.mvp_p.presenter.login

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.login.PerfectUserInfoContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

/**
 * 描述： 完善用户信息Presenter
 * 包名： com.fenrivan.miai.mvp_p.presenter.login
 * 类名： PerfectUserInfoPresenter.kt
 */
class PerfectUserInfoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):
        RxPresenter<PerfectUserInfoContract.View>(),
        PerfectUserInfoContract.Presenter<PerfectUserInfoContract.View> {

}
