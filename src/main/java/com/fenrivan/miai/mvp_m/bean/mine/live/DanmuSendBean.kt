package com.fenrivan.miai.mvp_m.bean.mine.live

import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.Message
import com.google.gson.Gson

/**
 * 描述：弹幕发送对象实体
 */
data class DanmuSendBean(
        var content:String?=null,
        var name:String?=null,
        var userId:String?=null,
        var type:Int?=null

) {

    companion object {
        /**
         * Distinct codes 1 to 5; type itself defaults to null, not one of these.
         */
        val TYPE_DANMU: Int = 1
        val TYPE_NOTICE: Int = 2
        val TYPE_JOIN: Int = 3
        val TYPE_USER: Int = 4
        val TYPE_ANCHOR: Int = 5

        private val gson = Gson()

        /**
         * The bean a room message holds as JSON text, or null for a message that is not danmu
         * JSON text.
         */
        fun fromRoomMessage(message: Message): DanmuSendBean? = try {
            gson.fromJson((message.content as? TextContent)?.text, DanmuSendBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
