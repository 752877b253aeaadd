/*
 * Plays a live RTMP stream with TXLivePlayer while a JPush chat room feeds a scrolling danmu list.
 * The screen also has a like counter with floating heart icons, a WeChat share poster and a
 * bottom-sheet member list. initWidget runs setup in a fixed order: poster, player, chat room and
 * danmu list, likes, member list. The presenter answers through showUserList, sendDanmuSuccess and
 * sendDanmuFailure, and room messages arrive through onImRoomMsgNew. The flags mIsPlaying and
 * mIsPause are shared by player events, lifecycle callbacks and anchor messages to decide when
 * playback restarts, and leaving for a member page while playing can hand playback to
 * FloatingService.
 */
package com.fenrivan.miai.mvp_v.activity.live

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.RvLiveUserListAdapter
import com.fenrivan.miai.mvp_m.adapter.mine.live.RvDanmuAdapter
import com.fenrivan.miai.mvp_m.bean.mine.live.DanmuSendBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.activity.live.MiaiLiveContract
import com.fenrivan.miai.mvp_p.presenter.activity.live.MiaiLivePresenter
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity
import com.fenrivan.miai.service.FloatingService
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.getServiceFormatDate
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.utils.share.ShareBean
import com.fenrivan.miai.utils.share.wechat.SharePlatformActionListener
import com.fenrivan.miai.utils.share.wechat.friends.WechatShare
import com.fenrivan.miai.widget.dialog.MyDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.zxing.CodeCreator
import com.gz.goodneighbor.mvp_v.home.classes.ClassesCommentFragment
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_miai_live.*

import java.util.Date
import java.util.Random

@Suppress("DEPRECATION")
class MiaiLiveActivity : BaseInjectActivity<MiaiLivePresenter>(), MiaiLiveContract.View, RxBusManager.OnImRoomMsgNewListener {

    /**
     * Stream address handed to TXLivePlayer.startPlay; read from the "url" extra and may be null.
     */
    var mUrl: String? = null
    /**
     * Used in the share QR link, the presenter's member request and the member-list screen; an
     * empty string is sent when the extra is absent.
     */
    private var mLiveId: String? = null
    /**
     * When non-null it becomes the first item of the danmu list, ahead of any room message.
     */
    var mNotice: String? = null
    var mShareImg: String? = null
    /**
     * Defaults to 0 when "room_id" is missing, and that 0 is still used to enter, send to and
     * leave the room.
     */
    private var mRoomId: Long? = null
    /**
     * Controls the member-list sheet; it starts hidden and hideable, and onBackPressed and onClick
     * read and set its state.
     */
    var mBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var mCommentDialog: ClassesCommentFragment? = null
    /**
     * Draft carried between comment dialogs; cleared after any successful send, kept after a
     * failure.
     */
    private var mCurrentCommentText: String? = null

    var mDamuAdapter: RvDanmuAdapter? = null
    var mLivePlayer: TXLivePlayer? = null
    /**
     * Target like count; handleMessage animates only the gap to mLastLikeNum, e.g. current 105 and
     * last 100 gives 5 new icons.
     */
    var mCurrentLikeNum: Long = 0
    var mLastLikeNum: Long = 0
    /**
     * Only the last anchor message of a batch is kept, and only its content ("open" or "close") is
     * acted on.
     */
    var mLastAnchorDanmu: DanmuSendBean? = null
    var mLiveBean: LiveIntroduceBean? = null
    var mLLM: LinearLayoutManager? = null
    /**
     * The bean last given to the presenter; sendDanmuSuccess appends this bean locally and
     * sendDanmuFailure checks its type.
     */
    var mSendDanmu: DanmuSendBean? = null
    /**
     * Set true by player event 2004 and false by 2006 or -2301; startPlay does nothing while true,
     * and the floating window is offered only while true.
     */
    var mIsPlaying: Boolean = false
    /**
     * Set in onPause and cleared in onResume; delayed reconnects and anchor "open" messages skip
     * restarting while it is true.
     */
    var mIsPause: Boolean = false
    /**
     * Cycles through the three entries of mAdminList, wrapping to 0 once it reaches 3.
     */
    var mIndex: Int = 0
    /**
     * Same list object the danmu adapter renders, so every change must be followed by an adapter
     * notify.
     */
    var mDamuData: MutableList<DanmuSendBean> = mutableListOf()
    var mUserListAdapter: RvLiveUserListAdapter? = null
    /**
     * Same list object the member adapter renders and showRecommendUser searches; showUserList
     * refills it in place.
     */
    var mUserData: MutableList<LiveUserBean> = mutableListOf()


