/*
 * Routes app-wide notifications between components through the default RxBus instance, with each
 * kind of event bound to one string tag. For each tag, a subscribe method registers a receiver
 * with a callback that forwards the event to a listener interface or to a concrete activity or
 * adapter. A post method sends the event, and an unsubscribe method unregisters the receiver. Most
 * events carry only a true or a fixed 1 as a marker, while the network, gender tag, city,
 * location-success and login-code events carry their value directly. The two IM events instead
 * park their payload in a shared field before posting, and subscribers read that field when their
 * callback runs.
 */
package com.fenrivan.miai.utils

import cn.jpush.im.android.api.model.Message
import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.NetworkUtils
import com.fenrivan.miai.mvp_m.adapter.home.RvMatchmakingSearchFilterAdapter
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.utils.net.NetChangeCallback

object RxBusManager {
    var TAG: String? = RxBusManager::class.java.simpleName

    /**
     * Tags are the only link between a post and its subscribers, so each subscribe/post pair below
     * uses the same constant and the same payload type.
     */
    const val USER_INFO_CHANGE = "USER_INFO_CHANGE"
    val LOCATION_CHANGE = "LOCATION_CHANGE"
    val AUTH_STATUS_CHANGE = "AUTH_STATUS_CHANGE"
    const val CITY_CHANGE_TO_MAIN = "CITY_CHANGE_TO_MAIN"
    const val LOCATION_MAIN = "LOCATION_MAIN"
    val IM_MESSAGE_NEW = "IM_MESSAGE_NEW"
    val AUTH_IS_ANCHOR = "AUTH_IS_ANCHOR"
    val LIVE_IS_ANCHOR = "LIVE_IS_ANCHOR"
    const val IM_MESSAGE_CHATROOM = "IM_MESSAGE_CHATROOM"

    /**
     * The listener doubles as the RxBus subscriber key, so the same object must later be passed to
     * unSubscribeUserInfoChange to stop delivery.
     */
    fun subscribeUserInfoChange(view: OnUserInfoChangeListener) {
        LogUtils.d("subscribeUserInfoChange")
        RxBus.getDefault().subscribe(view, USER_INFO_CHANGE,
                object : RxBus.Callback<Boolean>() {
                    override fun onEvent(t: Boolean) {
                        view.onUserInfoChange()
                        LogUtils.d(Thread.currentThread().name)
                        LogUtils.d("userinfochange")
                    }
                })
    }

    fun postUserInfoChange() {
        LogUtils.d("postUserInfoChange")
        // The true is only a marker; the subscriber callback calls onUserInfoChange without
        // reading it.
        RxBus.getDefault().post(true, USER_INFO_CHANGE)

    }

    fun unSubscribeUserInfoChange(view: OnUserInfoChangeListener) {
        LogUtils.d("unSubscribeUserInfoChange")
        // Unregistration takes only the subscriber object and no tag, so any other tags this same
        // object subscribed to through this manager are removed as well.
        RxBus.getDefault().unregister(view)
    }

    const val NET_CONNECT = "NET_CONNECT"

    /**
     * The network type posted by postNetChange reaches onNetChange unchanged.
     */
    fun subscribeNetChangeFromCallback(callback: NetChangeCallback) {
        RxBus.getDefault().subscribe(callback, NET_CONNECT,
                object : RxBus.Callback<NetworkUtils.NetworkType>() {
                    override fun onEvent(netWorkType: NetworkUtils.NetworkType) {
                        callback.onNetChange(netWorkType)
                        LogUtils.d("postNetChange")
                    }
                })
    }

    fun unSubscribeNetChangeFromCallback(callback: NetChangeCallback) {
        RxBus.getDefault().unregister(callback)
    }

    fun postNetChange(type: NetworkUtils.NetworkType) {
        LogUtils.d("postNetChange")
        RxBus.getDefault().post(type, NET_CONNECT)
    }



    const val MATCHMAKING_TAG = "MATCHMAKING_TAG"
    fun subscribeTag(adapter: RvMatchmakingSearchFilterAdapter) {
        RxBus.getDefault().subscribe(adapter, MATCHMAKING_TAG,
                object : RxBus.Callback<Int>() {
                    // The event type is nullable, so a null Int is skipped by the let and never
                    // reaches the adapter.
                    override fun onEvent(integer: Int?) {
                        integer?.let { adapter.onGenderChanged(it) }
                    }
                })
    }

    fun unsubscribeTag(adapter: RvMatchmakingSearchFilterAdapter) {

        RxBus.getDefault().unregister(adapter)
    }

