/*
 * Loads one page of the message friend list and forwards the result to the view. getFriends puts
 * the paging values into an argument map, calls RetrofitHelper.getMessageFriends and applies the
 * shared scheduler transformer. A BasePageListSubscriver then parses the response into
 * MessageFriendBean items. Success hands the list to showFriends and failure hands only the
 * message text to errorListRequest; the subscription is registered with the presenter base.
 */
package com.fenrivan.miai.mvp_p.presenter.message

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.message.MessageFriendBean
import com.fenrivan.miai.mvp_p.contract.message.MessageHomeContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

/**
 *
 * @ProjectName:    MiAi
 * @Package:        com.fenrivan.miai.mvp_p.presenter.message
 * @ClassName:      MessageHomePresenter
 * @description:     消息首页presenter
 */
class MessageHomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MessageHomeContract.View>(), MessageHomeContract.Presenter<MessageHomeContract.View> {
    /**
     * 获取好友列表
     *
     * @param page
     * @param pageNum
     */
    override fun getFriends(page: Int, pageNum: Int) {
        // The keys "page" and "pageNum" are the request parameter names, and the values are sent
        // exactly as they are passed in.
        val args = hashMapOf<String, Any>(
                Pair("page", page),
                Pair("pageNum", pageNum)
        )
        retrofitHelper.getMessageFriends(args)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MessageFriendBean>(MessageFriendBean::class.java) {
                    // Only the parsed list reaches the view here, so the hasNextPage flag from the
                    // paging response is not passed on.
                    override fun onSuccess(t: List<MessageFriendBean>, hasNextPage: Boolean) {
                        mView?.showFriends(t)
                    }

                    // The error code is dropped here, and only the message text is shown through
                    // the view.
                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }

                })
                .apply {
                    // apply returns the subscriber itself, so the object that subscribeWith
                    // produced is the one registered for later disposal.
                    addSubscribe(this)
                }
    }

}