    override fun initInject() {
        super.initInject()
        // mPresenter comes from this injection, so it must run before initPresenter attaches the
        // view.
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun getMLayoutId() = R.layout.activity_miai_live

    override fun isTransparentizeStatusBar(): Boolean {
        return false
    }

    /**
     * The toolbar starts without a background so the video shows through; the sheet callback
     * paints it later.
     */
    override var mToolbarUseBackground: Boolean = false

    /**
     * Missing string extras stay null; room_id falls back to 0.
     */
    override fun initVariables() {
        super.initVariables()
        mUrl = intent.getStringExtra("url")
        mNotice = intent.getStringExtra("notice")
        mLiveId = intent.getStringExtra("live_id")
        LogUtils.d("url:$mUrl")
        mRoomId = intent.getLongExtra("room_id", 0)
        mShareImg = intent.getStringExtra("share_img")
        mLiveBean = intent.getParcelableExtra("bean")
    }

    override fun initWidget() {
        super.initWidget()
        // Keeps the display awake while this screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A floating player left running from an earlier visit is stopped, because this screen
        // starts its own player.
        if (Constants.isShowWindowPlay) {
            val intent = Intent(mContext, FloatingService::class.java)
            stopService(intent)
        }
        // Setup order matters: the player and chat room start before the member list request, and
        // initLike reads mLiveBean, which initVariables already loaded.
        initPost()
        initLive()
        initDanmu()
        initLike()
        initUserList()
        clickViewListener(iv_ml_head_img, this)
        clickViewListener(iv_ml_like, this, -1L)
        clickViewListener(tcvv_ml, this)
        clickViewListener(iv_ml_send, this)
        clickViewListener(iv_ml_post_close, this)
        clickViewListener(view_ml_post_share_wx, this)
        clickViewListener(view_ml_post_share_pyq, this)
        clickViewListener(view_ml_user_more_to, this)
        // Posted so both views have been measured; the sheet loses the toolbar height so it ends
        // below it, e.g. 1920 - 168 = 1752 px.
        mToolbar?.post {
            val params = cl_ml_user_list.layoutParams as CoordinatorLayout.LayoutParams
            params.height = cl_ml_user_list.height - (mToolbar?.height ?: 0)
            cl_ml_user_list.layoutParams = params
        }
        // Color 0 is fully transparent.
        mToolbar?.setBackgroundColor(0)
        setTitleBarDark()
    }

    /**
     * The poster stays invisible until iv_ml_send; it holds the user's name line, the share cover
     * with corner radius 3, a 400x400 QR code built from mLiveId, and the user's round head image.
     */
    fun initPost() {
        tv_ml_post_info2.text = "${SpConstants.getUserInfo()?.name ?: ""}分享"
        MyImageLoader.loadRoundImage(mContext, mShareImg
                ?: "", iv_ml_post_img, 3, R.drawable.ic_default, R.drawable.ic_default)
        val bitmap = CodeCreator.createQRCode("http://share.example/live/?liveId=${mLiveId
                ?: ""}", 400, 400, null)
        iv_ml_post_qr_img.setImageBitmap(bitmap)
        MyImageLoader.loadCirclePic(mContext, ImageUtil.jointQiniuImg(SpConstants.getUserInfo()
                ?.headImageFid ?: ""), iv_ml_post_head, R.drawable.ic_default, R.drawable.ic_default)
    }

    fun initUserList() {
        // The sheet callback recolours the toolbar while the sheet moves.
        mBehavior = BottomSheetBehavior.from(cl_ml_user_list)
        mBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // top is the sheet's distance below the toolbar; within mAlphaEndDistance, alpha grows
            // as the sheet rises, e.g. distance 300 and top 100 gives 255*(1-100/300)=170, above
            // 122, so the light style and title apply.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                LogUtils.d("top " + bottomSheet.top)
                val top = bottomSheet.top - mToolbar!!.height
                if (top < mAlphaEndDistance) {
                    mToolbarBgIsTran = false
                    val alpha = 255 * (1 - top.toFloat() / mAlphaEndDistance)
                    // 122 is roughly half of 255, so the title bar switches style at about half
                    // opacity, e.g. top 250 of 300 gives 42.5 and stays dark with no title.
                    if (alpha > 122) {
                        if (mTitlebarStyle != TITLEBAR_STYLE_LIGNT) {
                            setTitleBarLight()
                            setPageTitle("会员列表")
                        }
                    } else {
                        if (mTitlebarStyle != TITLEBAR_STYLE_DARK) {
                            setTitleBarDark()
                            setPageTitle("")
                        }
                    }
                    // Keeps the primary colour's RGB and only swaps its alpha.
                    val color = resources.getColor(R.color.colorPrimary)
                    mToolbar?.setBackgroundColor(Color.argb(alpha.toInt(),
                            Color.red(color), Color.green(color), Color.blue(color)))
                } else {
                    if (mTitlebarStyle != TITLEBAR_STYLE_DARK) {
                        setTitleBarDark()
                        setPageTitle("")
                    }
                    // mToolbarBgIsTran prevents repainting a transparent toolbar on every slide
                    // frame once it is already clear.
                    if (!mToolbarBgIsTran) {
                        mToolbarBgIsTran = true
                        mToolbar?.setBackgroundColor(0)
                    }
                }
            }

            // Only the expanded state is handled fully, with a white toolbar, 4dp elevation and a
            // selected sheet; every other state just drops elevation and selection, and colour is
            // left to onSlide.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mToolbarBgIsTran = false
                    cl_ml_user_list.isSelected = true
                    if (mTitlebarStyle != TITLEBAR_STYLE_LIGNT) {
                        setTitleBarLight()
                        setPageTitle("会员列表")
                    }
                    mToolbar?.setBackgroundColor(Color.WHITE)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar?.elevation = SizeUtils.dp2px(4f).toFloat()
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar?.elevation = SizeUtils.dp2px(0f).toFloat()
                    }
                    cl_ml_user_list.isSelected = false
                }
            }

        })
        // The sheet starts hidden; tapping the head image collapses it into view and tapping the
        // video hides it again.
        mBehavior?.isHideable = true
        mBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        mUserListAdapter = RvLiveUserListAdapter(R.layout.item_live_user, mUserData)
        mUserListAdapter?.isShowIndex = true
        mUserListAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
                // The click index maps straight into mUserData because the adapter was built on
                // that same list.
                val bean = mUserData[index]
                clickToUserDetail(bean)
            }

        })
        rv_ml_user_list.layoutManager = LinearLayoutManager(mContext)
        rv_ml_user_list.adapter = mUserListAdapter
        // Page 1 with size 1000 fetches the list in one request; the result lands in showUserList.
        mPresenter.getUserList(mLiveId ?: "", 1, 1000)
    }

    /**
     * Without playback there is no window, and below Android M the window needs no runtime grant.
     * On M and later it needs the overlay grant. Without the grant, a dialog is shown until the
     * user declines once. "Open" only launches the overlay settings with request code 0 and does
     * not navigate; "not now" records the choice and navigates without a window.
     */
    internal fun clickToUserDetail(bean: LiveUserBean) {
        if (mIsPlaying) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    if (!SpConstants.isShowedAlertWindow) {
                        MyDialog(mContext).setTitle("开启悬浮小窗播放功能")
                                .setMessage("需要您在系统设置中手动开启系统权限后才能使用小窗播放功能")
                                .setPositiveButton("开启", object : MyDialog.OnDialogListener {
                                    override fun onTrigger(myDialog: MyDialog) {
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                                        intent.data = Uri.parse("package:$packageName")
                                        startActivityForResult(intent, 0)
                                    }

                                }).setNegativeButton("暂不开启", object : MyDialog.OnDialogListener {
                                    override fun onTrigger(myDialog: MyDialog) {
                                        SpConstants.isShowedAlertWindow = true
                                        toUserDetailAndShowWindow(bean, false)
                                        myDialog.dismiss()
                                    }

                                }).show()
                    } else {
                        toUserDetailAndShowWindow(bean, false)
                    }
                } else {
                    toUserDetailAndShowWindow(bean, true)
                }
            } else {
                toUserDetailAndShowWindow(bean, true)
            }
        } else {
            toUserDetailAndShowWindow(bean, false)
        }
    }

    /**
     * The lambda given to openActivity stops the floating service if Constants.isShowWindowPlay
     * says it runs; the service itself is started right after the launch when isShowWindow is
     * true.
     */
    private fun toUserDetailAndShowWindow(bean: LiveUserBean, isShowWindow: Boolean) {
        val intent = Intent(mContext, MiaiUserDetailActivity::class.java)
        // An absent uid is sent as an empty string.
        intent.putExtra("id", bean.uid ?: "")
        openActivity(intent) { _, _ ->
            if (Constants.isShowWindowPlay) {
                val intent = Intent(mContext, FloatingService::class.java)
                stopService(intent)
            }
        }
        if (isShowWindow) {
            val intent = Intent(mContext, FloatingService::class.java)
            // The window gets all of this screen's extras, so a tap on it can reopen the live.
            intent.putExtras(this@MiaiLiveActivity.intent)
            startService(intent)
        }
    }

    /**
     * The background thread adds 1 to 5 likes, then sleeps 1 to 5 seconds, until onDestroy clears
     * mLikeNumStarting. Counter updates are posted to the main thread so handleMessage and clicks
     * never race with it.
     */
    private fun initLike() {
        // The three drawables handleMessage cycles through for each new icon.
        mAdminList = mutableListOf(R.mipmap.dainzan_3, R.mipmap.danzan1, R.mipmap.diandan2)
        // Posted so widths are known; startX puts icons above the like button's centre, e.g. width
        // 300, button 120 and 15dp as 45 px gives 300 - 60 - 45 = 195.
        iv_ml_like.post { ->
            dv_ml_admin.startX = dv_ml_admin.width - iv_ml_like.width / 2 - SizeUtils.dp2px(15f)
            Thread(Runnable {
                while (mLikeNumStarting) {
                    val num = (Random().nextInt(5) + 1)
                    handler.post {
                        mCurrentLikeNum += num
                        handler.sendMessage(Message())
                    }
                    Thread.sleep(((Random().nextInt(5) + 1) * 1000).toLong())
                }
            }).start()
        }
        // 按开播时长估算点赞数：每3秒一个，再加随机数
        val current = Date().time
        val start = getServiceFormatDate(mLiveBean?.activityBeginDate ?: "")?.time ?: 0
        // The starting estimate is one like per 3 seconds since the stream began, e.g. 30 minutes
        // gives 1800 / 3 = 600, then 0 to 99 are added.
        mCurrentLikeNum = ((current - start) / 1000) / 3
        mCurrentLikeNum += Random().nextInt(100)
        // Equal counts mean the initial estimate only sets the text and draws no icons.
        mLastLikeNum = mCurrentLikeNum
        rtv_ml_like_num.text = "${mCurrentLikeNum}"
    }

    /**
     * Auto-scroll to new danmu happens only while this is true; any upward scroll clears it, and
     * coming to rest on the last item after a downward scroll sets it again.
     */
    var mIsInBottom: Boolean = true
    private fun initDanmu() {
        ChatRoomManager.enterChatRoom(mRoomId ?: 0, object : RequestCallback<Conversation>() {
            // The join message is sent whatever result code the room returns; its content is empty
            // and it carries the user's name and uid.
            override fun gotResult(p0: Int, p1: String?, p2: Conversation?) {
                mSendDanmu = (DanmuSendBean("", SpConstants.getUserInfo()?.name ?: "", SpConstants.getUserInfo()?.uid
                        ?: "", DanmuSendBean.TYPE_JOIN))
                val json = Gson().toJson(mSendDanmu)
                // On success sendDanmuSuccess appends this join bean locally as well.
                mPresenter.sendDanumu(json, mRoomId ?: 0)
                LogUtils.d("进入聊天室 p1 $p0 p1 $p1  p2 $p2")
            }

        })
        RxBusManager.subscribeImRoomMsgNew(this)
        clickViewListener(rtv_ml_send_danmu, this)
        if (mNotice != null) {
            mDamuData.add(DanmuSendBean(content = mNotice!!, type = DanmuSendBean.TYPE_NOTICE))
        }
        // The notice, if any, is already in mDamuData before the adapter is built.
        mDamuAdapter = RvDanmuAdapter(R.layout.item_danmu_list, mDamuData)
        rv_ml_danmu.adapter = mDamuAdapter
        mLLM = LinearLayoutManager(mContext)
        // stackFromEnd keeps a short list pinned to the bottom, next to the input.
        mLLM?.stackFromEnd = true
        rv_ml_danmu.layoutManager = mLLM
        rv_ml_danmu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll delta, read when scrolling stops.
            internal var isSlidingToLast = false
            override fun onScrollStateChanged(mRecyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(mRecyclerView, newState)
                val manager = mRecyclerView.layoutManager as LinearLayoutManager
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = manager.itemCount

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {
                        mIsInBottom = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A zero dy counts as downward, so a callback with no movement does not clear
                // mIsInBottom.
                super.onScrolled(recyclerView, dx, dy)
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy >= 0) {
                    //大于0表示向下滑动
                    isSlidingToLast = true
                } else {
                    isSlidingToLast = false
                    mIsInBottom = false
                }
            }
        })
    }

    private fun initLive() {
        mLivePlayer = TXLivePlayer(this)
        // Render mode and rotation are set by plain numbers passed to the player.
        mLivePlayer?.setPlayerView(tcvv_ml)
        mLivePlayer?.setRenderMode(1)
        mLivePlayer?.setRenderRotation(0)
        mLivePlayer?.setPlayListener(object : ITXLivePlayListener {
            // Only three event codes are handled. 2004 marks playing and hides the end overlay.
            // 2006 shows a toast, the overlay and schedules a retry after 10 s; -2301 does the
            // same without the toast.
            override fun onPlayEvent(eventCode: Int, bundle: Bundle?) {
                LogUtils.d("onPlayEvent $eventCode $bundle")
                when (eventCode) {
                    2004 -> {
                        mIsPlaying = true
                        hideLiveEnd()
                    }
                    2006 -> {
                        showToast("直播结束")
                        showLiveEnd()
                        mIsPlaying = false
                        tcvv_ml.postDelayed(object : Runnable {
                            override fun run() {
                                LogUtils.d("onPlayEvent 重新连接")
                                // The retry is checked when it runs, so leaving the screen within
                                // the 10 s skips it; stopPlay comes first to close the previous
                                // session.
                                if (!mIsPause) {
                                    mLivePlayer?.stopPlay(false)
                                    startPlay()
                                }
                            }
                        }, 10000)
                    }
                    -2301 -> {
                        mIsPlaying = false
                        showLiveEnd()
                        tcvv_ml.postDelayed(object : Runnable {
                            override fun run() {
                                LogUtils.d("onPlayEvent 重新连接")
                                if (!mIsPause) {
                                    mLivePlayer?.stopPlay(false)
                                    startPlay()
                                }
                            }
                        }, 10000)
                    }
                }
            }

            // Network status reports are ignored.
            override fun onNetStatus(bundle: Bundle?) {
            }
        })
        startPlay()
    }

    internal fun startPlay() {
        LogUtils.d("startPlay $mIsPlaying")
        // Guarded so a repeated call cannot restart a stream that is already playing.
        if (!mIsPlaying) {
            LogUtils.d("startPlay")
            mLivePlayer?.startPlay(mUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP)
        }
    }

    override fun loadData() {
        LogUtils.d("loadData")
        super.loadData()
    }

    /**
     * View ids are matched after the base class has handled the click.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_ml_head_img -> {
                // Collapsed rather than expanded, so the sheet peeks in from hidden.
                mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            R.id.iv_ml_like -> {
                LogUtils.d("iv_ml_like")
                mCurrentLikeNum += 1
                // An empty message is enough: handleMessage reads the counters, so this click
                // draws exactly one icon.
                handler.sendMessage(Message())
            }
            R.id.rtv_ml_send_danmu -> {
                showCommentDialog()
            }
            R.id.tcvv_ml -> {
                mBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            R.id.view_ml_user_more_to -> {
                // Same permission flow as clickToUserDetail, but the target is the full
                // member-list screen.
                if (mIsPlaying) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this)) {
                            if (!SpConstants.isShowedAlertWindow) {
                                MyDialog(mContext).setTitle("开启悬浮小窗播放功能")
                                        .setMessage("需要您在系统设置中手动开启系统权限后才能使用小窗播放功能")
                                        .setPositiveButton("开启", object : MyDialog.OnDialogListener {
                                            override fun onTrigger(myDialog: MyDialog) {
                                                val intent = Intent()
                                                intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                                                intent.data = Uri.parse("package:$packageName")
                                                startActivityForResult(intent, 0)
                                            }

                                        }).setNegativeButton("暂不开启", object : MyDialog.OnDialogListener {
                                            override fun onTrigger(myDialog: MyDialog) {
                                                SpConstants.isShowedAlertWindow = true
                                                toUserList(false)
                                                myDialog.dismiss()
                                            }

                                        }).show()
                            } else {
                                toUserList(false)
                            }
                        } else {
                            toUserList(true)
                        }
                    } else {
                        toUserList(true)
                    }
                } else {
                    toUserList(false)
                }

            }
            R.id.view_ml_post_share_pyq -> {
                val weChartName = WechatMoments.NAME
                share(weChartName)
            }
            R.id.view_ml_post_share_wx -> {
                val weChartName = Wechat.NAME
                share(weChartName)
            }
            R.id.iv_ml_post_close -> {
                // INVISIBLE rather than GONE keeps the poster laid out, which share needs to
                // render cv_ml_post to a bitmap.
                cl_ml_post.visibility = View.INVISIBLE
            }
            R.id.iv_ml_send -> {
                cl_ml_post.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mirrors toUserDetailAndShowWindow, passing live_id to LiveUserListActivity instead of a
     * member uid.
     */
    fun toUserList(isShowWindow: Boolean) {
        val intent = Intent(mContext, LiveUserListActivity::class.java)
        intent.putExtra("live_id", mLiveId ?: "")
        openActivity(intent) { _, _ ->
            if (Constants.isShowWindowPlay) {
                val intent = Intent(mContext, FloatingService::class.java)
                stopService(intent)
            }
        }
        if (isShowWindow) {
            val intent = Intent(mContext, FloatingService::class.java)
            // The window gets all of this screen's extras, so a tap on it can reopen the live.
            intent.putExtras(this@MiaiLiveActivity.intent)
            startService(intent)
        }
    }

    /**
     * The poster is rendered and saved only once storage access is granted; both refusal paths
     * show the same toast and keep the poster open.
     */
    private fun share(shareType: String) {
        checkPermissions(arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), object : PermissionHelper.OnPermissionListener {
            override fun onGranted() {
                val bitmap = ImageUtil.view2Bitmap(cv_ml_post)
                val path = ImageUtil.saveImageToHideImg(bitmap)
                share(path, shareType)
                cl_ml_post.visibility = View.INVISIBLE
            }

            override fun onReject() {
                showToast("请授予SD卡访问权限后分享")
            }

            override fun onDoutAsk() {
                showToast("请授予SD卡访问权限后分享")
            }

        })
    }

    /**
     * The saved file path goes into the image bean; when that bean's imageUrl is null or empty,
     * the launcher foreground image is set as its bitmap data.
     */
    fun share(path: String, shareType: String) {
        val bean = ShareBean(null, ShareBean.ShareImageBean("", path, null, null, null))
        if (bean.shareImageBean?.imageUrl.isNullOrEmpty()) {
            bean.shareImageBean?.imageData = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher1_foreground)
        }
        WechatShare(bean, shareType, object : SharePlatformActionListener() {
            override fun onBefore() {
                super.onBefore()
            }
        }).share(2)
    }

    /**
     * Data changes first and the scroll is posted, so the new last position exists in the layout
     * when scrollToPosition runs.
     */
    fun addDamu(bean: DanmuSendBean) {
        mDamuData.add(bean)
        mDamuAdapter?.notifyDataSetChanged()
        rv_ml_danmu.post {
            if (mIsInBottom && mDamuData.size > 0) {
                rv_ml_danmu.scrollToPosition(mDamuData.size - 1)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("onPause")
        // The flag is set before pausing so pending retry runnables see it.
        mIsPause = true
        mLivePlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume")
        mIsPause = false
        mLivePlayer?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The like thread ends at its next loop check, after its current sleep.
        mLikeNumStarting = false
        mLivePlayer?.stopPlay(true)
        tcvv_ml.onDestroy()
        ChatRoomManager.leaveChatRoom(mRoomId ?: 0, object : BasicCallback() {
            override fun gotResult(p0: Int, p1: String?) {
                LogUtils.d("离开聊天室 p0: $p0   p1:${p1}")
            }

        })
        RxBusManager.unSubscribeImRoomMsgNew(this)
    }

    /**
     * A new dialog is built each time, prefilled with the saved draft so text survives dismissal
     * or a failed send.
     */
    private fun showCommentDialog() {
        mCommentDialog = ClassesCommentFragment()
        mCommentDialog?.mCurrentText = mCurrentCommentText
        mCommentDialog?.mCommentListener = (object : ClassesCommentFragment.OnCommentListener {
            override fun onSend(text: String) {
                // The draft is kept until sendDanmuSuccess clears it, so a failure can restore it.
                mCurrentCommentText = text
                mSendDanmu = DanmuSendBean(text, SpConstants.getUserInfo()?.name
                        ?: "", SpConstants.getUserInfo()?.uid ?: "", DanmuSendBean.TYPE_DANMU)
                val json = Gson().toJson(mSendDanmu)
                LogUtils.d("json $json")
                mPresenter.sendDanumu(json, mRoomId ?: 0)
                mCommentDialog?.dismiss()
            }

            override fun saveText(text: String) {
                mCurrentCommentText = text
            }

        })
        mCommentDialog?.show(supportFragmentManager)
    }

    override fun sendDanmuSuccess() {
        if (mSendDanmu != null) {
            // Both join and danmu beans are appended, but only a danmu shows the toast.
            addDamu(mSendDanmu!!)
            if (mSendDanmu?.type == DanmuSendBean.TYPE_DANMU) {
                showToast("发送成功")
            }
        }
        mCurrentCommentText = ""
    }

    /**
     * On failure the dialog reopens with the unsent text still kept in mCurrentCommentText; a
     * failed join message opens nothing.
     */
    override fun sendDanmuFailure() {
        if (mSendDanmu?.type == DanmuSendBean.TYPE_DANMU) showCommentDialog()
    }

    /**
     * Each room message must be text holding JSON for a DanmuSendBean; others are skipped.
     * TYPE_USER shows a recommended member, TYPE_ANCHOR controls the live state, and notice, join
     * and danmu types go into the list.
     */
    override fun onImRoomMsgNew(msg: List<cn.jpush.im.android.api.model.Message>) {
        // Set if any anchor message is in the batch; the live state changes once, after the loop.
        var albumChange = false
        msg.forEach {
            // Messages that don't parse to a bean are skipped.
            val bean = DanmuSendBean.fromRoomMessage(it) ?: return@forEach
            when (bean.type) {
                DanmuSendBean.TYPE_USER -> {
                    LogUtils.d("TYPE_USER")
                    showRecommendUser(bean)
                }
                DanmuSendBean.TYPE_ANCHOR -> {
                    albumChange = true
                    mLastAnchorDanmu = bean
                }
                DanmuSendBean.TYPE_NOTICE,
                DanmuSendBean.TYPE_JOIN,
                DanmuSendBean.TYPE_DANMU -> {
                    addDamu(bean)
                }
            }
        }
        if (albumChange) {
            // Only the last anchor message counts, e.g. a batch with "close" then "open" handles
            // only "open"; other contents do nothing.
            when (mLastAnchorDanmu?.content) {
                "close" -> {
                    showLiveEnd()
                }
                "open" -> {
                    hideLiveEnd()
                    // A restart needs the screen in front and no stream already running.
                    if (!mIsPause && !mIsPlaying) {
                        LogUtils.d(mIsPause.toString())
                        mLivePlayer?.stopPlay(false)
                        startPlay()
                    }
                }
            }
        }
    }

    fun hideLiveEnd() {
        cg_ml_live_end.visibility = View.GONE
    }

    fun showLiveEnd() {
        cg_ml_live_end.visibility = View.VISIBLE
    }

    /**
     * The first member whose uid equals the message content is emitted once; if none matches,
     * nothing is emitted and the recommend views stay as they were.
     */
    fun showRecommendUser(bean: DanmuSendBean) {
        Observable.create(ObservableOnSubscribe<LiveUserBean> {
            for (userInfo in mUserData) {
                if (userInfo.uid == bean.content) {
                    it.onNext(userInfo)
                    return@ObservableOnSubscribe
                }
            }
        }).compose(rxSchedulerHelper2())
                .subscribe(object : Consumer<LiveUserBean?> {
                    override fun accept(bea: LiveUserBean?) {
                        iv_ml_recommend_user.visibility = View.VISIBLE
                        rtv_ml_recommend_user_tag.visibility = View.VISIBLE
                        MyImageLoader.loadRoundImage(mContext, ImageUtil.jointQiniuImg(bea?.headImageFid ?: ""), iv_ml_recommend_user, 6, R.drawable.ic_default, R.drawable.ic_default)
                        clickViewListener(iv_ml_recommend_user, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The click opens the matched member's page through the same
                                // floating-window flow as a list tap.
                                clickToUserDetail(bea!!)
                            }

                        })
                    }
                })
    }

    /**
     * Remembers whether the toolbar is already clear, so onSlide repaints only on a change.
     */
    var mToolbarBgIsTran: Boolean = true

    /**
     * Volatile because the like thread reads it while onDestroy writes it on the main thread.
     */
    @Volatile
    var mLikeNumStarting: Boolean = true

    var mAdminList: MutableList<Int> = mutableListOf()

    /**
     * Draws one icon per missing like, cycling the drawables. For example, mIndex 2 with a gap of
     * 3 draws entries 2, 0, 1 and leaves mIndex at 2. A gap of zero or less draws nothing but
     * still updates the text.
     */
    var handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            val num = mCurrentLikeNum - mLastLikeNum
            for (i in 1..num) {
                if (mIndex >= 3) {
                    mIndex = 0
                }
                dv_ml_admin.addLoveIcon(mAdminList[mIndex])
                mIndex++
            }
            // Catching up here keeps the next message from redrawing the same likes.
            mLastLikeNum = mCurrentLikeNum
            rtv_ml_like_num.text = "${mCurrentLikeNum}"
            return true
        }
    })

    override fun onBackPressed() {
        // Back closes the poster first, then the sheet; the screen itself closes only when the
        // sheet state is 5.
        if (cl_ml_post.visibility == View.VISIBLE) {
            cl_ml_post.visibility = View.INVISIBLE
        } else {
            if (mBehavior != null && mBehavior?.state == 5) {
                super.onBackPressed()
            } else {
                mBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * Refilled in place because the adapter and showRecommendUser hold this same list object.
     */
    override fun showUserList(list: List<LiveUserBean>) {
        mUserData.clear()
        mUserData.addAll(list)
        mUserListAdapter?.notifyDataSetChanged()
    }
}
