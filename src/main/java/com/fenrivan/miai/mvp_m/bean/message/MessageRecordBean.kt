/*
 * Holds one chat message record whose type doubles as its list item type, letting a multi-type
 * adapter pick layouts for own versus incoming messages.
 */
package com.fenrivan.miai.mvp_m.bean.message

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MessageRecordBean(
    var createDate: String? = null,
    var messageContent: String? = null,
    var messageId: String? = null,
    var receiverUid: String? = null,
    /*0-正常；1-发送中；2-发送失败*/
    var sendStatus: Int = SEND_STATUS_NORMAL,
    var messageSendId: String? = null,
    var senderUid: String? = null,
    /*1-我；2-他人*/
    var type: Int = TYPE_MY
) : MultiItemEntity {
    companion object {
        val SEND_STATUS_NORMAL = 0//正常状态
        /**
         * Private setters mean only this companion can reassign these codes.
         */
        var SEND_STATUS_SENDING = 1//发送中
            private set
        var SEND_STATUS_FAILURE = 2//发送失败
            private set

        var TYPE_MY = 1//发送向别人，或者别人接受的消息
            private set

        var TYPE_OTHER = 2//别人发过来，或者对方发送来的消息
            private set
    }

    /**
     * Returns type unchanged, so TYPE_MY (1) and TYPE_OTHER (2) become the adapter's view types.
     */
    override fun getItemType(): Int {
        return type
    }
}
