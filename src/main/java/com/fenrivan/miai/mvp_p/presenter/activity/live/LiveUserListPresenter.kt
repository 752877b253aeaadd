/*
 * Requests one page of viewers for a live room and passes the list to the view. A failure is both
 * toasted and reported to the view through errorListRequest. The request is registered with
 * addSubscribe so the base presenter can dispose it.
 */
package com.fenrivan.miai.mvp_p.presenter.activity.live

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.mvp_p.contract.activity.live.LiveUserListContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

class LiveUserListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<LiveUserListContract.View>(),LiveUserListContract.Presenter<LiveUserListContract.View>  {

    /**
     * paeg is sent under "page" and pageNumber under "pageNum". The subscriber's hasNextPage flag
     * is not passed on, so the view receives only the list.
     */
    override fun getUserList(liveId: String, paeg: Int, pageNumber: Int) {
        val map = hashMapOf<String,Any>(
                "pageNum" to pageNumber,
                "page" to paeg,
                "liveId" to liveId
        )
        val disposable = retrofitHelper.getLiveUserList(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<LiveUserBean>(LiveUserBean::class.java){
                    override fun onSuccess(t: List<LiveUserBean>, hasNextPage: Boolean) {
                        mView?.showUserList(t)
                    }
                    override fun onFailure(code: String, message: String) {
                        // Failures go to a toast, and the view ends its refresh or load-more.
                        ToastUtils.showMessage(code,message)
                        mView?.errorListRequest(message)
                    }
                })
        addSubscribe(disposable)
    }
}
