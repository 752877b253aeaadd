/*
 * Drives a live room screen in two ways: it sends danmu text into a JMessage chat room and loads
 * pages of the room's viewers over HTTP. The danmu path reports each send through the view's
 * success or failure callback. The viewer list goes to showUserList, while a failed list request
 * only shows a toast and calls nothing on the view.
 */
package com.fenrivan.miai.mvp_p.presenter.activity.live

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.mvp_p.contract.activity.live.MiaiLiveContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

class MiaiLivePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<MiaiLiveContract.View>(), MiaiLiveContract.Presenter<MiaiLiveContract.View> {

    override fun sendDanumu(text: String, roomId: Long) {
        // Reuses the local chat-room conversation for roomId, or creates one if none exists. If
        // creation also yields null, nothing is sent and the view gets no callback.
        var conversation: Conversation? = JMessageClient.getChatRoomConversation(roomId);
        if (conversation == null) {
            conversation = Conversation.createChatRoomConversation(roomId);
        }
        if (conversation != null) {
            val textMsg = conversation.createSendTextMessage(text)
            // The callback is attached before sendMessage so the outcome is caught. A responseCode
            // of 0 counts as success, and any other code as failure.
            textMsg.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    LogUtils.d("responseCode :$responseCode  responseMessage:$responseMessage ")
                    if (responseCode == 0) {
                        mView?.sendDanmuSuccess()
                    } else {
                        mView?.sendDanmuFailure()
                    }
                }
            });
            JMessageClient.sendMessage(textMsg);
        }
    }

    /**
     * Builds the same request as LiveUserListPresenter's list: page under "page", pageNumber under
     * "pageNum", and the room under "liveId".
     */
    override fun getUserList(liveId: String, page: Int, pageNumber: Int) {
        val map = hashMapOf<String, Any>(
                "pageNum" to pageNumber,
                "page" to page,
                "liveId" to liveId
        )
        val disposable = retrofitHelper.getLiveUserList(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<LiveUserBean>(LiveUserBean::class.java) {
                    override fun onSuccess(t: List<LiveUserBean>, hasNextPage: Boolean) {
                        mView?.showUserList(t)
                    }

                    // Only a toast is shown here; the view is not told of the failure, so any
                    // refresh state it holds stays as it was.
                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(disposable)
    }
}
