/*
 * Loads the current user's matchmaker details and signs the user up for an activity. getInfo reads
 * the matchmaker id from SpConstants.userInfo and drives the view's loading states, while
 * submitActivity wraps its request in a progress dialog. Each call subscribes through
 * RetrofitHelper and registers the subscription with addSubscribe.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakerBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.Auth2Contract

import javax.inject.Inject

class Auth2Presenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<Auth2Contract.View>(), Auth2Contract.Presenter<Auth2Contract.View> {

    override fun getInfo() {
        mView?.showLoading()
        val map = HashMap<String, String>()
        // Either a null userInfo or a null matchmakerUid yields null here. The fallback below
        // turns it into an empty string, because the map holds only non-null Strings.
        var settingMatchMakerUid = SpConstants.userInfo?.matchmakerUid
        if (settingMatchMakerUid == null) {
            settingMatchMakerUid = ""
        }
        map["id"] = settingMatchMakerUid
        val subscribeWith = retrofitHelper.getMatchmakerInfo(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<MatchmakerBean>(MatchmakerBean::class.java) {
                    override fun onSuccess(t: MatchmakerBean) {
                        // complete() runs before showInfo, so the loading state ends before the
                        // data is shown. On failure, only error(message) is called.
                        mView?.complete()
                        mView?.showInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                    }

                })
        addSubscribe(subscribeWith)
    }

    override fun submitActivity(id: String) {
        mView?.showProgressDialog("报名中...")
        val hashMapOf = hashMapOf<String, Any>("activityId" to id)
        val subscribeWith = retrofitHelper.activitySubmit(hashMapOf).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code,message)
                    }

                })
        addSubscribe(subscribeWith)
    }
}
