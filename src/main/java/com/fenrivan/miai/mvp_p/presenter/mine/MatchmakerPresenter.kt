/*
 * Loads one matchmaker's details by id and hands the parsed MatchmakerBean to the view, framed by
 * the view's loading, complete and error states.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakerBean
import com.fenrivan.miai.mvp_p.contract.mine.MatchmakerContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class MatchmakerPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MatchmakerContract.View>(), MatchmakerContract.Presenter<MatchmakerContract.View> {
    override fun getInfo(id:String) {
        // showLoading is always closed by exactly one of complete on success or error on failure.
        mView?.showLoading()
        val map = HashMap<String, String>()
        // The id is the only parameter sent.
        map["id"]=id
        addSubscribe(retrofitHelper.getMatchmakerInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<MatchmakerBean>(MatchmakerBean::class.java){
                    override fun onSuccess(t: MatchmakerBean) {
                        // complete runs before showInfo, so the loading state is cleared before
                        // the data is drawn.
                        mView?.complete()
                        mView?.showInfo(t)
                    }

                    // Only the message reaches the view; the error code is dropped.
                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                    }

                }))

    }

}
