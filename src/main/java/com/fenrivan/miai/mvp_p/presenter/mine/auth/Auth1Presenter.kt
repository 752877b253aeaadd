/*
 * Submits user profile data and loads the tag options used for searching, reporting each result to
 * the view. Both calls build a request through RetrofitHelper, subscribe with a base subscriber
 * that splits success from failure, and register the subscription with addSubscribe. Errors from
 * either call show as a toast with the code and message.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.Auth1Contract

import javax.inject.Inject

class Auth1Presenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<Auth1Contract.View>(), Auth1Contract.Presenter<Auth1Contract.View> {
    override fun submit(map: HashMap<String, Any>) {
        // The dialog opened here is closed in both onSuccess and onFailure. Each path must keep
        // its hideProgressDialog call, or the dialog stays up.
        mView?.showProgressDialog("提交中...")
        // The caller's map is sent unchanged. The response body is typed as Any and never read, so
        // only success or failure matters.
        val subscribeWith = retrofitHelper.saveUserInfo(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<Any>(Any::class.java) {
                    override fun onSuccess(t: Any) {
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

    override fun getSearchTag() {
        // The filter set is chosen by the fixed code "d2", and the page flag from the list
        // subscriber is dropped.
        val hashMapOf = hashMapOf<String, Any>("code" to "d2")
        val map = retrofitHelper.getMaiaiFilterInfo(hashMapOf)
        val subscribeWith = map.compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MatchmakingSearchBean>(MatchmakingSearchBean::class.java) {
                    override fun onSuccess(t: List<MatchmakingSearchBean>, hasNextPage: Boolean) {
                        mView?.showSearchTag(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code,message)
                    }

                })
        addSubscribe(subscribeWith)
    }
}
