/*
 * Supplies a filter screen with a list of matching users and the available search tags, both
 * fetched through retrofitHelper. Before requesting, getList may replace the caller's "region"
 * entry using SpConstants. It then passes the result to showList, and any failure message to
 * errorListRequest. getSearchTag requests with code "d2" and removes every tag whose code is "sex"
 * before calling showSearchTag. Its failures go to ToastUtils instead of the view. getAdv has an
 * empty body.
 */
package com.fenrivan.miai.mvp_p.presenter.home

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.UserFilterListContract
import java.util.HashMap
import javax.inject.Inject

class UserFilterListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserFilterListContract.View>(), UserFilterListContract.Presenter<UserFilterListContract.View> {
    /**
     * Empty body, so calling it has no effect.
     */
    override fun getAdv() {
    }

    /**
     * This writes into the caller's map. When a location is known and "全国" is not chosen,
     * "region" becomes its CITY, or "" if CITY is null. Otherwise the caller's "region" is left as
     * passed.
     */
    override fun getList(map: HashMap<String, Any>) {
        if(!SpConstants.mUseDefaltCity && SpConstants.mCurrentLocation!=null){
            run { map["region"]=SpConstants.mCurrentLocation?.CITY?:"" }
        }
        val subscriber = retrofitHelper.getMiaiUserList(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MiaiUserInfoBean>(MiaiUserInfoBean::class.java) {
                    // hasNextPage is ignored, so no paging state is kept here. Each result is
                    // handed over as a fresh mutable copy.
                    override fun onSuccess(t: List<MiaiUserInfoBean>, hasNextPage: Boolean) {
                        mView?.showList(t.toMutableList())
                    }
                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }
                }
                )
        addSubscribe(subscriber)
    }

    override fun getSearchTag() {
        val map = hashMapOf<String, Any>("code" to "d2")
        val subscriber = retrofitHelper.getMaiaiFilterInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MatchmakingSearchBean>(MatchmakingSearchBean::class.java) {
                    override fun onSuccess(t: List<MatchmakingSearchBean>, hasNextPage: Boolean) {
                        // The cast assumes the delivered list is already mutable. The removals
                        // below change that same list object.
                        val list = t as MutableList<MatchmakingSearchBean>
                        // Walking from the last index down keeps the indices of items not yet
                        // visited valid after removeAt. For example, codes [sex, age, sex] give:
                        // i=2 removed, i=1 kept, i=0 removed, leaving [age].
                        for (i in list.size - 1 downTo 0) {
                            if (list[i].code == "sex") {
                                list.removeAt(i)
                            }
                        }
                        mView?.showSearchTag(list)
                    }

                    override fun onFailure(code: String, message: String) {
                        // Both code and message go to ToastUtils. The view gets no callback on
                        // failure.
                        ToastUtils.showMessage(code, message)
                    }

                })
        addSubscribe(subscriber)
    }

}
