/*
 * Requests one page of member records for a given list kind and passes the result to the attached
 * view. The request map is sent through RetrofitHelper, and the subscription is handed to
 * RxPresenter's addSubscribe. Success and failure each reach the view through mView, and nothing
 * is shown when mView is null.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_p.contract.mine.UserListContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

class UserListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserListContract.View>(), UserListContract.Presenter<UserListContract.View> {
    /**
     * Pages the member list (d2/singler/list2index) with the list kind in "type".
     */
    override fun getList(page: Int, pageNum: Int,type: Int) {
        // The arguments are sent as given, with no bounds check on page or pageNum.
        val map = hashMapOf<String, Any>("page" to page, "pageNum" to pageNum, "type" to type)
        addSubscribe(retrofitHelper.getMiaiUserList(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MiaiUserInfoBean>(MiaiUserInfoBean::class.java) {
                    // Only the list reaches the view, because hasNextPage is not passed on, so the
                    // view gets no end-of-list signal from here.
                    override fun onSuccess(t: List<MiaiUserInfoBean>, hasNextPage: Boolean) {
                        mView?.showList(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }
                }))
    }
}
