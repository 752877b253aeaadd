/*
 * Runs the anchor's live broadcast screen. It opens the camera into an SrsCameraView through an
 * SrsPublisher, publishes the stream over RTMP to the push URL from the intent, and shows
 * chat-room danmu messages in a list. Setup waits for the camera view to be laid out and for
 * permissions; then initLive builds the publisher, wires the click handlers, subscribes to room
 * messages and enters the chat room. The start button, the back press, the exception callbacks and
 * stopPushing all read or set mIsPushing. Teardown in onDestroy stops publishing, leaves the room
 * and unsubscribes from room messages.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.Manifest
import android.content.res.Configuration
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.model.Message

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.live.RvDanmuAdapter
import com.fenrivan.miai.mvp_m.bean.mine.live.DanmuSendBean
import com.fenrivan.miai.mvp_m.bean.mine.live.MyDanmuMsgBean
import com.fenrivan.miai.mvp_p.contract.mine.anchor.AnchorLiveYaseaContract
import com.fenrivan.miai.mvp_p.presenter.mine.anchor.AnchorLiveYaseaPresenter
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.github.faucamp.simplertmp.RtmpHandler
import com.seu.magicfilter.utils.MagicFilterType

import java.io.IOException
import java.net.SocketException

import net.ossrs.yasea.SrsCameraView
import net.ossrs.yasea.SrsEncodeHandler
import net.ossrs.yasea.SrsPublisher
import net.ossrs.yasea.SrsRecordHandler

class AnchorLiveYaseaActivity : BaseInjectActivity<AnchorLiveYaseaPresenter>(),
        AnchorLiveYaseaContract.View, RxBusManager.OnImRoomMsgNewListener,
        SrsEncodeHandler.SrsEncodeListener, SrsRecordHandler.SrsRecordListener, RtmpHandler.RtmpListener {


    override fun getMLayoutId(): Int = R.layout.activity_anchor_live_yasea

    /**
     * Binds this activity as the presenter's view once the base class has set up the presenter.
     */
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Asks the activity component to inject this activity's dependencies after the base injection
     * step.
     */
    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    var mPushUrl: String? = null
    var mRoomId: Long? = null
    /**
     * getLongExtra falls back to 0, so mRoomId is never null after this runs; a missing push_url
     * leaves mPushUrl null, and it is later published as an empty string.
     */
    override fun initVariables() {
        super.initVariables()
        mPushUrl = this.intent.getStringExtra("push_url")
        mRoomId = this.intent.getLongExtra("room_id", 0)
    }

    private var mPublisher: SrsPublisher? = null
    override fun initWidget() {
        super.initWidget()
        // Keeps the screen on for the whole time this activity is shown, so a long broadcast does
        // not dim or lock.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // Posting to the camera view defers the permission check until the view has been laid out,
        // so initLive reads its real width and height instead of 0.
        findViewById<SrsCameraView>(R.id.glsurfaceview_camera).post {
            checkPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionHelper.OnPermissionListener {
                override fun onGranted() {
                    // This flag lets onStart restart the camera on later starts; initLive runs
                    // once, only from this grant.
                    isPermissionGranted = true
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

    }

    var isPermissionGranted = false
    /**
     * Builds and configures the publisher, starts the camera, then wires clicks, the room message
     * subscription, the chat room entry and the danmu list, in that order.
     */
    fun initLive() {
        val width = findViewById<SrsCameraView>(R.id.glsurfaceview_camera).width
        val height = findViewById<SrsCameraView>(R.id.glsurfaceview_camera).height

        // Scales the view size by 1.5; for a 720x1280 view this gives normWidth2 1080 and
        // normHeight2 1920.
        val normWidth2 = (width * 1.5).toInt()
        val normHeight2 = (height * 1.5).toInt()
        mPublisher = SrsPublisher(findViewById<SrsCameraView>(R.id.glsurfaceview_camera))
        mPublisher?.setEncodeHandler(SrsEncodeHandler(this))
        mPublisher?.setRecordHandler(SrsRecordHandler(this))
        mPublisher?.setRtmpHandler(RtmpHandler(this))
        // Preview takes height first and output takes width first, so in the example the preview
        // gets 1920x1080 and the output gets 1080x1920.
        mPublisher?.setPreviewResolution(normHeight2, normWidth2)
        mPublisher?.setOutputResolution(normWidth2, normHeight2)
        mPublisher?.setVideoHDMode()
        mPublisher?.startCamera()
        mPublisher?.switchToHardEncoder()

        findViewById<SrsCameraView>(R.id.glsurfaceview_camera).setCameraCallbacksHandler(object : SrsCameraView.CameraCallbacksHandler() {
            override fun onCameraParameters(params: Camera.Parameters) {
                Log.d(TAG, "onCameraParameters $params")
            }
        })
        clickViewListener(findViewById<Button>(R.id.pusher_btn_start), this)
        clickViewListener(findViewById<Button>(R.id.pusher_btn_switch_camera), this)
        clickViewListener(findViewById<Button>(R.id.pusher_btn_beauty), this)
        clickViewListener(findViewById<RadiusTextView>(R.id.rtv_cp_start), this)
        clickViewListener(findViewById<ImageView>(R.id.iv_back), this)

        RxBusManager.subscribeImRoomMsgNew(this)
        // Room messages only arrive after this subscription and room entry; onDestroy undoes both.
        ChatRoomManager.enterChatRoom(mRoomId ?: 0, CameraPusherDanmuCallback())

        initDanmu()
    }

    var mBeautyEnable = false

    var mIsPushing = false

    /**
     * pusher_btn_start toggles pushing, while rtv_cp_start can only start it; that button is
     * hidden while pushing and shown again after a stop.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.pusher_btn_start -> {
                if (mIsPushing) {
                    // 此时正在直播
                    stopPushing()
                } else {
                    startPushing()
                }
            }
            R.id.rtv_cp_start -> {
                if (!mIsPushing) {
                    startPushing()
                }
            }
            R.id.pusher_btn_beauty -> {
                // Flips mBeautyEnable and swaps the button image and camera filter together, so
                // the icon always matches the active filter.
                if (mBeautyEnable) {
                    mBeautyEnable = !mBeautyEnable
                    findViewById<Button>(R.id.pusher_btn_beauty).setBackgroundResource(R.drawable.lvb_beauty_unselect)
                    mPublisher?.switchCameraFilter(MagicFilterType.NONE)
                } else {
                    mBeautyEnable = !mBeautyEnable
                    findViewById<Button>(R.id.pusher_btn_beauty).setBackgroundResource(R.drawable.lvb_beauty)
                    mPublisher?.switchCameraFilter(MagicFilterType.BEAUTY)
                }
            }
            R.id.pusher_btn_switch_camera -> {
                mPublisher?.let {
                    // Cycles to the next camera id with wraparound; with two cameras, id 1 becomes
                    // (1 + 1) % 2 = 0.
                    val cameraId = (it.getCameraId() + 1) % android.hardware.Camera.getNumberOfCameras()
                    it.switchCameraFace(cameraId)
                }
            }
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Sets mIsPushing before publishing, so the button and back press treat the stream as live
     * even while the RTMP connection is still being made.
     */
    fun startPushing() {
        LogUtils.d(mPushUrl ?: "")
        mIsPushing = true
        mPublisher?.startPublish(mPushUrl ?: "")
        findViewById<Button>(R.id.pusher_btn_start).setBackgroundResource(R.mipmap.pusher_stop)
        findViewById<RadiusTextView>(R.id.rtv_cp_start).visibility = View.GONE
        showToast("开始直播")
    }

    /**
     * Clears the flag and stops the publisher whether or not a stream was running; onDestroy and
     * handleException also call it.
     */
    fun stopPushing() {
        mIsPushing = false
        mPublisher?.stopPublish()
        findViewById<Button>(R.id.pusher_btn_start).setBackgroundResource(R.mipmap.pusher_start)
        findViewById<RadiusTextView>(R.id.rtv_cp_start).visibility = View.VISIBLE
        showToast("停止直播")
    }

    /**
     * Backing list for the danmu adapter; addDamu only appends to it, so it grows for the life of
     * the activity.
     */
    var mDamuData: MutableList<DanmuSendBean> = mutableListOf()
    var mDamuAdapter: RvDanmuAdapter? = null
    var mLLM: LinearLayoutManager? = null

    private fun initDanmu() {
        mDamuAdapter = RvDanmuAdapter(R.layout.item_danmu_list, mDamuData)
        findViewById<RecyclerView>(R.id.rv_ml_danmu).adapter = mDamuAdapter
        mLLM = LinearLayoutManager(this)
        // stackFromEnd fills the list from the bottom, so a short list of messages sits against
        // the lower edge.
        mLLM?.stackFromEnd = true
        findViewById<RecyclerView>(R.id.rv_ml_danmu).layoutManager = mLLM

        findViewById<RecyclerView>(R.id.rv_ml_danmu).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Records whether the latest scroll moved toward the end (dy of 0 or more), so that
            // reaching the last item only restores auto-scroll after a downward scroll.
            internal var isSlidingToLast = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val manager = recyclerView.layoutManager as LinearLayoutManager?

                // 新状态为停止滚动状态（滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    val lastVisibleItem = manager!!.findLastCompletelyVisibleItemPosition()
                    // 滑到最后一个item时，恢复新消息自动滚到底部
                    if (lastVisibleItem == manager.itemCount - 1) {
                        if (isSlidingToLast) {
                            mIsInBottom = true
                        }
                    }
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy > 0 手指向上滑动 到上滑到底了
                // dy < 0 手指向下滑动 到上滑到顶了
                if (dy >= 0) {
                    isSlidingToLast = true
                } else {
                    isSlidingToLast = false
                    // Any upward scroll turns auto-scroll off until the user scrolls back down to
                    // the final fully visible item.
                    mIsInBottom = false
                }
            }
        })
    }

    /**
     * Starts true, so the first messages scroll into view before the user has touched the list.
     */
    var mIsInBottom = true

    override fun onImRoomMsgNew(msg: List<Message>) {
        msg.forEach {
            // Only text content whose text parses as JSON for a DanmuSendBean is shown; other
            // messages are skipped.
            DanmuSendBean.fromRoomMessage(it)?.let { bean -> addDamu(bean) }

        }
    }

    /**
     * Appends the message and refreshes the whole list; the scroll is posted so it runs after the
     * refresh, and it only jumps to the last item while mIsInBottom is true.
     */
    fun addDamu(bean: DanmuSendBean) {
        mDamuData.add(bean)
        mDamuAdapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rv_ml_danmu).post {
            run {
                // 此时我看了眼，我就会跳到最后一个，如果在看前面的就不会
                if (mIsInBottom && mDamuData.size > 0)
                    findViewById<RecyclerView>(R.id.rv_ml_danmu).scrollToPosition(mDamuData.size - 1)
            }
        }

    }

    /**
     * Reads a MyDanmuMsgBean from the message bundle under the key "bean" and reports the message
     * as handled by returning true.
     */
    var handler: Handler = Handler { msg ->
        val bean = msg.data.getParcelable<MyDanmuMsgBean>("bean")
        true
    }

    /**
     * While pushing, a confirmation dialog appears; confirming only stops the stream, so a second
     * back press is needed to leave.
     */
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


    // 以下3个为SrsEncodeHandler 回调
    override fun onNetworkWeak() {
        // The encode callbacks only log, including onEncodeIllegalArgumentException, so they never
        // change the pushing state.
        Log.d(TAG, "onNetworkWeak")
    }

    override fun onNetworkResume() {
        Log.d(TAG, "onNetworkResume")
    }

    override fun onEncodeIllegalArgumentException(e: IllegalArgumentException?) {
        Log.d(TAG, "onEncodeIllegalArgumentException")
    }

    // 以下6个为 SrsRecordHandler 回调
    override fun onRecordPause() {
        Log.d(TAG, "onRecordPause")
    }

    override fun onRecordResume() {
        Log.d(TAG, "onRecordResume")
    }

    override fun onRecordStarted(msg: String?) {
        Log.d(TAG, "onRecordStarted  $msg")
    }

    override fun onRecordFinished(msg: String?) {
        Log.d(TAG, "onRecordFinished  $msg")
    }

    /**
     * Record and RTMP exception callbacks go through handleException, which ends the broadcast;
     * the other callbacks here only log.
     */
    override fun onRecordIllegalArgumentException(e: IllegalArgumentException) {
        Log.d(TAG, "onRecordIllegalArgumentException")
        handleException(e)
    }

    override fun onRecordIOException(e: IOException) {
        Log.d(TAG, "onRecordIOException")
        handleException(e)
    }

    //  以下13个为RtmpHandler 回调
    override fun onRtmpConnecting(msg: String?) {
        Log.d(TAG, "onRtmpConnecting  $msg")
    }

    override fun onRtmpConnected(msg: String?) {
        Log.d(TAG, "onRtmpConnected  $msg")
    }

    override fun onRtmpVideoStreaming() {
        Log.d(TAG, "onRtmpVideoStreaming")
    }

    override fun onRtmpAudioStreaming() {
        Log.d(TAG, "onRtmpAudioStreaming")
    }

    override fun onRtmpStopped() {
        Log.d(TAG, "onRtmpStopped")
    }

    override fun onRtmpDisconnected() {
        Log.d(TAG, "onRtmpDisconnected")
    }

    override fun onRtmpVideoFpsChanged(fps: Double) {
        Log.d(TAG, "onRtmpVideoFpsChanged  $fps")
    }

    override fun onRtmpVideoBitrateChanged(bitrate: Double) {
        Log.d(TAG, "onRtmpVideoBitrateChanged  $bitrate")
    }

    override fun onRtmpAudioBitrateChanged(bitrate: Double) {
        Log.d(TAG, "onRtmpAudioBitrateChanged   $bitrate")
    }

    override fun onRtmpSocketException(e: SocketException) {
        Log.d(TAG, "onRtmpSocketException")
        handleException(e)
    }

    override fun onRtmpIOException(e: IOException) {
        Log.d(TAG, "onRtmpIOException")
        handleException(e)
    }

    override fun onRtmpIllegalArgumentException(e: IllegalArgumentException) {
        Log.d(TAG, "onRtmpIllegalArgumentException")
        handleException(e)
    }

    override fun onRtmpIllegalStateException(e: IllegalStateException) {
        Log.d(TAG, "onRtmpIllegalStateException")
        handleException(e)
    }

    /**
     * Shows the exception message, or an empty toast when there is none, then stops pushing; any
     * exception thrown by those two steps is caught and dropped.
     */
    private fun handleException(e: Exception) {
        try {
            showToast(e.message ?: "")
            stopPushing()
        } catch (e1: Exception) {
        }

    }


    /**
     * On the first start mPublisher is still null, so the check passes but startCamera on null
     * does nothing; on later starts the camera reopens only if it is closed and permission was
     * granted.
     */
    override fun onStart() {
        super.onStart()
        if (mPublisher?.getCamera() == null && isPermissionGranted) {
            mPublisher?.startCamera()
        }
    }

    /**
     * Pairs with onPause: recording is paused whenever the activity leaves the foreground and
     * resumed on return.
     */
    override fun onResume() {
        super.onResume()
        mPublisher?.resumeRecord()
    }


    override fun onPause() {
        super.onPause()
        mPublisher?.pauseRecord()
    }

    /**
     * stopPushing runs even when no stream was started, then the room is left with the same id
     * that was entered (0 if none was set).
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPushing()
        ChatRoomManager.leaveChatRoom(mRoomId ?: 0, CameraPusherDestroyCallback())
        RxBusManager.unSubscribeImRoomMsgNew(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
