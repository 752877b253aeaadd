/*
 * Fetches one page of live rooms, filtered by identityStatus "0" and sorted by a.signup_end_date
 * descending. It hands the list to the view, or the error message on failure. A region filter is
 * added when the user is not on the default city.
 */
package com.fenrivan.miai.mvp_p.presenter.activity.live

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.activity.live.MiaiLiveListContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class MiaiLiveListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<MiaiLiveListContract.View>(),MiaiLiveListContract.Presenter<MiaiLiveListContract.View>  {

    //获取所有直播间
    override fun getList(page: Int, pageNum: Int) {

        // The map is typed as a mutable HashMap so the optional region key can be added after
        // construction.
        val map : HashMap<String,Any> = hashMapOf(
                "pageNum" to pageNum,
                "page" to page,
                "identityStatus" to "0",
                "orderField" to "a.signup_end_date",
                "orderSequence" to "desc"
        )

        // When mUseDefaltCity is false, region is set to the current city name, or to an empty
        // string if that name is null. When it is true, no region key is sent at all.
        if (!SpConstants.mUseDefaltCity){
            map["region"] = SpConstants.mCurrentCityName ?:""
        }

        val disposable = retrofitHelper.getLiveList(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<LiveItemBean>(LiveItemBean::class.java){
                    // hasNextPage is ignored here; the view only gets the page's items.
                    override fun onSuccess(t: List<LiveItemBean>, hasNextPage: Boolean) {
                        mView?.showList(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }
                })
        addSubscribe(disposable)
    }
}
