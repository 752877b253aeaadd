/*
 * Loads one user's detail by id through retrofitHelper, hands it to the view, and then builds a
 * list of icon-and-label rows from its non-empty fields for the view. getDetail shows loading and
 * sends a map holding only "id". On success it calls complete, then showDetail, then parseData. On
 * failure it passes only the message to error. Both getDetail and parseData pass their
 * subscription to addSubscribe. likeUser makes no request.
 */
package com.fenrivan.miai.mvp_p.presenter.home

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.fenrivan.miai.R
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingDetailBaseInfoBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoDetailBean
import com.fenrivan.miai.mvp_p.contract.home.UserDetailContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class UserDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserDetailContract.View>(), UserDetailContract.Presenter<UserDetailContract.View> {
    /**
     * The id is not used. On a non-null view this reports likeSuccess at once, without any network
     * call.
     */
    override fun likeUser(id: String) {

        mView?.likeSuccess()
    }

    override fun getDetail(id: String) {
        mView?.showLoading()
        val map = HashMap<String, String>()
        // The request map carries exactly one entry, keyed "id".
        map["id"] = id
        val subscriber = retrofitHelper.getMiaiUserInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<MiaiUserInfoDetailBean>(MiaiUserInfoDetailBean::class.java) {
                    override fun onSuccess(t: MiaiUserInfoDetailBean) {
                        mView?.complete()
                        mView?.showDetail(t)
                        // parseData runs after showDetail, so the view receives the base-info rows
                        // only after the main detail has been shown.
                        parseData(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        // The failure code is dropped. Only the message reaches the view.
                        mView?.error(message)
                    }
                }
                )
        addSubscribe(subscriber)
    }

    /**
     * Rows are appended in a fixed order: profession, regionName, income, marital, children,
     * smoke, drink, housing, car, insurance. A field that is null or "" gets no row. For example,
     * a bean with only income and car set yields two rows, income then car. The marital and
     * children rows share the same icon.
     */
    fun parseData(bean: MiaiUserInfoDetailBean) {
        val baseInfos = ArrayList<MatchmakingDetailBaseInfoBean>()
        // The list is filled inside the create block. It reaches the view through the Consumer
        // below, which captures the same list.
        val disposable = Observable.create(ObservableOnSubscribe<Boolean> {
            if (!bean?.profession.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.love_icon_zhiye,
                        "职业：" + (bean?.profession ?: "暂无")))
            }
            if (!bean?.regionName.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.love_icon_adress,
                        "长居地：" + (bean?.regionName ?: "暂无")))
            }
            if (!bean?.income.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.love_icon_shouru,
                        "月收入：" + (bean?.income ?: "暂无")))
            }
            if (!bean?.marital.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.love_icon_zhuangtai,
                        "婚姻状态：" + (bean?.marital ?: "暂无")))
            }
            if (!bean?.children.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.love_icon_zhuangtai,
                        "有无子女：" + (bean?.children ?: "暂无")))
            }
            if (!bean.smoke.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.xiangyan,
                        "是否抽烟：" + (bean?.smoke ?: "暂无")))
            }
            if (!bean.drink.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.jiu,
                        "是否喝酒：" + (bean?.drink ?: "暂无")))
            }
            if (!bean.housing.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.fangzi,
                        "住房情况：" + (bean?.housing ?: "暂无")))
            }
            if (!bean.car.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.cheiz,
                        "有车情况：" + (bean?.car ?: "暂无")))
            }
            if (!bean.insurance.isNullOrEmpty()) {
                baseInfos!!.add(MatchmakingDetailBaseInfoBean(R.drawable.love_icon_time,
                        "保险：" + (bean?.insurance ?: "暂无")))
            }
            // Emits true once and never calls onComplete. The Consumer therefore runs a single
            // time per parseData call.
            it.onNext(true)
        })
                .compose(rxSchedulerHelper2())
                .subscribe(Consumer {
                    // The emitted Boolean is ignored. Only the side effect of the filled list
                    // matters here.
                    mView?.showBaseInfoList(baseInfos)
                })
        addSubscribe(disposable)
    }

}