    /**
     * The state is delivered as the Int that onGenderChanged receives.
     */
    fun postMatchmakingTagChange(state: Int) {
        RxBus.getDefault().post(state, MATCHMAKING_TAG)
    }

    interface OnUserInfoChangeListener {
        fun onUserInfoChange()
    }


    fun subscribeAuthStatusChange(view: OnAuthStatusChange) {
        RxBus.getDefault().subscribe(view, AUTH_STATUS_CHANGE,
                object : RxBus.Callback<Boolean>() {
                    override fun onEvent(t: Boolean) {
                        view.onStatusChange()
                    }
                })
    }

    fun unSubscribeAuthStatusChange(view: OnAuthStatusChange) {
        RxBus.getDefault().unregister(view)
    }

    fun postAuthStatusChange() {
        RxBus.getDefault().post(true, AUTH_STATUS_CHANGE)
    }

    interface OnAuthStatusChange {
        fun onStatusChange()
    }


    /**
     * Listens on AUTH_IS_ANCHOR, so it fires only for postAnchorStatusChange and not for
     * AUTH_STATUS_CHANGE or LIVE_IS_ANCHOR.
     */
    fun subscribeAnchorStatusChange(view: OnAnchorStatusChange) {
        RxBus.getDefault().subscribe(view, AUTH_IS_ANCHOR,
                object : RxBus.Callback<Boolean>() {
                    override fun onEvent(t: Boolean) {
                        view.onAnchorStatusChange()
                    }
                })
    }

    fun unSubscribeAnchorStatusChange(view: OnAnchorStatusChange) {
        RxBus.getDefault().unregister(view)
    }

    fun postAnchorStatusChange() {
        RxBus.getDefault().post(true, AUTH_IS_ANCHOR)
    }

    interface OnAnchorStatusChange {
        fun onAnchorStatusChange()
    }


    /**
     * Listens on LIVE_IS_ANCHOR, which only postLiveShowStatusChange sends.
     */
    fun subscribeLiveShowStatusChange(view: OnLiveShowStatusChange) {
        RxBus.getDefault().subscribe(view, LIVE_IS_ANCHOR,
                object : RxBus.Callback<Boolean>() {
                    override fun onEvent(t: Boolean) {
                        view.onLiveShowStatusChange()
                    }
                })
    }

    fun unsubscribeLiveShowStatusChange(view: OnLiveShowStatusChange) {
        RxBus.getDefault().unregister(view)
    }

    fun postLiveShowStatusChange() {
        RxBus.getDefault().post(true, LIVE_IS_ANCHOR)
    }

    interface OnLiveShowStatusChange {
        fun onLiveShowStatusChange()
    }



    fun subscribeLocationChange(view: OnLocationChangeListener) {
        LogUtils.d("subscribeLocationChange")
        RxBus.getDefault().subscribe(view, LOCATION_CHANGE,
                object : RxBus.Callback<Boolean>() {
                    override fun onEvent(t: Boolean) {
                        view.onLocationChange()
                    }
                })
    }

    fun unSubscribeLocationChange(view: OnLocationChangeListener) {
        LogUtils.d("unSubscribeLocationChange")
        RxBus.getDefault().unregister(view)
    }

    fun postLocationChange() {
        LogUtils.d("postLocationChange")
        RxBus.getDefault().post(true, LOCATION_CHANGE)
    }

    interface OnLocationChangeListener {
        fun onLocationChange()
    }


    /**
     * The activity itself is the subscriber, and the posted city string is passed on to
     * onCityChange.
     */
    fun subscribeCityChangeToMain(view: MyMainActivity) {
        RxBus.getDefault().subscribe(view, CITY_CHANGE_TO_MAIN,
                object : RxBus.Callback<String>() {
                    override fun onEvent(newCity: String) {
                        view.onCityChange(newCity)
                    }
                })
    }

    /**
     * MyMainActivity subscribes to both CITY_CHANGE_TO_MAIN and LOCATION_MAIN under the same
     * object. Unregistering here, or in unSubscribeLocationSuccessToMain, therefore ends both
     * subscriptions.
     */
    fun unSubscribeCityChangeToMain(view: MyMainActivity) {
        RxBus.getDefault().unregister(view)
    }

    fun postCityChangeToMain(newCity: String) {
        LogUtils.d("postCityChangeToMain")
        RxBus.getDefault().post(newCity, CITY_CHANGE_TO_MAIN)
    }


    fun subscribeLocationSuccessToMain(view: MyMainActivity) {
        RxBus.getDefault().subscribe(view, LOCATION_MAIN,
                object : RxBus.Callback<Boolean>() {
                    override fun onEvent(isLocation: Boolean) {
                        view.locationSuccess(isLocation)
                    }
                })
    }

