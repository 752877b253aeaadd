/*
 * Serves as the shared base activity: onCreate runs a fixed sequence of hooks that subclasses
 * override, and after the layout is set it looks up optional toolbar, error, loading and empty
 * views by configurable ids. The BaseView callbacks drive those views. Timestamp lists count
 * outstanding requests, so the loading view and the progress dialog hide only when every request
 * has been answered. Toolbar, title bar and status bar styling share state (mTitlebarStyle,
 * mToolbarAlphaState, mImmersionBar), which monitorScrollToolbarAlpha switches as a page scrolls.
 * The class also pins font scale to 1, hides the keyboard on touch, throttles clicks, routes
 * activity results through EasyActivityResult and wraps permission requests.
 */
package com.fenrivan.miai.base.v

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.ActivityCollector
import com.fenrivan.miai.utils.FixMemLeak
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.fenrivan.miai.widget.progress.MyLoadingProgress
import com.gyf.barlibrary.ImmersionBar
import com.obtenia.easyandroid.easy.EasyActivityResult
import com.hjq.bar.TitleBar
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

abstract class BaseActivity : RxAppCompatActivity(), BaseContract.BaseView, View.OnClickListener {
    /**
     * 日志输出标志
     */
    val TAG: String = javaClass.simpleName

    /**
     * 上下文对象
     */
    val mContext: Context by lazy {
        // Resolves to the activity itself; the lazy wrapper does not change which context is
        // returned.
        this
    }

    /**
     * 默认的空界面提示文字
     */
    open var mEmptyMsg = "暂无数据"
    /**
     * Image paired with mEmptyMsg for subclasses to pass to showPageEmpty; getEmptyView uses a
     * different image as its own default.
     */
    open var mEmptyImgRes = R.mipmap.wuerweima

    /**
     * 布局文件ID
     *
     * @return 布局文件ID
     */
    abstract fun getMLayoutId(): Int
    /**
     * 工具栏
     */
    protected var mToolbar: Toolbar? = null
    /**
     * 标题栏
     */
    protected var mTitlebar: TitleBar? = null

    /**
     * 标题
     */
    var mTitle: String? = null

    /**
     * 是否显示返回按钮
     */
    protected var mBack = true

    /**
     * 是否显示标题栏下划线
     */
    protected open var mTitleBarLineVisible = false

    /**
     * 工具栏是否使用颜色
     */
    protected open var mToolbarUseBackground: Boolean = true
        set(value) {
            // An existing toolbar is recolored at once; before onCreate has found the toolbar,
            // only the flag is stored, and initToolbar reads it later.
            field = value
            if (mToolbarUseBackground) {
                mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            } else {
                mToolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
            }
        }

    /**
     * 浅色样式
     */
    val TITLEBAR_STYLE_LIGNT = 1

    /**
     * 深颜色样式
     */
    val TITLEBAR_STYLE_DARK = 2

    /**
     * TitleBar 样式
     */
    protected var mTitlebarStyle = TITLEBAR_STYLE_LIGNT

    /**
     * 标题栏样式统一处理
     */
    var mTitleBarManager: TitleBarManager? = null

    /**
     * 状态TOOLBAR透明度过渡常量
     */
    val EXPANDED = 1
    /**
     * These three values are compared only with each other in monitorScrollToolbarAlpha; IDLE
     * marks the fading band between mAlphaStartDistance and mAlphaEndDistance.
     */
    val COLLAPSED = 2
    val IDLE = 3

    /**
     * Toolbar 透明度状态
     */
    var mToolbarAlphaState = EXPANDED

    /**
     * 透明度开始改变的距离
     */
    var mAlphaStartDistance: Int = SizeUtils.dp2px(24f)

    /**
     * 透明度结束改变的距离
     */
    var mAlphaEndDistance: Int = SizeUtils.dp2px(96f)

    /**
     * Toolbar Id
     */
    var mToolbarId = R.id.toolbar

