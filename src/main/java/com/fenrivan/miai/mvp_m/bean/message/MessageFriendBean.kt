package com.fenrivan.miai.mvp_m.bean.message

/**
 * 消息好友聊天记录数据模型bean
 */
data class MessageFriendBean(
        var friendHeadImageUrl: String? = null,
        var friendName: String? = null,
        var friendUid: String? = null,
        var lastDate: String? = null,
        var lastMessageContent: String? = null,
        var unreadMessageCount: Int? = null
)
