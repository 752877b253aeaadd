/*
 * Sends chat-room text messages through JMessageClient and pages the viewer list of a live
 * session. sendDanumu works with the IM SDK directly and only logs the send result. getUserList
 * goes through RetrofitHelper and reports its result to the view or to a toast. The two methods
 * share no state.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.anchor

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.mvp_p.contract.mine.anchor.AnchorLiveContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils

import javax.inject.Inject

class AnchorLivePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<AnchorLiveContract.View>(), AnchorLiveContract.Presenter<AnchorLiveContract.View> {

    override fun sendDanumu(text: String, roomId: Long) {
        // Reuses the local chat-room conversation for roomId if one exists and otherwise creates
        // one, so the first message to a room still has a conversation to be sent in.
        var chatRoomConversation = JMessageClient.getChatRoomConversation(roomId)
        if (chatRoomConversation == null) {
            chatRoomConversation=Conversation.createChatRoomConversation(roomId)
        }
        chatRoomConversation?.let {
            val createSendTextMessage = it.createSendTextMessage(text)
            // The callback is set before sendMessage so that the outcome is captured. It only logs
            // the code and message, and the view is never told whether sending failed.
            createSendTextMessage.onSendCompleteCallback=object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String?) {
                    LogUtils.d("responseCode :$responseCode  responseMessage:$responseMessage ")
                }
            }
            JMessageClient.sendMessage(createSendTextMessage)
        }


    }

    override fun getUserList(liveId: String, page: Int, pageNumber: Int) {
        val map = hashMapOf<String, Any>(
                "pageNum" to pageNumber,
                "page" to page,
                "liveId" to liveId
        )
        val subscribeWith = retrofitHelper.getLiveUserList(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<LiveUserBean>(LiveUserBean::class.java) {
                    override fun onSuccess(t: List<LiveUserBean>, hasNextPage: Boolean) {
                        mView?.showUserList(t)
                    }

                    // Failures go to a toast with the server code and message, so the view gets no
                    // callback on error.
                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code,message)
                    }
                })
        addSubscribe(subscribeWith)
    }


}