    /**
     * ErrorView Id
     */
    var mErrorViewId = R.id.view_error

    /**
     * LoadingView Id
     */
    var mLoadingViewId = R.id.view_loading

    /**
     * PageEmptyView Id
     */
    var mPageEmptyViewId = R.id.cl_empty

    /**
     * 错误界面
     */
    protected var mErrorView: View? = null
    /**
     * 加载界面
     */
    protected var mLoadingView: View? = null

    /**
     * 沉浸状态栏
     */
    protected var mImmersionBar: ImmersionBar? = null
    /**
     * 默认空界面
     */
    protected var mEmptyView: View? = null

    /**
     * 空界面
     */
    protected var mPageEmptyView: View? = null

    /**
     * 未完成的请求记录，全部完成后才隐藏加载界面和进度框
     */
    var mLoadingRequestMap = mutableListOf<Long>()
    /**
     * Each entry is the time a progress dialog was requested, but only the count matters:
     * hideProgressDialog drops the oldest entry and dismisses the dialog when none remain.
     * mLoadingRequestMap follows the same scheme for the loading view.
     */
    var mProgressRequestMap = mutableListOf<Long>()

    /**
     * Created by the first checkPermissions call and reused afterwards.
     */
    var mRxPermissions: RxPermissions? = null

    /**
     * 默认界面方向
     */
    var SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Name of the last lifecycle callback this class has passed, set after each super call.
     */
    var mActivityStatus = ""

    /**
     * Order matters here. SCREEN_ORIENTATION is read in hookOrientation, and initBefore runs
     * before the layout is inflated. The view ids are resolved right after setContentView, so
     * subclasses must change them in initBefore or earlier. initStatusBar needs mToolbar, and
     * loadData runs last, once the presenter and widgets exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityStatus = "onCreate"
        LogUtils.d("onCreate $TAG")
        hookOrientation(this)
        initBefore()
        setContentView(getMLayoutId())

        // With the as? cast, a missing view or one that is not a Toolbar leaves mToolbar null, and
        // initToolbar then skips all title bar setup.
        mToolbar = this.findViewById<View>(mToolbarId) as? Toolbar
        // These three views are optional; every method that touches them tolerates null.
        mErrorView = findViewById(mErrorViewId)
        mLoadingView = findViewById(mLoadingViewId)
        mPageEmptyView = findViewById(mPageEmptyViewId)
        initError()
        initLoading()
        initStatusBar()
        initInject()
        initPresenter()
        initVariables()
        // Registered here and removed again in recycle.
        ActivityCollector.addActivity(this)
        initToolbar()
        initWidget()
        initDatas()
        loadData()
    }

    /**
     * 当targetSdkVersion >= O时，半透明或者浮动的Activity
     * 的Oritation不能在Activity中设置
     * */
    fun hookOrientation(activity: Activity) {
        // 26 is Android O. Any reflection failure inside isTranslucentOrFloating yields false, so
        // the activity then falls back to setRequestedOrientation.
        if (activity.applicationInfo.targetSdkVersion >= 26 && isTranslucentOrFloating(activity)) {
            fixOrientation(activity)
        } else {
            setRequestedOrientation(this.SCREEN_ORIENTATION)
        }
    }

