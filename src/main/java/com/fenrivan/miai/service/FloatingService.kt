/*
 * Shows a live RTMP stream in a small draggable overlay window that floats above other apps. Each
 * start command stores the url and extras, then either builds the window (inflating the layout,
 * binding a TXLivePlayer to its video view and adding it to the WindowManager) or, if the window
 * already exists, restarts playback with the new url. Touches on the root view go to a
 * GestureDetector: scrolling moves the window by editing layoutParams, a single tap opens
 * MiaiLiveActivity with the stored extras, and the close icon stops the service. onDestroy removes
 * the window, clears Constants.showWindowPlay and stops the player.
 */
package com.fenrivan.miai.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveActivity
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class FloatingService : Service() {

    /**
     * Created once in initLive and reused by later start commands; it stays null until the first
     * window is added.
     */
    var mLivePlayer: TXLivePlayer? = null

    /**
     * Video view taken from the overlay layout; the player renders into it, and its height is
     * changed on resolution events.
     */
    var mTCVV: TXCloudVideoView? = null

    /**
     * 悬浮窗view
     */
    var mRootView: ViewGroup? = null

    /**
     * 悬浮窗的参数
     */
    private lateinit var layoutParams: WindowManager.LayoutParams

    /**
     * 窗口管理器
     */
    private var windowManager: WindowManager? = null

    /**
     * Url of the latest start command, read by initLive on the first start and by addView on later
     * ones.
     */
    var mUrl: String? = null
    /**
     * Whole extras bundle of the latest start command, copied into the intent that a tap on the
     * window launches.
     */
    var mExtras: Bundle? = null
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * 每次服务开启调用一次,可以多次开启
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Every start re-reads the url extra and keeps the live's extras for the tap back.
        mUrl = intent.getStringExtra("url")
        mExtras = intent.extras
        initWindow()
        // START_REDELIVER_INTENT has the system restart a killed service with its last intent, so
        // the url and extras are read again.
        return START_REDELIVER_INTENT
    }

    private fun initWindow() {
        // The flag is set whatever the permission check gives; onDestroy clears it.
        Constants.showWindowPlay = true
        // From API 23 the overlay permission is checked at runtime; without it no window is added
        // and the service keeps running with nothing shown.
        if (Build.VERSION.SDK_INT >= 23) {
            val b: Boolean = Settings.canDrawOverlays(this)
            if (b) {
                addView()
            }
        } else {
            addView()
        }
    }

    private fun addView() {
        // One window per service: a later start keeps the window already shown and plays its url.
        if (mRootView != null) {
            // The current stream is stopped before the new url starts on the same player and view.
            mLivePlayer?.stopPlay(true)
            mLivePlayer?.startPlay(mUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP)
            return
        }
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.RGBA_8888
        // The window never takes key focus, and touches outside it go to the windows behind, so
        // the app underneath stays usable.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With TOP|START gravity, x and y are pixel offsets of the window's top-left corner from
        // the screen's top-left, which onScroll later edits.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        // Example: a 1080 x 1920 screen at density 3 gives x = 1080 - 540 = 540 and y = 1920 - 960
        // = 960, toward the lower right.
        layoutParams.x = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(180f)
        layoutParams.y = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(320f)
        mGestureDetector = GestureDetector(this, MyGestureListener())
        mRootView = LayoutInflater.from(this).inflate(R.layout.layout_window_play, null) as ViewGroup
        mRootView!!.setOnTouchListener(
            object : View.OnTouchListener{
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    mGestureDetector?.onTouchEvent(event)
                    // Returning true claims the gesture from ACTION_DOWN on, so the detector also
                    // gets the move and up events it needs for scroll and tap.
                    return true
                }
            })

        //点击关闭悬浮窗
        mRootView!!.findViewById<ImageView>(R.id.iv_wp_close).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View) {
                    stopSelf()
                }
            })

        // Must follow the inflate, because initLive looks up the video view in mRootView.
        initLive()

        //将规则好的布局add进windowManager 生成悬浮窗
        windowManager!!.addView(mRootView, layoutParams)

    }

    /**
     * Creates the player, binds it to the layout's video view, registers the event listener and
     * starts mUrl; runs once per window.
     */
    private fun initLive() {
        mTCVV = mRootView?.findViewById(R.id.construct_wp_play_video)
        mLivePlayer = TXLivePlayer(this)
        mLivePlayer?.setRenderMode(1)
        //设置画面不旋转
        mLivePlayer?.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        //设置播放器画面区域
        mLivePlayer?.setPlayerView(mTCVV)
        //设置直播播放器事件监听
        mLivePlayer?.setPlayListener(object : ITXLivePlayListener{
            override fun onPlayEvent(p0: Int, p1: Bundle?) {
                LogUtils.d("p1 $p1")
                // Only end of play and resolution change are acted on; every event is logged
                // first.
                when(p0){
                    TXLiveConstants.PLAY_EVT_PLAY_END ->{
                        ToastUtils.showToast("直播结束")
                    }
                    TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION ->{
                        LogUtils.d("分辨率 变换")
                        var width: Int  = p1!!.getInt(TXLiveConstants.EVT_PARAM1)
                        var height: Int  = p1.getInt(TXLiveConstants.EVT_PARAM2)
                        // Keeps the view's width and sets its height from the stream's aspect
                        // ratio: a 720 x 1280 stream gives 0.5625, so a 540 px wide view becomes
                        // 960 px tall.
                        val ratio = width.toFloat() / height
                        if (mTCVV != null){
                            var newHeight = (mTCVV!!.width / ratio)
                            val params = mTCVV!!.layoutParams
                            params.height =  newHeight.toInt()
                            mTCVV!!.layoutParams = params
                        }
                    }
                }
            }

            override fun onNetStatus(p0: Bundle?) {
            }

        })
        mLivePlayer?.startPlay(mUrl,TXLivePlayer.PLAY_TYPE_LIVE_RTMP)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both stay null when the permission check skipped addView, and then nothing is removed.
        if (mRootView != null && windowManager != null) {
            windowManager!!.removeView(mRootView)
        }
        Constants.showWindowPlay = false
        mLivePlayer?.stopPlay(true)
        mTCVV?.onDestroy()
    }

    private inner class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0
        private var y = 0
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                }

                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()
                    val movedX = nowX - x
                    val movedY = nowY - y
                    x = nowX
                    y = nowY
                    layoutParams.x = layoutParams.x + movedX
                    layoutParams.y = layoutParams.y + movedY

                    // 更新悬浮球控件位置
                    windowManager!!.updateViewLayout(view, layoutParams)
                }
            }
            return false
        }
    }

    /**
     * Created in addView before the root touch listener that feeds it events.
     */
    private var mGestureDetector: GestureDetector? = null

    /**
     * Moves the window on scroll and opens the live activity on tap; x and y hold the last raw
     * screen position seen.
     */
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener(){

        private var x: Int = 0
        private var y: Int = 0
        override fun onDown(e: MotionEvent): Boolean {
            LogUtils.d("onDown")
            // Raw coordinates are relative to the screen, so they stay meaningful while the window
            // moves under the finger.
            x = e.rawX.toInt()
            y = e.rawY.toInt()
            return false
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            LogUtils.d("onSingleTapUp")
            val intent = Intent(this@FloatingService, MiaiLiveActivity::class.java)
            // NEW_TASK is needed because the activity is started from a service context, which has
            // no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mExtras?.let { intent.putExtras(it) }
            startActivity(intent)
            return true
        }

        /**
         * Ignores distanceX and distanceY and takes its own delta from raw positions: down at raw
         * x 500, then scroll events at 520 and 535, move layoutParams.x by 20 and then 15, and x
         * ends at 535.
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {

            LogUtils.d("layoutparames  ${layoutParams.x}  ${layoutParams.y}")

            val nowX = e2!!.rawX.toInt()
            val nowY = e2.rawY.toInt()
            LogUtils.d("onScroll  x${x}  y${y}")
            LogUtils.d("onScroll  nowX${nowX}  nowY${nowY}")
            val movedX = nowX - x
            val movedY = nowY - y
            x = nowX
            y = nowY
            LogUtils.d("onScroll  movedX${movedX}  movedY${movedY}")
            layoutParams.x = layoutParams.x + movedX
            layoutParams.y = layoutParams.y + movedY

            LogUtils.d("new layoutparames  ${layoutParams.x}  ${layoutParams.y}")

            // 更新悬浮球控件位置
            windowManager!!.updateViewLayout(mRootView, layoutParams)
            return true
        }

    }
}
