package com.fenrivan.miai.mvp_p.presenter.mine

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.UserListContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

class UserListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserListContract.View>(), UserListContract.Presenter<UserListContract.View> {
    /**
     * Ignores page, pageNum and type; always shows an empty list when a view is attached.
     */
    override fun getList(page: Int, pageNum: Int,type: Int) {
        mView?.showList(emptyList())
    }
}