    fun unSubscribeLocationSuccessToMain(view: MyMainActivity) {
        RxBus.getDefault().unregister(view)
    }

    /**
     * The flag arrives at locationSuccess as its isLocation argument.
     */
    fun postLocationSuccessToMain(isConstraint: Boolean) {
        RxBus.getDefault().post(isConstraint, LOCATION_MAIN)
    }


    fun subscribeImMessageNew(view: OnImMessageNew) {
        LogUtils.d("subscribeImMessageNew")
        RxBus.getDefault().subscribe(view, IM_MESSAGE_NEW,
                object : RxBus.Callback<Int>() {
                    // The Int marker is ignored. The message is taken from mMessage as it stands
                    // when this runs, and nothing is delivered while mMessage is still null.
                    override fun onEvent(type: Int?) {
                        LogUtils.d("RxBus.Callback<Message>")
                        mMessage?.run {
                            view.onImMessageNew(mMessage!!)
                        }
                    }
                })
    }

    fun unSubscribeImMessageNew(view: OnImMessageNew) {
        LogUtils.d("unSubscribeImMessageNew")
        RxBus.getDefault().unregister(view)
    }

    /**
     * Payload slot for IM_MESSAGE_NEW. It is never cleared here, so each post replaces the
     * previous message.
     */
    var mMessage: Message? = null
    fun postImMessageNew(msg: Message) {
        // This must be assigned before the post, because subscribers read this field rather than
        // the posted value.
        mMessage = msg

        RxBus.getDefault().post(1, IM_MESSAGE_NEW)
        LogUtils.d("onImMessageNew")
    }

    interface OnImMessageNew {
        fun onImMessageNew(msg: Message)
    }

    fun subscribeImRoomMsgNew(view: OnImRoomMsgNewListener) {
        LogUtils.d("subscribeImRoomMsgNew")
        RxBus.getDefault().subscribe(view, IM_MESSAGE_CHATROOM,
                object : RxBus.Callback<Int>() {
                    // Before any postImRoomMsgNew, mMessages is null and an empty list is passed
                    // instead, so listeners never receive null.
                    override fun onEvent(flag: Int?) {
                        // Every subscriber gets the list of the latest post.
                        view.onImRoomMsgNew(mMessages ?: ArrayList())
                        LogUtils.d("List<Message>")
                    }
                })
    }

    fun unSubscribeImRoomMsgNew(callback: OnImRoomMsgNewListener) {
        RxBus.getDefault().unregister(callback)
    }

    /**
     * Payload slot for IM_MESSAGE_CHATROOM. Each post overwrites it.
     */
    var mMessages: List<Message>? = null
    fun postImRoomMsgNew(list: List<Message>) {
        // This is set before posting for the same reason as mMessage: the callback reads the
        // field, not the event value.
        mMessages = list
        LogUtils.d("postImRoomMsgNew")
        RxBus.getDefault().post(1, IM_MESSAGE_CHATROOM)
    }

    interface OnImRoomMsgNewListener {
        fun onImRoomMsgNew(msg: List<Message>)
    }
    /**
     * 更新主页显示消息
     */
    const val CODE_HOME_CHANGE_USERINFO = 1
    const val INFO_CHANGED_HOMe = "INFO_CHANGED_HOMe"

    const val CODE_HOME_CHANGE_NOTICE = 2

    /**
     * 微信登录成功
     */
    const val WX_LOGIN_SUCCESS = "WX_LOGIN_SUCCESS"

    /**
     * 订单状态变化
     */
    const val ORDER_STATE = "ORDER_STATE"
    /**
     * 支付状态
     */
    const val PAY_STATE = "PAY_STATE"

    /**
     * The WeChat login code sent by postRequestWxAccreditSuccess is handed to the activity's
     * requestWxAccreditResult.
     */
    fun subscribeLoginActivity(view: LoginActivity) {
        RxBus.getDefault().subscribe(view, WX_LOGIN_SUCCESS,
                object : RxBus.Callback<String>() {
                    override fun onEvent(code: String) {
                        view.requestWxAccreditResult(code)
                    }
                })
    }

    fun unSubscribeLoginActivity(view: LoginActivity) {
        RxBus.getDefault().unregister(view)
    }

    /**
     * The code string itself is the event, unlike the marker-only posts above.
     */
    fun postRequestWxAccreditSuccess(code: String) {
        RxBus.getDefault().post(code, WX_LOGIN_SUCCESS)
    }
}
