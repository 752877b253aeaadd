/*
 * Base fragment that inflates its layout once per instance and returns the same root view each
 * time the fragment's view is recreated. onViewCreated runs a fixed sequence: subclass hooks, then
 * view lookups by configurable ids, then error, loading and toolbar setup. Loading is deferred
 * until both finishCreateView and setUserVisibleHint(true) have happened, in either order. A list
 * of request entries works as a counter that decides when the loading view hides. A scroll-driven
 * state machine switches the toolbar between transparent, fading and solid looks.
 */
package com.fenrivan.miai.base.v

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.gyf.barlibrary.ImmersionBar
import com.obtenia.easyandroid.easy.EasyActivityResult
import com.hjq.bar.TitleBar
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment

import java.util.ArrayList
import java.util.concurrent.TimeUnit

abstract class BaseFragment : RxFragment(), BaseContract.BaseView, View.OnClickListener {

    /**
     * Simple name of the runtime subclass, so each subclass gets its own tag.
     */
    val TAG = this.javaClass.simpleName

    protected var mRootView: View? = null
    protected var mInflater: LayoutInflater? = null
    protected var mImmersionBar: ImmersionBar? = null

    var mTitle: String? = null // 页面标题
    open var mEmptyMsg = "暂无数据"
    open var mEmptyIc = R.mipmap.wuerweima
    protected open var mToolbarUseBackground = true
        /**
         * The setter recolours an existing toolbar at once. Before onViewCreated mToolbar is null,
         * so only the field is stored and initToolbar applies the primary colour later if the
         * value is true.
         */
        protected set(mToolbarUseBackground) {
            field = mToolbarUseBackground
            if (this.mToolbarUseBackground) {
                mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            } else {
                mToolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
            }
        }

    /**
     * Stored in mTitlebarStyle so that monitorScrollToolbarAlpha restyles the title bar only when
     * the wanted style differs from the current one.
     */
    val TITLEBAR_STYLE_LIGNT = 1
    val TITLEBAR_STYLE_DARK = 2

    protected var mTitlebarStyle: Int = TITLEBAR_STYLE_LIGNT

    /**
     * Toolbar scroll states used by monitorScrollToolbarAlpha; each branch there restyles only
     * when it moves into a new state.
     */
    val EXPANDED = 1
    val COLLAPSED = 2
    val IDLE = 3

    /**
     * Starts as EXPANDED, so a first scroll report below mAlphaStartDistance changes nothing and
     * the layout's own toolbar look stays.
     */
    var mToolbarAlphaState = EXPANDED  // 记录toolbar状态
    /**
     * Pixel values that depend on screen density. If they come to 48 and 192 px, a scrollY of 120
     * falls in the fading range.
     */
    var mAlphaStartDistance = SizeUtils.dp2px(24f) // 大于这个距离toolbar开始渐变
    var mAlphaEndDistance = SizeUtils.dp2px(96f) // 大于这个距离toolbar变成实色
    // toolbar变化监听接口
    interface OnScrollToolbarListener {
        fun onUnStart()
        fun onStarting()
        fun onStop()
    }

    /**
     * Set in onAttach, reassigned in onCreateView and cleared in onDetach. mContext is not
     * cleared.
     */
    protected var mActivity: Activity? = null
    var mContext: Context? = null
        protected set

    /**
     * Ids are resolved in onViewCreated after initVariables, so a subclass can change them in
     * initVariables or earlier.
     */
    var mToolbarId = R.id.toolbar

    var mErrorViewId = R.id.view_error

    var mLoadingViewId = R.id.view_loading

    var mPageEmptyViewId = R.id.cl_empty

    protected var mToolbar: Toolbar? = null
    protected var mTitlebar: TitleBar? = null

    protected var mEmptyView: View? = null
    protected var mErrorView: View? = null
    protected var mLoadingView: View? = null
    protected var mPageEmptyView: View? = null
    /**
     * Created only in initToolbar, and only when the layout has a toolbar and a context is
     * present.
     */
    var mTitleBarManager: TitleBarManager? = null

