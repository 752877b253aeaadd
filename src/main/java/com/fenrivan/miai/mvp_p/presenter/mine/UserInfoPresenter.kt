package com.fenrivan.miai.mvp_p.presenter.mine

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.UserInfoContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class UserInfoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserInfoContract.View>(), UserInfoContract.Presenter<UserInfoContract.View> {
    /**
     * Always shows an empty list; no request is made.
     */
    override fun getOtherInfo() {
        mView?.showOtherInfos(ArrayList())
    }

    /**
     * Reports success at once, without any request.
     */
    override fun submit() {
        mView?.submitSuccess()
    }

}