    private fun fixOrientation(activity: Activity) {
        try {
            // Clears the orientation stored in the activity's private ActivityInfo by setting it
            // to UNSPECIFIED; any reflection error is printed and ignored.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            var o = field.get(activity) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        var result = false
        try {
            // Reads the framework's internal Window attribute array, styles it against this
            // activity, and passes the result to the hidden static
            // ActivityInfo.isTranslucentOrFloating.
            var styleableClass = Class.forName("com.android.internal.R\$styleable")
            var windowStyleField = styleableClass.getDeclaredField("Window")
            windowStyleField.isAccessible = true
            var windowStyle = windowStyleField.get(null) as IntArray
            val typedArray = activity.obtainStyledAttributes(windowStyle)
            try {
                val isTranslucentOrFloatingMethod = ActivityInfo::class.java.getDeclaredMethod("isTranslucentOrFloating", TypedArray::class.java)
                isTranslucentOrFloatingMethod.isAccessible = true
                result = isTranslucentOrFloatingMethod.invoke(null, typedArray) as Boolean
            } finally {
                // Recycled in finally, so the TypedArray is released even when the hidden method
                // lookup or call throws.
                typedArray.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onPause() {
        super.onPause()
        mActivityStatus = "onPause"
        // A finishing activity is cleaned up here instead of waiting for onDestroy; the flag in
        // recycle then turns the later call into a no-op.
        if (isFinishing) {
            recycle()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides any keyboard still open when returning to this screen; with no focused view,
        // hideInput only prints a caught exception.
        hideInput()
        mActivityStatus = "onResume"
    }

    override fun onStart() {
        super.onStart()
        mActivityStatus = "onStart"
    }

    override fun onStop() {
        super.onStop()
        mActivityStatus = "onStop"
    }

    /**
     * 初始化工具栏
     */
    open fun initToolbar() {
        // Without a toolbar, mTitlebar and mTitleBarManager stay null, so setPageTitle, the menu
        // methods and the title bar style methods all do nothing.
        if (this.mToolbar == null) {
            return
        }
        if (mToolbarUseBackground) {
            mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        }
        this.mTitlebar = findViewById(R.id.titlebar)
        this.mTitlebar?.run {
            // A transparent title bar lets the toolbar's background color, including its
            // scroll-driven alpha, show through.
            setBackgroundColor(Color.TRANSPARENT)
        }
        this.mTitleBarManager = TitleBarManager(this.mContext, this.mTitlebar)
        if (this.mBack) {
            // The back click is wired only if mBack is true at this point; changing mBack later
            // affects only the icon shown by the style methods.
            this.mTitleBarManager?.mTitleBarLeftListener = (object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@BaseActivity.onTitleBackClick()
                }
            })
        }
        //默认是淡色
        setTitleBarLight()
    }

    /**
     * 显示右侧按键
     */
    fun showRightMenu(
        text: String? = null,
        ic: Int? = null,
        onClickListener: View.OnClickListener? = null,
        index: Int = 0
    ) {
        // Calls made before initToolbar, or on screens without a toolbar, are ignored because the
        // manager is still null.
        mTitleBarManager?.showRightMenu(text, ic, onClickListener, index)
    }

    fun showRightMenu(index: Int = 0) {
        mTitleBarManager?.showRightMenu(index)
    }

    fun hideRightMenu(index: Int = 0) {
        mTitleBarManager?.hideRightMenu(index)
    }

    /**
     * 设置标题栏为深色
     */
    open fun setTitleBarDark() {
        mTitlebar ?: return
        // Recorded so monitorScrollToolbarAlpha can skip restyling when the style already matches.
        this.mTitlebarStyle = TITLEBAR_STYLE_DARK
        // White text and a white back icon, meant for a transparent or dark toolbar background.
        mTitlebar?.setLeftColor(resources.getColor(R.color.white))
        mTitlebar?.setRightColor(resources.getColor(R.color.white))
        mTitlebar?.setTitleColor(resources.getColor(R.color.white))
        mTitlebar?.setLineColor(resources.getColor(R.color.colorWhiteAlpha30))
        mTitlebar?.setLineVisible(mTitleBarLineVisible)
        if (this.mBack) {
            mTitleBarManager?.showLeftMenu()
            mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_white)
        } else {
            mTitleBarManager?.hideLeftMenu()
        }
    }

    /**
     * 设置标题栏为浅色
     */
    open fun setTitleBarLight() {
        mTitlebar ?: return
        this.mTitlebarStyle = TITLEBAR_STYLE_LIGNT
        // Dark text and the black back icon; this is the style initToolbar applies by default.
        mTitlebar?.setLeftColor(resources.getColor(R.color.colorBlackAlpha87))
        mTitlebar?.setRightColor(resources.getColor(R.color.colorBlackAlpha87))
        mTitlebar?.setTitleColor(resources.getColor(R.color.colorBlackAlpha87))
        mTitlebar?.setLineColor(resources.getColor(R.color.colorBlackAlpha12))
        mTitlebar?.setLineVisible(mTitleBarLineVisible)
        if (this.mBack) {
            mTitleBarManager?.showLeftMenu()
            mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_black)
        } else {
            mTitleBarManager?.hideLeftMenu()
        }
    }

    /**
     * 处理标题栏的返回键的操作，默认是关闭当前的界面
     */
    open fun onTitleBackClick() {
        this.onBackPressed()
    }

    /**
     * 初始化错误界面
     */
    open fun initError() {
        // Turns the error view into a throttled retry button: a click hides the view first, then
        // errorClick reloads.
        this.mErrorView?.run {
            clickViewListener(this, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    this@BaseActivity.hideError()
                    this@BaseActivity.errorClick()
                }
            })
        }
    }

    /**
     * 错误并且页面点击
     */
    open fun errorClick() {
        // The default retry repeats the initial data load.
        this.loadData()
    }

    /**
     * 沉浸状态栏
     */
    open fun initStatusBar() {
        // mImmersionBar is only ever created here. The two font methods dereference it with !!, so
        // they may only be called when isTransparentizeStatusBar returns true.
        if (isTransparentizeStatusBar()) {
            mImmersionBar = ImmersionBar.with(this)
            setDarkFontStatusBar()
        }
    }

    /**
     * 设置浅Font状态栏
     */
    open fun setLightFontStatusBar() {
        // With a toolbar, ImmersionBar lays the toolbar out beneath the transparent status bar;
        // without one, the status bar gets colorPrimary instead.
        if (this.mToolbar != null) {
            mImmersionBar!!
                .statusBarDarkFont(false, 0.2f)
                .titleBar(this.mToolbar)
                .keyboardEnable(true)
                .init()
        } else {
            mImmersionBar!!
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init()
        }
    }

    /**
     * 设置深Font状态栏
     */
    open fun setDarkFontStatusBar() {
        // Same as setLightFontStatusBar except that status bar icons and text are dark;
        // initStatusBar uses this as the default.
        if (this.mToolbar != null) {
            mImmersionBar!!
                .statusBarDarkFont(true, 0.2f)
                .titleBar(this.mToolbar)
                .keyboardEnable(true)
                .init()
        } else {
            mImmersionBar!!
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init()
        }
    }

    /**
     * Subclasses return false to leave the system status bar untouched.
     */
    open fun isTransparentizeStatusBar(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View?) {}

    /**
     * The title is stored even without a title bar, so monitorScrollToolbarAlpha can still use it
     * as the default collapsed title.
     */
    fun setPageTitle(title: String) {
        this.mTitle = title
        this.mTitlebar?.setTitle(this.mTitle)
    }

    /**
     * 加载数据
     */
    open fun loadData() {}

    /**
     * 加载loading
     */
    open fun initLoading() {}

    /**
     * 初始化依赖
     */
    open fun initInject() {}

    /**
     * 初始化P层
     */
    open fun initPresenter() {}

    /**
     * 初始化变量
     */
    open fun initVariables() {}

    /**
     * 设置布局之前的初始化
     */
    open fun initBefore() {}

    /**
     * 在初始化后可做一些数据的操作
     */
    open fun initDatas() {}

    /**
     * 初始化View
     */
    open fun initWidget() {}

    override fun onDestroy() {
        // The keyboard is hidden before the activity is torn down.
        hideInput()
        LogUtils.d("onDestroy $TAG")
        super.onDestroy()
        mActivityStatus = "onDestroy"
        // A no-op if onPause already recycled a finishing activity.
        recycle()
    }

    /**
     * Guards recycle, so the status bar cleanup, leak fix and collector removal run once per
     * activity.
     */
    private var mIsImmediatelyRecycled = false //是否已经立即回收过了

    fun recycle() {
        if (mIsImmediatelyRecycled) {
            return
        }
        LogUtils.d("recycle $TAG")
        mImmersionBar?.destroy()
        FixMemLeak.fixLeak(mContext)
        ActivityCollector.removeActivity(this)
        mIsImmediatelyRecycled = true
    }

    /**
     * 进度等待框
     */
    var mProgress: MyLoadingProgress? = null

    override fun showProgressDialog(msg: String, ic: Int, canCancel: Boolean, type: Int) {
        LogUtils.d("showProgressDialog")
        // Adds one entry per request; repeated calls reuse the same dialog but still raise the
        // count.
        mProgressRequestMap.add(TimeUtils.getNowMills())
        showDialogForProgress(msg, ic, canCancel, type)
    }

    fun showDialogForProgress(msg: String, ic: Int, canCancel: Boolean, type: Int) {
        // The dialog is created lazily on first use and then reused; its message and cancelability
        // are passed again on every show.
        if (mProgress == null) {
            mProgress = MyLoadingProgress(mContext)
        }
        mProgress!!.show(msg, canCancel, type)
    }

    /**
     * isConstraint forces the dialog closed and forgets every outstanding request. Otherwise one
     * request is counted off: after two shows, the first hide leaves one entry and keeps the
     * dialog open, and the second empties the list and dismisses it. A hide with an empty list
     * still dismisses.
     */
    override fun hideProgressDialog(isConstraint: Boolean) {
        LogUtils.d("hideProgressDialog")
        if (isConstraint) {
            mProgressRequestMap.clear()
            mProgress?.dismiss()
        } else {
            if (mProgressRequestMap.size > 0) {
                mProgressRequestMap.removeAt(0)
            }
            if (mProgressRequestMap.size == 0) {
                mProgress?.dismiss()
            }
        }
    }

    override fun isProgressShowing() = mProgress != null && mProgress!!.isShowing

    /**
     * Shows the error, then releases the loading view through hideLoading with its default
     * arguments.
     */
    override fun error(msg: String, tag: Int) {
        LogUtils.d("error")
        showError(msg)
        hideLoading()
    }

    /**
     * A finished request clears any error view and counts off one loading request.
     */
    override fun complete(tag: Int) {
        LogUtils.d("complete")
        hideError()
        hideLoading()
    }

    /**
     * Visibility is set even when other requests are already pending; each call adds one entry
     * that a later hideLoading must remove.
     */
    override fun showLoading(tag: Int) {
        mLoadingView?.run {
            visibility = View.VISIBLE
        }
        mLoadingRequestMap.add(TimeUtils.getNowMills())
    }

    /**
     * Counts requests the same way as hideProgressDialog. The loading view becomes INVISIBLE and
     * keeps its layout space, while the page empty view uses GONE.
     */
    override fun hideLoading(tag: Int, isConstraint: Boolean) {
        if (isConstraint) {
            mLoadingRequestMap.clear()
            mLoadingView?.run {
                visibility = View.INVISIBLE
            }
        } else {
            if (mLoadingRequestMap.size > 0) {
                mLoadingRequestMap.removeAt(0)
            }
            if (mLoadingRequestMap.size == 0) {
                mLoadingView?.run {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun hideError(tag: Int) {
        mErrorView?.run {
            visibility = View.INVISIBLE
        }
    }

    /**
     * The message is always toasted, but the full-screen error view appears only when
     * Constants.hasNetWork is false.
     */
    override fun showError(msg: String, tag: Int) {
        showToast(msg)
        if (!Constants.hasNetWork) {
            mErrorView?.run {
                visibility = View.VISIBLE
            }
        }
    }

    override fun showPageEmpty(msg: String, imgRes: Int) {
        if (this.mPageEmptyView == null) {
            return
        }
        // Both views are looked up across the whole activity layout, so the page must contain
        // these ids whenever mPageEmptyView exists.
        findViewById<TextView>(R.id.tv_empty_tip).text = msg
        findViewById<ImageView>(R.id.iv_empty_img).setImageResource(imgRes)
        mPageEmptyView?.run {
            visibility = View.VISIBLE
        }
    }

    override fun hidePageEmpty() {
        mPageEmptyView?.run {
            visibility = View.GONE
        }
    }

    /**
     * Set to false to stop dispatchTouchEvent from hiding the keyboard.
     */
    open var isTouchToHideInput = true

    /********
     * 点击任何部分去隐藏输入键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isTouchToHideInput) {
            // Only the down event of each gesture is checked, so the keyboard closes when a touch
            // starts while an EditText has focus. The event is always passed on afterwards, so the
            // touched view still receives it.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                if (currentFocus is EditText) {
                    hideKeyboard(currentFocus)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Delivers the event through the normal chain without the keyboard-hiding step above.
     */
    fun superDispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /***********
     * 隐藏键盘
     */
    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            // Flags of 0 hide the keyboard regardless of how it was opened.
            imm.hideSoftInputFromWindow(
                view.windowToken, 0
            )
            LogUtils.d("hideKeyboard")
        }
    }

    fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    open fun getEmptyView(
        msg: String = mEmptyMsg,
        imgRes: Int = R.drawable.zanwushujv
    ): View {
        if (this.mEmptyView == null) {
            // Inflated once with the application context and no parent, then reused. Each call
            // rewrites the same view's text and image, so the view can be attached to only one
            // parent at a time.
            this.mEmptyView =
                LayoutInflater.from(MyApplication.app)
                    .inflate(R.layout.layout_list_empty, null, false)
        }
        this.mEmptyView!!.findViewById<TextView>(R.id.tv_empty_tip)
            .text = msg
        this.mEmptyView!!.findViewById<ImageView>(R.id.iv_empty_img).setImageResource(imgRes)
        return this.mEmptyView!!
    }

    /***
     * 给点击事件添加防抖
     * 默认时间间隔为 Constants.ANITI_SHAKE_TIME
     * @param view 防抖view
     * @param listener view点击事件
     * @param anitiSnakeTime 防抖时间间隔，若要关闭防抖，则设置为 -1
     * */
    fun clickViewListener(
        view: View, listener: View.OnClickListener,
        anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME
    ) {
        // -1 turns throttling off and installs a plain listener.
        if (anitiSnakeTime == -1L) {
            view.setOnClickListener(listener)
        } else {
            // throttleFirst passes the first click and drops later ones inside the window. With a
            // 500 ms interval, clicks at 0, 200 and 600 ms run the listener at 0 and 600. The
            // subscription ends at onDestroy.
            RxView.clicks(view)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .throttleFirst(
                    anitiSnakeTime,
                    TimeUnit.MILLISECONDS
                )
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any?) {
                        listener.onClick(view)
                    }
                })
        }
    }

    /**
     * 统一activity的跳转
     *
     * @param clazz    需要跳转的activity
     * @param callback 结果返回的回调
     */
    fun openActivity(
        clazz: Class<*>,
        callback: ((resultCode: Int, data: Intent?) -> Unit)? = null
    ) {
        // Results come back through onActivityResult below, which dispatches them to the callback
        // passed here.
        val intent = Intent(mContext, clazz)
        EasyActivityResult.startActivity(mContext, intent, callback, null)
    }

    /**
     * 统一activity的跳转
     *
     * @param intent   传递的意图
     * @param callback 结果返回的回调
     */
    fun openActivity(
        intent: Intent,
        optionBundle: Bundle? = null,
        code: ((resultCode: Int, data: Intent?) -> Unit)? = null
    ) {
        EasyActivityResult.startActivity(mContext, intent, code, optionBundle)
    }

    /**
     * 将结果分发给 EasyActivityResult 的回调
     *
     * @param requestCode The request code of activity.
     * @param resultCode  Result code.
     * @param data        The data of intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("$this onActivityResult")
        // Hands the result to EasyActivityResult, which runs the callback registered by
        // openActivity for this request.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    /**
     * 隐藏键盘
     */
    fun hideInput() {
        try {
            // 隐藏键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus!! throws when nothing has focus; the catch turns that case into a
            // printed stack trace and no other action.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            // Reading resources calls the getResources override below, which resets a non-default
            // font scale before the configuration change is handled.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        var res = super.getResources()
        // Every access rewrites the configuration's fontScale to 1, so the system font size
        // setting does not change text sizes in this activity.
        if (isResetFontSize() && res != null && res.configuration.fontScale != 1f) {
            //非默认值
            res.configuration.fontScale = 1f
            try {
                res.updateConfiguration(null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return res
    }

    /**
     * 是否固定字体大小
     */
    protected fun isResetFontSize(): Boolean {
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        // On Android 7.1 and later, the base context itself is rebuilt with fontScale 1; older
        // versions rely on getResources alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && isResetFontSize()) {
            val configuration = newBase.resources.configuration
            configuration.run {
                fontScale = 1f
            }
            val newContext = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(newContext)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    fun checkPermissions(
        permissions: Array<String>,
        onPermissionListener: PermissionHelper.OnPermissionListener,
        message: String = "您已拒绝App所需的权限，是否前往设置中授予？",
        isShowAskDialog: Boolean = false
    ) {

        if (mRxPermissions == null) {
            mRxPermissions = RxPermissions(this)
        }
        // requestEachCombined emits one combined result for all the permissions. It counts as
        // granted only when every permission is granted, and carries the rationale flag when at
        // least one denial may still be asked again; anything else is a permanent denial.
        mRxPermissions!!.requestEachCombined(*permissions)
            .subscribe {
                LogUtils.d(it.name)
                //都授予
                if (it.granted) {
                    onPermissionListener.onGranted()
                } else if (it.shouldShowRequestPermissionRationale) {
                    // 拒绝但仍可再次询问
                    onPermissionListener.onReject()
                } else if (isShowAskDialog) {
                    // For a permanent denial with isShowAskDialog set, onDoutAsk runs only when
                    // the user triggers the settings dialog, not immediately.
                    PermissionHelper.showSettingDialog(mContext,
                        message, object : MyDialog.OnDialogListener {
                            override fun onTrigger(myDialog: MyDialog) {
                                onPermissionListener.onDoutAsk()
                            }
                        })
                } else {
                    // 拒绝且不再询问
                    onPermissionListener.onDoutAsk()
                }
            }
    }

    /**
     * Stays true until the window first gains focus.
     */
    var isFirstWindowFocusChanged = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only the first gain of focus goes to onFirstWindowFocusChange; any earlier loss and
        // every later change go to onOtherWindowFocusChange.
        if (isFirstWindowFocusChanged && hasFocus) {
            isFirstWindowFocusChanged = false
            LogUtils.d("onFirstWindowFocusChange")
            onFirstWindowFocusChange(hasFocus)
        } else {
            onOtherWindowFocusChange(hasFocus)
        }
    }

    open fun onFirstWindowFocusChange(hasFocus: Boolean) {

    }

    open fun onOtherWindowFocusChange(hasFocus: Boolean) {

    }

    /**
     * Callbacks from monitorScrollToolbarAlpha: onUnStart on returning above the fade band,
     * onStarting on entering it, and onStop on passing below it.
     */
    interface OnScrollToolbarListener {
        fun onStarting()
        fun onStop()
        fun onUnStart()
    }

    /**
     * 在ScrollView的OnScrollChange监听中监听toolbar状态
     * @param expandedTitle 不在toolbar中显示的标题
     * @param collapsedTitle  在toolbar中显示的标题
     */
    fun monitorScrollToolbarAlpha(
        scrollY: Int,
        expandedTitle: String = "",
        collapsedTitle: String = mTitle ?: "",
        onScrollToolbarListener: OnScrollToolbarListener? = null
    ) {
        // Each branch restyles only when the state changes. Because mToolbarAlphaState starts as
        // EXPANDED, the first call near the top changes nothing until the page leaves that band.
        mToolbar?.also { toolbar -> // also: the when below is a statement
            when {
                // Above the fade band: transparent toolbar, dark title bar style, light status bar
                // text and expandedTitle.
                scrollY < mAlphaStartDistance -> {
                    //透明
                    if (this.mToolbarAlphaState != EXPANDED) {
                        this.mToolbarAlphaState = EXPANDED
                        setPageTitle(expandedTitle)
                        toolbar.setBackgroundColor(Color.TRANSPARENT)
                        if (this.mTitlebarStyle != TITLEBAR_STYLE_DARK)
                            setTitleBarDark()
                        if (Build.VERSION.SDK_INT >= 21) {
                            mToolbar?.elevation = SizeUtils.dp2px(1f).toFloat()
                        }
                        setLightFontStatusBar()
                        onScrollToolbarListener?.onUnStart()
                    }
                }
                // Inside the band the style switches only once, but the background alpha is
                // recomputed on every call.
                scrollY in mAlphaStartDistance..mAlphaEndDistance -> {
                    if (this.mToolbarAlphaState != IDLE) {
                        this.mToolbarAlphaState = IDLE
                        if (this.mTitlebarStyle != TITLEBAR_STYLE_LIGNT)
                            setTitleBarLight()
                        if (Build.VERSION.SDK_INT >= 21) {
                            mToolbar?.elevation = SizeUtils.dp2px(4f).toFloat()
                        }
                        setPageTitle(collapsedTitle)
                        setDarkFontStatusBar()
                        onScrollToolbarListener?.onStarting()
                    }
                    // The fade is linear. With the default 24 and 96 dp at density 3, the band
                    // runs from 72 px to 288 px, so scrollY 180 gives 255 * 108 / 216 = 127.5,
                    // drawn with alpha 127.
                    val alpha = 255 * ((scrollY.toFloat() - mAlphaStartDistance) /
                            (mAlphaEndDistance.toFloat() - mAlphaStartDistance))
                    val color = resources.getColor(R.color.colorPrimary)
                    mToolbar?.setBackgroundColor(
                        Color.argb(
                            alpha.toInt(), Color.red(color),
                            Color.green(color), Color.blue(color)
                        )
                    )
                }
                else -> {
                    // Past the band, the toolbar is fully opaque colorPrimary with the light title
                    // bar style and the collapsed title.
                    if (this.mToolbarAlphaState != COLLAPSED) {
                        this.mToolbarAlphaState = COLLAPSED
                        setPageTitle(collapsedTitle)
                        if (this.mTitlebarStyle != TITLEBAR_STYLE_LIGNT)
                            setTitleBarLight()
                        toolbar.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                        toolbar.alpha = 1f
                        if (Build.VERSION.SDK_INT >= 21) {
                            mToolbar?.elevation = SizeUtils.dp2px(4f).toFloat()
                        }
                        setDarkFontStatusBar()
                        onScrollToolbarListener?.onStop()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // A cancelable progress dialog that is showing absorbs the back press; otherwise normal
        // back handling runs.
        mProgress?.let {
            if (it.isShowing && it.isCanCancel) {
                it.dismiss()
                return
            }
        }
        super.onBackPressed()
    }

}
