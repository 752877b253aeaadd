/*
 * Pairs a friend and me, each nullable, with a search date string.
 */
package com.fenrivan.miai.mvp_m.bean.message

/**
 * 聊天消息总数据bean

 */
data class MessageChatInfo(
        var friend: FriendInfo? = null,
        var fristSearchDate: String? = null,
        var me: FriendInfo? = null
) {
    /**
     * All three fields are required non-null strings with no defaults.
     */
    data class FriendInfo(
            var headImageUrl: String,
            var name: String,
            var uid: String
    )
}
