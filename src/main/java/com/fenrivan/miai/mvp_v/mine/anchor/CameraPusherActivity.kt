/*
 * Runs the anchor's live broadcast. Once camera, microphone and storage permissions are granted,
 * initLive creates the TXLivePusher, previews the camera into tcvv_cp, enters the chat room,
 * subscribes to its messages and asks the presenter for the viewer list. mIsPushing is the one
 * publish flag: startPushing, stopPushing, the back press, network errors and onDestroy all read
 * or set it. Each start or stop also sends an anchor-type JSON message to the room. Incoming
 * danmu, join and notice messages are appended to mDamuData, and the list scrolls to the newest
 * one.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.Manifest
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.model.Message

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.live.RvDanmuAdapter
import com.fenrivan.miai.mvp_m.bean.mine.live.DanmuSendBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.mvp_p.contract.mine.anchor.AnchorLiveContract
import com.fenrivan.miai.mvp_p.presenter.mine.anchor.AnchorLivePresenter
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.google.gson.Gson
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher

import kotlinx.android.synthetic.main.activity_camera_pusher.*

/**
 * The anchor's broadcast through the LiteAV pusher: camera preview, publishing to "push_url", the
 * chat room "room_id" whose danmu are shown to the anchor, and a screenshot share. Starting and
 * stopping also tell the viewers in the room ("open" / "close").
 */