    /**
     * Read by initToolbar and the title bar style methods, so it must be set before onViewCreated
     * reaches initToolbar.
     */
    protected var mBack: Boolean = false // 左标题栏是否有返回键
    protected open var mTitleBarLineVisible = false // 底部是否有线

    /**
     * Lazy-load flags. mIsPrepared is set by finishCreateView and mIsVisible only by
     * setUserVisibleHint, so a fragment whose hint is never set to true never runs lazyLoadData or
     * lazyLoad.
     */
    protected var mIsPrepared: Boolean = false
    protected var mIsVisible: Boolean = false
    protected var mIsFirstVisible = true

    /**
     * Works as a counter of pending loading requests. Each showLoading appends the current time
     * and each normal hideLoading removes the oldest entry. Only the size is ever read.
     */
    var mLoadingRequestMap: MutableList<Long> = ArrayList()

    var mRxPermissions: RxPermissions? = null

    abstract fun getMLayoutId(): Int

    open fun initWidget() {}

    protected open fun initSetListener() {}

    open fun initLoading() {

    }

    open fun initVariables() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casts the host context to Activity.
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        LogUtils.d("$this：onViewCreated")
        // On a later onCreateView the cached root is detached from its old parent first, because a
        // view with a parent cannot be added to another container.
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getMLayoutId(), container, false)
            this.mActivity = getSupportActivity()
            mContext = mActivity
            mInflater = inflater
            // 用于多次加载fragment重用mRootView
        } else {
            val parent = mRootView?.parent as ViewGroup?
            parent?.removeView(mRootView)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("$this：onViewCreated")
        // The hooks run before the view lookups, so anything they set, such as ids or mBack, is in
        // place for the lookups and for initToolbar.
        initInject()
        initPresenter()
        initVariables()
        mToolbar = mRootView?.findViewById(mToolbarId)
        mErrorView = mRootView?.findViewById(mErrorViewId)
        mLoadingView = mRootView?.findViewById(mLoadingViewId)
        mPageEmptyView = mRootView?.findViewById(mPageEmptyViewId)
        initError()
        initLoading()
        initToolbar()
        initWidget()
        initSetListener()
        // finishCreateView calls onVisible, so if the fragment is already visible, lazyLoadData
        // runs here, before initDatas.
        finishCreateView(savedInstanceState)
        initDatas()
    }

    protected open fun initInject() {
    }

    protected open fun initPresenter() {

    }

    protected open fun initDatas() {

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onClick(v: View?) {

    }

    /**
     * 设置标题栏
     */
    open fun initToolbar() {
        // Toolbar setup happens only when the layout holds a view with mToolbarId. The title bar
        // is always looked up by R.id.titlebar.
        if (mToolbar != null) {
            if (mToolbarUseBackground) {
                mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
            mTitlebar = mRootView?.findViewById(R.id.titlebar)
            mTitlebar?.setBackgroundColor(Color.TRANSPARENT)
            mContext?.let {
                mTitleBarManager = TitleBarManager(it, mTitlebar)
            }
            // The back listener is wired only if mBack is already true at this point.
            if (mBack) {
                mTitleBarManager?.mTitleBarLeftListener = (View.OnClickListener {
                    onTitleBackClick()
                })
            }
            // Every toolbar starts in the light style, with dark text.
            setTitleBarLight()
        }
    }

    fun setPageTitle(title: String) {
        mTitle = title
        mTitlebar?.setTitle(title)
    }

    /**
     * 状态栏使用浅色字体
     */
    open fun setLightFontStatusBar() {
        // Requires initImmersionBar to have been called first, or the !! throws. With a toolbar
        // the bar is handed to ImmersionBar as the title bar; without one the status bar is
        // coloured with the primary colour.
        if (mToolbar != null) {
            mImmersionBar!!
                    .statusBarDarkFont(false, 0.2f)
                    .titleBar(mToolbar)
                    .keyboardEnable(true)
                    .init()
        } else {
            mImmersionBar!!
                    .statusBarDarkFont(false, 0.2f)
                    .statusBarColor(R.color.colorPrimary)    // 状态栏颜色
                    .keyboardEnable(true)
                    .init()
        }
    }

    /**
     * 状态栏使用深色字体
     */
    open fun setDarkFontStatusBar() {
        // Same preconditions as setLightFontStatusBar, with dark status bar text instead.
        if (mToolbar != null) {
            mImmersionBar!!
                    .statusBarDarkFont(true, 0.2f)
                    .titleBar(mToolbar)
                    .keyboardEnable(true)
                    .init()
        } else {
            mImmersionBar!!
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(R.color.colorPrimary)    // 状态栏颜色
                    .keyboardEnable(true)
                    .init()
        }
    }

    /**
     * 标题栏文字为白色
     */
    open fun setTitleBarDark() {
        // Records the dark style and paints text, icons and line white. The back icon is shown
        // only when mBack is true. Does nothing when the layout has no title bar.
        if (mTitlebar != null) {
            mTitlebarStyle = TITLEBAR_STYLE_DARK
            mTitlebar?.setLeftColor(resources.getColor(R.color.white))
            mTitlebar?.setRightColor(resources.getColor(R.color.white))
            mTitlebar?.setTitleColor(resources.getColor(R.color.white))
            mTitlebar?.setLineColor(resources.getColor(R.color.colorWhiteAlpha30))
            mTitlebar?.setLineVisible(mTitleBarLineVisible)
            if (mBack) {
                mTitleBarManager?.showLeftMenu()
                mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_white)
            } else {
                mTitleBarManager?.hideLeftMenu()
            }
        }
    }

    /**
     * 标题栏文字为黑色
     */
    open fun setTitleBarLight() {
        // Light counterpart of setTitleBarDark, using semi-transparent black colours and the black
        // back icon.
        if (mTitlebar != null) {
            mTitlebarStyle = TITLEBAR_STYLE_LIGNT
            mTitlebar?.setLeftColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setRightColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setTitleColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setLineColor(resources.getColor(R.color.colorBlackAlpha12))
            mTitlebar?.setLineVisible(mTitleBarLineVisible)
            if (mBack) {
                mTitleBarManager?.showLeftMenu()
                mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_black)
            } else {
                mTitleBarManager?.hideLeftMenu()
            }
        }
    }

    open fun onTitleBackClick() {
        mActivity?.onBackPressed()
    }

    /**
     * bar 初始化
     * @param view
     */
    fun initImmersionBar(view: View) {
        // 在BaseFragment里初始化
        mImmersionBar = ImmersionBar.with(this)
        // Must run before setLightFontStatusBar, setDarkFontStatusBar or setStatusFontColor take
        // effect; it starts with dark status bar text.
        mImmersionBar?.titleBar(view)?.statusBarDarkFont(true,0.2f)?.init()
    }

    fun setStatusFontColor(isDark: Boolean) {
        LogUtils.d("$this setStatusFontColor isdark $isDark")
        // Does nothing until initImmersionBar has created mImmersionBar.
        mImmersionBar?.statusBarDarkFont(isDark,0.2f)?.init()
    }

    /**
     * 如果需要在view初始化待数据做网络请求，重写这个方法，不要重写initDatas()
     */
    protected open fun lazyLoadData() {
        // Runs on the first onVisible that finds the fragment both prepared and visible. It also
        // runs on every error retry through errorClick.
        LogUtils.d("$this: lazyLoadData")
    }

    protected open fun lazyLoad() {
        // Runs on each later onVisible that finds the fragment prepared and visible, for example
        // each time a pager page is shown again.
        LogUtils.d("$this: lazyLoad")
    }

    open fun finishCreateView(state: Bundle?) {
        // Overrides must call super, or mIsPrepared stays false and neither lazy hook ever runs.
        mIsPrepared = true
        onVisible()
    }

    protected open fun onVisible() {
        LogUtils.d("$this: onVisible")
        // Example: in a pager, setUserVisibleHint(true) may come before the view exists.
        // mIsVisible becomes true but nothing loads; finishCreateView later sets mIsPrepared and
        // lazyLoadData runs. The reverse order reaches the same result.
        if (mIsPrepared && mIsVisible) {
            onAllVisible()
            if (mIsFirstVisible) {
                mIsFirstVisible = false
                lazyLoadData()
            } else {
                lazyLoad()
            }
        }
    }

    protected open fun onAllVisible() {
        LogUtils.d("$this: onAllVisible")
    }

    protected open fun onInvisible() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d("$this：setUserVisibleHint $isVisibleToUser")
        // Reads the hint back after super has stored it.
        if (this.userVisibleHint) {
            mIsVisible = true
            onVisible()
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    override fun onDetach() {
        mActivity = null
        super.onDetach()
    }

    override fun onDestroy() {
        // The keyboard is hidden before super.onDestroy, while the activity is still reachable.
        hideInput()
        super.onDestroy()
        mImmersionBar?.let {
            it.destroy()
        }
    }

    open fun initError() {
        mErrorView?.let {
            // Retry clicks are throttled. The error view is hidden before errorClick so a failing
            // retry can show it again.
            clickViewListener(it, View.OnClickListener {
                hideError()
                errorClick()
            })
        }
    }

    open fun errorClick() {
        // Reruns lazyLoadData whatever mIsFirstVisible says.
        lazyLoadData()
    }

    // ---------------- api request --------------------//

    override fun complete(tag: Int) {
        // Clears both the error and the loading state through the same methods, with their default
        // arguments.
        hideError()
        hideLoading()
    }

    override fun showLoading(tag: Int) {
        if (mLoadingView?.visibility != View.VISIBLE) {
            mLoadingView?.visibility = View.VISIBLE
        }
        // An entry is added on every call, even when the view is already visible. Two overlapping
        // requests give a size of 2. The first normal hideLoading leaves 1 and keeps the view
        // visible; the second hides it.
        var now = TimeUtils.getNowMills()
        mLoadingRequestMap.add(now)
    }

    override fun hideLoading(tag: Int, isConstraint: Boolean) {
        // A forced hide drops every pending entry, so hides that arrive later find an empty list.
        if (isConstraint) { // 强制隐藏，清空请求记录
            mLoadingRequestMap.clear()
            mLoadingView?.visibility = View.INVISIBLE
            return
        } else if (mLoadingRequestMap.size > 0) {
            mLoadingRequestMap.removeAt(0) // 将请求事件累减
        }
        if (mLoadingRequestMap.size == 0) {
            // 最后一个事件累减完毕，回到初始状态
            mLoadingView?.visibility = View.INVISIBLE
        }
    }

    override fun showError(msg: String, tag: Int) {
        // The message is not shown; only the visibility changes.
        mErrorView?.visibility = View.VISIBLE
    }

    override fun hideError(tag: Int) {
        mErrorView?.visibility = View.INVISIBLE
    }

    override fun error(msg: String, tag: Int) {
        showError(msg)
        hideLoading()
    }

    override fun showPageEmpty(msg: String, imgRes: Int) {
        if (mPageEmptyView == null) {
            return
        }
        // Text and image are looked up through the fragment's view, which must exist, rather than
        // through mPageEmptyView.
        view!!.findViewById<TextView>(R.id.tv_empty_tip).text = msg
        view!!.findViewById<ImageView>(R.id.iv_empty_img).setImageResource(imgRes)
        mPageEmptyView?.visibility = View.VISIBLE
    }

    override fun hidePageEmpty() {
        // Uses GONE, while the error and loading views use INVISIBLE and keep their space.
        mPageEmptyView?.visibility = View.GONE
    }

    fun getSupportActivity(): FragmentActivity? {
        // Null before attach and after detach.
        return super.getActivity()
    }

    fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    fun getApplicationContext(): Context? {
        // Prefers mContext's application context and falls back to the activity's application.
        // Returns null when neither is present.
        return if (mContext == null) if (activity == null) null else getSupportActivity()?.application
        else mContext?.applicationContext
    }

    open fun getEmptyView(msg: String = mEmptyMsg, ic: Int = mEmptyIc): View {
        if (mEmptyView == null) {
            // Inflated once from the application context with no parent, then cached.
            mEmptyView = LayoutInflater.from(MyApplication.app)
                    .inflate(R.layout.layout_list_empty, null, false)
        }
        val tvEmpty = mEmptyView!!.findViewById<View>(R.id.tv_empty_tip) as TextView
        val ivEmpty = mEmptyView!!.findViewById<ImageView>(R.id.iv_empty_img)
        // Each call rewrites icon and text on the same cached view, and that view can sit in only
        // one parent at a time.
        ivEmpty.setImageResource(ic)
        tvEmpty.text = msg
        return mEmptyView!!
    }

    /**
     * View点击过滤
     *
     * @param view     控件
     * @param listener 监听器
     * @param anitiSnakeTime 防抖间隔（毫秒），-1 表示不防抖
     */
    @SuppressLint("CheckResult")
    fun clickViewListener(view: View, listener: View.OnClickListener, anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME) {
        // A value of -1 sets a plain listener. Any other value keeps the first click and drops the
        // rest within the window. With a 500 ms window, clicks at 0, 200 and 600 ms fire at 0 and
        // 600.
        if (anitiSnakeTime == -1L) {
            view.setOnClickListener(listener)
        } else {
            // The subscription is disposed when the fragment reaches DESTROY.
            RxView.clicks(view)
                    // 防抖点击
                    .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY))
                    .throttleFirst(anitiSnakeTime, TimeUnit.MILLISECONDS)
                    .subscribe {
                        listener.onClick(view)
                    }
        }
    }

    fun openActivity(clazz: Class<*>, callback: ((Int, Intent?) -> Unit)? = null) {
        // The callback receives the result code and data through EasyActivityResult, which depends
        // on onActivityResult dispatching to it.
        EasyActivityResult.startActivity(this, Intent(mContext, clazz), callback, null)
    }

    fun openActivity(intent: Intent, optionBundle: Bundle? = null, onBack: ((Int, Intent?) -> Unit)? = null) {
        EasyActivityResult.startActivity(this, intent, onBack, optionBundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("$this onActivityResult")
        // Subclasses that override this must call super, or callbacks passed to openActivity are
        // never invoked.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    override fun showProgressDialog(msg: String, ic: Int, canCancel: Boolean, type: Int) {
        // Delegated to the host when it is a BaseActivity; otherwise nothing happens and
        // isProgressShowing reports false.
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).showProgressDialog(msg, ic, canCancel, type)
        }
    }

    override fun hideProgressDialog(isConstraint: Boolean) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).hideProgressDialog(isConstraint)
        }
    }

    override fun isProgressShowing(): Boolean {
        if (mActivity is BaseActivity) {
            return (mActivity as BaseActivity).isProgressShowing()
        }
        return false
    }

    // 动态权限申请
    fun checkPermissions(permissions: Array<String>, onPermissionListener: PermissionHelper.OnPermissionListener, message: String? = "您已拒绝App所需的权限，是否前往设置中授予？") {
        if (mRxPermissions == null) {
            // Created on the first request and reused; needs an attached activity.
            mRxPermissions = RxPermissions(activity!!)
        }
        // requestEachCombined emits one combined result: granted only if every permission is
        // granted, and a rationale case if any denied permission can still be asked again.
        mRxPermissions!!.requestEachCombined(*permissions).subscribe { permission ->
            LogUtils.d(permission.name)
            if (permission.granted) {
                // 用户已经同意该权限
                onPermissionListener.onGranted()
            } else if (permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选择『不再询问』
                onPermissionListener.onReject()
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』
                PermissionHelper
                        .showSettingDialog(mContext!!, message
                                ?: "", object : MyDialog.OnDialogListener {
                            // Confirming the settings dialog still reports a rejection; the
                            // listener gets no further result after the user returns.
                            override fun onTrigger(myDialog: MyDialog) {
                                onPermissionListener.onReject()
                            }
                        })
            }
        }
    }

    /******** Input **/
    // 隐藏键盘
    protected fun hideInput(view: View) {
        (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Exceptions are caught and printed, so calling it with no activity or no focused view only
     * logs.
     */
    fun hideInput() {
        try {
            (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 根据滑动距离切换toolbar的背景透明度、标题和状态栏字体颜色
    fun monitorScrollToolbarAlpha(scrollY: Int,
                                  expandedTitle: String = "",
                                  collapsedTitle: String = mTitle ?: "",
                                  onScrollToolbarListener: OnScrollToolbarListener? = null) {
        // Each branch restyles only on entering a new state. The fading branch also recomputes the
        // background on every call.
        if (mToolbar == null) {
            return
        }
        // Below the start distance the toolbar becomes transparent with white text, a 1dp
        // elevation and light status bar text.
        if (scrollY < mAlphaStartDistance) { // 小于mAlphaStartDistance，toolbar透明
            when (mToolbarAlphaState) {
                EXPANDED -> {
                } else -> {
                mToolbarAlphaState = EXPANDED
                // setPageTitle overwrites mTitle, so the default collapsedTitle of later calls is
                // whatever title was set last, including expandedTitle.
                setPageTitle(expandedTitle)
                mToolbar?.setBackgroundColor(Color.TRANSPARENT)
                if (mTitlebarStyle != TITLEBAR_STYLE_DARK) {
                    setTitleBarDark()
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    //5.0以上系统，通过修改z轴距离调整阴影
                    mToolbar?.elevation = SizeUtils.dp2px(1f).toFloat()
                }
                setLightFontStatusBar()

                // 表明状态栏颜色已经发生变化
                if (onScrollToolbarListener != null) {
                    onScrollToolbarListener.onUnStart()
                }
            }
            }
        } else if (scrollY in mAlphaStartDistance..mAlphaEndDistance) { // 在[mAlphaStartDistance, mAlphaEndDistance]的范围渐变
            // The range includes both ends, so scrollY equal to mAlphaEndDistance still takes this
            // branch and gets full alpha.
            when (mToolbarAlphaState) {
                IDLE -> {
                } else -> {
                mToolbarAlphaState = IDLE
                if (mTitlebarStyle != TITLEBAR_STYLE_LIGNT) {
                    setTitleBarLight()
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    //5.0以上系统，通过修改z轴距离来使阴影效果显示
                    mToolbar?.elevation = SizeUtils.dp2px(4f).toFloat()
                }
                setPageTitle(collapsedTitle)
                setDarkFontStatusBar()

                // 表明状态栏颜色已经发生变化
                if (onScrollToolbarListener != null) {
                    onScrollToolbarListener.onStarting()
                }
            }
            }
            // With 48 and 192 px and scrollY 120: (120 - 48) / 144 = 0.5.
            val radio = (scrollY - mAlphaStartDistance) / (mAlphaEndDistance - mAlphaStartDistance).toFloat()
            val color = resources.getColor(R.color.colorPrimary)
            // 255 * 0.5 = 127.5, truncated to 127 by toInt.
            val alpha = 255 * radio
            mToolbar?.setBackgroundColor(
                    Color.argb(alpha.toInt(), Color.red(color), Color.green(color), Color.blue(color))
            )
        } else { // 大于mAlphaEndDistance
            when (mToolbarAlphaState) {
                COLLAPSED -> {
                } else -> {
                // Past the end distance the toolbar is solid primary with dark text, a 4dp
                // elevation and dark status bar text.
                mToolbarAlphaState = COLLAPSED
                setPageTitle(collapsedTitle)
                if (mTitlebarStyle != TITLEBAR_STYLE_LIGNT) {
                    setTitleBarLight()
                }
                mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                // 让toolbar立即完全显示
                mToolbar?.alpha = 1f
                if (Build.VERSION.SDK_INT >= 21) {
                    //5.0以上系统，通过修改z轴距离来使阴影效果显示
                    mToolbar?.elevation = SizeUtils.dp2px(4f).toFloat()
                }
                setDarkFontStatusBar()

                // 表明状态栏颜色已经发生变化
                if (onScrollToolbarListener != null) {
                    onScrollToolbarListener.onStop()
                }
            }
            }
        }
    }

}
