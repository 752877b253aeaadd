/*
 * Declares a chat contract covering sending, paged record loading, message state updates and chat
 * info. Its View shows records, per-message send outcomes and chat info, and also takes the
 * refresh and load-more role.
 */
package com.fenrivan.miai.mvp_p.contract.message

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.message.MessageChatInfo
import com.fenrivan.miai.mvp_m.bean.message.MessageRecordBean

class MessageSendContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        /**
         * The id parameter matches the id that sendMessageSuccess and sendMessageFailure carry, so
         * an implementation can pass it back to mark which message finished.
         */
        fun sendMessage(friendUid: String, messageContent: String, id: String)

        fun getRecord(friendUid: String, fristSearchDate: String, page: Int, pageNum: Int, myUid: String)

        fun updateMsgState(msgId: String)

        fun getChatInfo(frendUid: String)
    }

    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        /**
         * hasNextPage comes with each page so the view can tell whether more records remain.
         */
        fun showRecord(list: List<MessageRecordBean>, hasNextPage: Boolean)

        fun sendMessageSuccess(id: String)

        fun sendMessageFailure(id: String)

        fun updateMsgStateSuccess()

        fun showChatInfo(bean: MessageChatInfo)
    }
}
