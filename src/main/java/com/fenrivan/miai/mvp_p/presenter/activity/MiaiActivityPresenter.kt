/*
 * Backs the activity list screen: it signs up for an activity and requests pages of activities
 * sorted by sign-up end date in descending order, filtered by the chosen city unless the default
 * city is in use. Both requests go through rxSchedulerHelper, report to mView, and are registered
 * with addSubscribe. Along with each page, the view receives the index of an item to select, which
 * only the first page computes.
 */
package com.fenrivan.miai.mvp_p.presenter.activity

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityListContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import java.util.HashMap
import javax.inject.Inject

class MiaiActivityPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MiaiActivityListContract.View>(), MiaiActivityListContract.Presenter<MiaiActivityListContract.View> {

    override fun submit(id: String) {
        // The dialog is closed on both success and failure before the view or a toast is notified.
        mView?.showProgressDialog("报名中...")
        val map = hashMapOf<String, Any>()
        map.put("activityId", id)
        val subscriber = retrofitHelper.activitySubmit(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }

                })
        addSubscribe(subscriber)
    }

    override fun getList(pageNum: Int, page: Int) {

        val map = HashMap<String, Any>()
        // All paging values are sent as strings under the keys the request map carries to
        // getActivityList.
        map["page"] = page.toString()
        map["pageNum"] = pageNum.toString()
        map["orderField"] = "a.signup_end_date"
        map["orderSequence"] = "desc"
        // region is added only when the user has not kept the default city; a null city name sends
        // an empty region.
        if (!SpConstants.mUseDefaltCity) {
            map["region"] = SpConstants.mCurrentCityName ?: ""
        }

        val subscriber = retrofitHelper.getActivityList(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MatchmakingActivityBean>(MatchmakingActivityBean::class.java) {
                    override fun onSuccess(t: List<MatchmakingActivityBean>, hasNextPage: Boolean) {
                        LogUtils.d(t.toString())
                        // On the first page, find the position of the first item whose status is "0"
                        var select = -1
                        // For example, statuses "1", "1", "0", "0" give select 2. With no "0"
                        // status, or on any page after the first, select stays -1.
                        if (page == 1) {
                            var i = 0
                            val size = t.size
                            while (i < size) {
                                if (t.get(i).getSTAUTS() != "0") {
                                    i++
                                    continue
                                }
                                select = i
                                break
                            }
                            // On page 1 the offset (page - 1) * pageNum is 0, so select remains
                            // the index within this page, and -1 stays -1.
                            select = (page - 1) * pageNum + select
                        }


                        // The list is handed over as a mutable copy together with select.
                        mView?.showList(t.toMutableList(), select)
                    }

                    override fun onFailure(code: String, message: String) {
                        // Failures go to errorListRequest with the message only; the code is not
                        // passed on.
                        mView?.errorListRequest(message)
                    }

                })
        addSubscribe(subscriber)
    }
}
