/*
 * Backs a one-to-one chat screen with four requests through RetrofitHelper: opening the channel
 * for a friend, paging message history, sending a message and updating a message's status. Each
 * builds a string-keyed argument map and applies the shared scheduler transformer. A typed
 * subscriber from the base package parses each reply and calls back into the view. Every
 * subscription is registered with the presenter base. History records are tagged as mine or the
 * other person's before the view receives them.
 */
package com.fenrivan.miai.mvp_p.presenter.message

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.message.MessageChatInfo
import com.fenrivan.miai.mvp_m.bean.message.MessageRecordBean
import com.fenrivan.miai.mvp_p.contract.message.MessageSendContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

/**
 *
 * @ProjectName:    MiAi
 * @Package:        com.fenrivan.miai.mvp_p.presenter.message
 * @ClassName:      MessageSendPresenter
 */
class MessageSendPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MessageSendContract.View>(), MessageSendContract.Presenter <MessageSendContract.View>{
    override fun getChatInfo(friendUid: String) {
        val args = hashMapOf<String, Any>(
                Pair("friendUid",friendUid)
        )
        // initializeChannel is sent only the friend's uid, and the MessageChatInfo it returns goes
        // straight to showChatInfo.
        retrofitHelper.initializeChannel(args)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<MessageChatInfo>(MessageChatInfo::class.java) {
                    override fun onSuccess(t: MessageChatInfo) {
                        mView?.showChatInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        // A failure is reported through a toast only, and the view gets no
                        // callback.
                        ToastUtils.showMessage(code,message)
                    }

                })
                .apply {
                    addSubscribe(this)
                }
    }

    /**
     * myUid is not sent to the server; it is used only to sort the returned records by sender.
     */
    override fun getRecord(friendUid: String, fristSearchDate: String, page: Int, pageNum: Int,myUid :String) {
        // The key "fristSearchDate" is spelled exactly as written here, and the server expects
        // that spelling.
        val args = hashMapOf<String, Any>(
                Pair("friendUid",friendUid),
                Pair("fristSearchDate",fristSearchDate),
                Pair("page",page),
                Pair("pageNum",pageNum)
        )
        retrofitHelper.getChannelMessageList(args)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MessageRecordBean>(MessageRecordBean::class.java){
                    override fun onSuccess(t: List<MessageRecordBean>, hasNextPage: Boolean) {
                        // The type field of each record is set in place before the list reaches
                        // the view. For example, with myUid "u1", a record whose senderUid is "u1"
                        // becomes TYPE_MY and any other sender becomes TYPE_OTHER.
                        for (item in t)
                        {
                            if(item.senderUid==myUid)
                            {
                                item.type=MessageRecordBean.TYPE_MY
                            }else{
                                item.type=MessageRecordBean.TYPE_OTHER
                            }
                        }
                        // hasNextPage is passed on, so the view can decide whether to request the
                        // next page.
                        mView?.showRecord(t,hasNextPage)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }

                })
                .apply {
                    addSubscribe(this)
                }
    }

    /**
     * id is never sent to the server; it is a local key that is echoed back, so the view can tell
     * which pending message succeeded or failed.
     */
    override fun sendMessage(friendUid: String, messageContent: String, id: String) {
        val args = hashMapOf<String, Any>(
                Pair("friendUid",friendUid),
                Pair("messageContent",messageContent)
        )
        retrofitHelper.sendMessage(args)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseEmptySubscriver(){
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.sendMessageSuccess(id)
                    }

                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code,message)
                        // A toast is shown first, and then the view is told which local message id
                        // failed, so it can mark that message.
                        mView?.sendMessageFailure(id)
                    }

                })
                .apply { addSubscribe(this) }
    }

    /**
     * Only the message id is sent, under the key "messageId"; a successful update calls
     * updateMsgStateSuccess with no data.
     */
    override fun updateMsgState(msgId: String) {
        val args = hashMapOf<String, Any>(
                Pair("messageId",msgId)
        )
        retrofitHelper.updateMessageStatus(args)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.updateMsgStateSuccess()
                    }

                    override fun onFailure(code: String, message: String) {

                    }

                })
                .apply {
                    addSubscribe(this)
                }
    }


}
