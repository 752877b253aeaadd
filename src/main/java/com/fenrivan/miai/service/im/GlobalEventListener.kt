package com.fenrivan.miai.service.im

import android.content.Context

import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent
import cn.jpush.im.android.api.event.CommandNotificationEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.MessageRetractEvent
import cn.jpush.im.android.api.event.NotificationClickEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.Message

import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager

/**
 * 全局 IM 事件监听 Class.
 */
class GlobalEventListener(private val appContext: Context) {

    /**
     * 此方法是通知栏消息点击的回调，详见 {@link cn.jpush.im.android.api.event.NotificationClickEvent}.
     *
     * @param event 通知栏消息点击的事件
     */
    fun onEvent(event: NotificationClickEvent) {
        LogUtils.d(event.toString())
        val msg = event.message
        jumpToActivity(msg)
    }

    /**
     * 此方法是在线消息接收的回调，详见 {@link cn.jpush.im.android.api.event.MessageEvent}.
     *
     * @param event 消息事件
     */
    fun onEvent(event: MessageEvent) {
        // Receives the same MessageEvent as onEventMainThread below, but this variant only logs
        // and forwards nothing.
        LogUtils.d("onEvent MessageEvent" + event.message.toString())
    }

    /**
     * 此方法是在线消息接收的回调，详见 {@link cn.jpush.im.android.api.event.MessageEvent}.
     *
     * @param event 消息事件
     */
    fun onEventMainThread(event: MessageEvent) {
        LogUtils.d("onEventMainThread MessageEvent" + event.message.toString())
        // This is the only handler in this class that passes MessageEvent messages on to
        // RxBusManager.
        RxBusManager.postImMessageNew(event.message)
    }

    /**
     * 此方法是在线消息接收的回调，详见 {@link cn.jpush.im.android.api.event.ChatRoomMessageEvent}.
     *
     * @param event 聊天室消息事件
     */
    fun onEvent(event: ChatRoomMessageEvent) {
        // getMessages() returns a list, so one log line can cover several chat-room messages.
        LogUtils.d("onEvent ChatRoomMessageEvent" + event.getMessages().toString())
    }

    /**
     * 此方法是在线消息接收的回调，详见 {@link cn.jpush.im.android.api.event.ChatRoomMessageEvent}.
     *
     * @param event 聊天室消息事件
     */
    fun onEventMainThread(event: ChatRoomMessageEvent) {
        LogUtils.d("onEventMainThread ChatRoomMessageEvent" + event.getMessages().toString())
        // The whole list is posted in one call, not one post per message.
        RxBusManager.postImRoomMsgNew(event.getMessages())
    }

    /**
     * 离线消息接收的回调，详见 {@link cn.jpush.im.android.api.event.OfflineMessageEvent}.
     *
     * @param event 离线消息事件
     */
    fun onEvent(event: OfflineMessageEvent) {
    }

    /**
     * 透传命令事件回调，详见 {@link cn.jpush.im.android.api.event.CommandNotificationEvent}.
     *
     * @param event 透传命令推送事件
     */
    fun onEvent(event: CommandNotificationEvent) {
        LogUtils.d("onEvent CommandNotificationEvent")
    }

    /**
     * 聊天室通知事件回调，详见 {@link cn.jpush.im.android.api.event.ChatRoomNotificationEvent}.
     *
     * @param event 聊天室通知事件
     */
    fun onEvent(event: ChatRoomNotificationEvent) {
        LogUtils.d(event.toString())
    }


    /**
     * 聊天室通知事件回调，详见 {@link cn.jpush.im.android.api.event.ChatRoomNotificationEvent}.
     *
     * @param event 聊天室通知事件
     */
    fun onEventMainThread(event: ChatRoomNotificationEvent) {
        // Like the variant above, this only logs, so chat-room notifications never reach
        // RxBusManager.
        LogUtils.d("onEventMainThread ChatRoomNotificationEvent")
    }


    /**
     * 消息漫游撤回事件回调，详见 {@link cn.jpush.im.android.api.event.MessageRetractEvent}.
     *
     * @param event 消息撤回事件
     */
    fun onEventMainThread(event: MessageRetractEvent) {
        // Retractions are only logged and are not posted to RxBusManager.
        LogUtils.d("onEventMainThread MessageRetractEvent")
    }


    /**
     * Receives the message of a tapped notification from onEvent(NotificationClickEvent).
     */
    private fun jumpToActivity(msg: Message) {
    }
}