class CameraPusherActivity : BaseInjectActivity<AnchorLivePresenter>(), AnchorLiveContract.View,
        RxBusManager.OnImRoomMsgNewListener, ITXLivePushListener {

    override fun getMLayoutId() = R.layout.activity_camera_pusher

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    // Attaching this activity as the presenter's view is what lets results, such as the viewer
    // list, come back through showUserList.
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    // Null when the intent has no "push_url"; startPushing then passes "" to the pusher.
    var mPushUrl: String? = null
    var mRoomId: Long = 0
    var mLiveId: String? = null
    var mLivePusher: TXLivePusher? = null
    // Background music state read by CameraPusherBgmCompleteRunnable.
    var mBGMURL: String? = null
    var mBGMLoopTimes: Int = 0
    var mBGMIsOnline: Boolean = false
    // Set true before startPusher and false before stopPusher, so every check sees the intended
    // state even while the pusher call is still running.
    var mIsPushing = false
    var mBeautyEnable = false
    // Backs mDamuAdapter directly: onImRoomMsgNew adds to this list, then notifies the adapter.
    var mDamuData: MutableList<DanmuSendBean> = mutableListOf()
    var mDamuAdapter: RvDanmuAdapter? = null
    var handler = Handler(CameraPusherHandlerCallback)

    // A missing "room_id" leaves mRoomId at 0. A missing "live_id" stays null and is replaced by
    // "" when the viewer list is requested.
    override fun initVariables() {
        super.initVariables()
        mPushUrl = intent.getStringExtra("push_url")
        mRoomId = intent.getLongExtra("room_id", 0)
        mLiveId = intent.getStringExtra("live_id")
    }

    override fun initWidget() {
        super.initWidget()
        // Keeps the display from sleeping while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mDamuAdapter = RvDanmuAdapter(R.layout.item_danmu_list, mDamuData)
        // stackFromEnd fills the list from the bottom, so a few messages sit at the bottom like a
        // chat.
        rv_ml_danmu.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        rv_ml_danmu.adapter = mDamuAdapter
        // Only the back button is wired before permissions, so the user can still leave if they
        // refuse; every other control is wired in initLive.
        clickViewListener(iv_back, this)
        // initLive runs only on grant. On reject or onDoutAsk there is just a toast: mLivePusher
        // stays null and the other buttons never get listeners.
        checkPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionHelper.OnPermissionListener {
            override fun onGranted() {
                initLive()
            }

            override fun onReject() {
                showToast("直播需要授权相关权限")
            }

            override fun onDoutAsk() {
                showToast("直播需要授权相关权限")
            }
        })
    }

    fun initLive() {
        mLivePusher = TXLivePusher(this)
        mLivePusher?.setConfig(TXLivePushConfig())
        mLivePusher?.setPushListener(this)
        // Only completion is acted on, and it is moved to the UI thread before
        // CameraPusherBgmCompleteRunnable runs; start and progress are ignored.
        mLivePusher?.setBGMNofify(object : TXLivePusher.OnBGMNotify {
            override fun onBGMStart() {}
            override fun onBGMProgress(progress: Long, duration: Long) {}
            override fun onBGMComplete(err: Int) {
                runOnUiThread(CameraPusherBgmCompleteRunnable(this@CameraPusherActivity))
            }
        })
        mLivePusher?.startCameraPreview(tcvv_cp)
        ChatRoomManager.enterChatRoom(mRoomId, CameraPusherDanmuCallback())
        RxBusManager.subscribeImRoomMsgNew(this)
        // Requests page 1 with size 1000, so the count shown by showUserList is capped at 1000.
        mPresenter.getUserList(mLiveId ?: "", 1, 1000)
        clickViewListener(pusher_btn_start, this)
        clickViewListener(rtv_cp_start, this)
        clickViewListener(pusher_btn_switch_camera, this)
        clickViewListener(pusher_btn_beauty, this)
        clickViewListener(pusher_btn_screenshot, this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // pusher_btn_start toggles publishing. rtv_cp_start can only start, and startPushing
            // hides it.
            R.id.pusher_btn_start -> if (mIsPushing) stopPushing() else startPushing()
            R.id.rtv_cp_start -> if (!mIsPushing) startPushing()
            R.id.pusher_btn_switch_camera -> mLivePusher?.switchCamera()
            R.id.pusher_btn_beauty -> {
                mBeautyEnable = !mBeautyEnable
                pusher_btn_beauty.setBackgroundResource(if (mBeautyEnable) R.drawable.lvb_beauty else R.drawable.lvb_beauty_unselect)
                // Switching the filter off passes all zeros; switching it on passes a fixed set of
                // levels.
                if (mBeautyEnable) mLivePusher?.setBeautyFilter(0, 5, 3, 2) else mLivePusher?.setBeautyFilter(0, 0, 0, 0)
            }
            // Saving the snapshot bitmap runs on AsyncTask's background executor, not the UI
            // thread.
            R.id.pusher_btn_screenshot -> mLivePusher?.snapshot { bmp -> AsyncTask.execute(CameraPusherSaveRunnable(this, bmp)) }
            // Routed through onBackPressed so the stop-confirmation dialog applies here too.
            R.id.iv_back -> onBackPressed()
        }
    }

    // Starts publishing to mPushUrl, swaps the button icon to "stop", hides the large start button
    // and sends "open" to the room.
    fun startPushing() {
        mIsPushing = true
        mLivePusher?.startPusher(mPushUrl ?: "")
        pusher_btn_start.setBackgroundResource(R.mipmap.pusher_stop)
        rtv_cp_start.visibility = View.GONE
        showToast("开始直播")
        sendAnchorState("open")
    }

    // Mirror of startPushing: stops publishing, restores both start buttons and sends "close" to
    // the room.
    fun stopPushing() {
        mIsPushing = false
        mLivePusher?.stopPusher()
        pusher_btn_start.setBackgroundResource(R.mipmap.pusher_start)
        rtv_cp_start.visibility = View.VISIBLE
        showToast("停止直播")
        sendAnchorState("close")
    }

    private fun sendAnchorState(state: String) {
        // The JSON carries the state as its text with TYPE_ANCHOR. onImRoomMsgNew accepts only
        // danmu, join and notice types, so these messages never enter the anchor's own list.
        mPresenter.sendDanumu(Gson().toJson(DanmuSendBean(state, type = DanmuSendBean.TYPE_ANCHOR)), mRoomId)
    }

    override fun onPushEvent(event: Int, bundle: Bundle?) {
        // Only a network disconnect during publishing is handled. The mIsPushing check stops a
        // second disconnect event from sending another "close".
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT && mIsPushing) {
            showToast("网络断开，直播已停止")
            stopPushing()
        }
    }

    override fun onNetStatus(bundle: Bundle?) {
    }

    // Adds the whole batch first, then notifies the adapter once. The scroll is posted so it runs
    // after the new items are laid out.
    override fun onImRoomMsgNew(msg: List<Message>) {
        msg.forEach {
            // Only text content whose text parses as JSON for a DanmuSendBean is shown.
            val bean = DanmuSendBean.fromRoomMessage(it) ?: return@forEach
            if (bean.type == DanmuSendBean.TYPE_DANMU || bean.type == DanmuSendBean.TYPE_JOIN || bean.type == DanmuSendBean.TYPE_NOTICE) {
                mDamuData.add(bean)
            }
        }
        mDamuAdapter?.notifyDataSetChanged()
        // The size check avoids scrolling to position -1 when the list is empty.
        rv_ml_danmu.post { if (mDamuData.size > 0) rv_ml_danmu.scrollToPosition(mDamuData.size - 1) }
    }

    override fun showUserList(list: List<LiveUserBean>) {
        // Shows, for example, "观众 12" for a list of 12 viewers.
        tv_cp_user_num.text = "观众 ${list.size}"
    }

    // While publishing, back only opens the dialog. Confirming stops publishing but keeps the
    // screen open, so a second back press finishes the activity.
    override fun onBackPressed() {
        if (mIsPushing) {
            MyDialog(this).setTitle("警告").setMessage("确定要停止直播吗？")
                    .setPositiveButton("停止直播", object : MyDialog.OnDialogListener {
                        override fun onTrigger(myDialog: MyDialog) {
                            stopPushing()
                        }
                    }).setNegativeButton("取消", null).show()
        } else {
            super.onBackPressed()
        }
    }

    // Stops publishing first, so "close" is sent while still in the room. Then it releases the
    // preview, the video view, the chat room and the message subscription.
    override fun onDestroy() {
        if (mIsPushing) stopPushing()
        mLivePusher?.stopCameraPreview(true)
        tcvv_cp.onDestroy()
        ChatRoomManager.leaveChatRoom(mRoomId, CameraPusherDestroyCallback())
        RxBusManager.unSubscribeImRoomMsgNew(this)
        super.onDestroy()
    }
}
