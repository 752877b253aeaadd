/*
 * Loads one page of live-session records with fixed filter and sort settings and hands them to the
 * view. getList builds the query, subscribes through RetrofitHelper.getLiveList and registers the
 * subscription with addSubscribe. The view then receives either showList or errorListRequest, and
 * nothing happens if mView is null.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.anchor

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean
import com.fenrivan.miai.mvp_p.contract.mine.anchor.AnchorLiveListContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

class AnchorLiveListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<AnchorLiveListContract.View>(), AnchorLiveListContract.Presenter<AnchorLiveListContract.View> {
    override fun getList(page: Int, pageNum: Int) {
        val map = HashMap<String, Any>()
        map["pageNum"] = pageNum
        map["page"] = page
        // The filter and order values are the same on every call, and only page and pageNum vary.
        // Because the order is descending, results come with the latest signup_end_date first.
        map["identityStatus"] = "1"
        map["orderField"] = "a.signup_end_date"
        map["orderSequence"] = "desc"
        val subscribeWith = retrofitHelper.getLiveList(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<LiveItemBean>(LiveItemBean::class.java) {
                    override fun onSuccess(t: List<LiveItemBean>, hasNextPage: Boolean) {
                        mView?.showList(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }

                })


        addSubscribe(subscribeWith)
    }


}
