/*
 * Sends share records to the server through RetrofitHelper. One method records a share between a
 * matchmaker and a single user. The other records an activity share with the current user as
 * forwarder. Each call builds a fresh parameter map, runs the request through rxSchedulerHelper
 * and registers the subscription with addSubscribe. Both outcomes are ignored, so the view never
 * learns whether recording worked.
 */
package com.fenrivan.miai.mvp_p.presenter.app

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.app.ShareContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import javax.inject.Inject

/**

 *@description:分享业务逻辑处理Presenter
 */
class SharePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ShareContract.View>() , ShareContract.Presenter<ShareContract.View> {

    override fun saveUserShareRecord(matchmakerId:String,userId:String) {
        val map = HashMap<String, Any>()
        map["matchmakerUid"] = matchmakerId
        map["singlerUid"] = userId

        val subscribe = retrofitHelper.saveUserShareRecord(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseEmptySubscriver(){
                // The failure and success handlers are both empty, so errors are dropped silently
                // and callers get no result.
                override fun onFailure(code: String, message: String) {
                }

                override fun onSuccess(t: HttpReponseEmpty) {
                }
            } )
        addSubscribe(subscribe)
    }

    override fun saveActiviityShareRecord(sourceUid: String,aid:String) {
        val map = HashMap<String,Any>()
        map["sourceUid"] = sourceUid
        // With no stored user info, the forwarder id is sent as an empty string and the request
        // still goes out.
        map["forwardUid"] = SpConstants.getUserInfo()?.uid ?: ""
        map["aid"] = aid
        map["appCode"] = "d2"
        val subscribe = retrofitHelper.saveArticleShareRecord(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseEmptySubscriver(){
                override fun onFailure(code: String, message: String) {
                }

                override fun onSuccess(t: HttpReponseEmpty) {
                }
            } )
        addSubscribe(subscribe)



    }


}
