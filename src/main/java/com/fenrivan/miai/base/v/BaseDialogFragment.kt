/*
 * Provides a base dialog fragment that inflates its layout once, runs a fixed chain of init hooks
 * after the view exists, and starts lazy loading from the visibility flags. After view creation,
 * control runs through initInject, initPresenter and initVariables, then the error, loading and
 * empty views are looked up, and finishCreateView starts the first load check. The loading view is
 * reference-counted through mLoadingRequestMap, so showLoading and hideLoading calls must pair up.
 * Window size, gravity, dim, animation and outside-cancel come from the fluent setters, which must
 * be called before show because initParams reads them in onStart.
 */
package com.fenrivan.miai.base.v

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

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
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxDialogFragment

import java.util.concurrent.TimeUnit

abstract class BaseDialogFragment : RxDialogFragment(), BaseContract.BaseView, View.OnClickListener {

    val TAG = this::class.java.simpleName
    protected var mActivity: Activity? = null
    protected var mContext: Context? = null
    protected var mInflater: LayoutInflater? = null
    protected var mRootView: View? = null
    protected var mImmersionBar: ImmersionBar? = null
    protected var mErrorView: View? = null
    protected var mLoadingView: View? = null
    protected var mEmptyView: View? = null
    protected var mPageEmptyView: View? = null
    var mEmptyMsg = "暂无数据"
    /**
     * Defaults used by getEmptyView when a caller passes no message or icon.
     */
    var mEmptyIc = R.drawable.zanwushujv
    /**
     * 是否可见
     */
    protected var mIsVisible = false
    /**
     * 是否第一次可见
     */
    protected var mIsFirstVisible = true
    /**
     * Set only in finishCreateView, so visibility callbacks that arrive before the view exists
     * never trigger loading.
     */
    protected var mIsPrepared = false
    var mErrorViewId = R.id.view_error
    var mLoadingViewId = R.id.view_loading
    var mPageEmptyViewId = R.id.cl_empty
    var mRxPermissions: RxPermissions? = null
    /**
     * Despite the name, this is a list with one timestamp per showLoading call; only its size is
     * used, as a count of open loading requests.
     */
    var mLoadingRequestMap = mutableListOf<Long>()

    /**
     * Window settings read by initParams; width, height and margin are in dp, and 0 for width or
     * height means the size is derived rather than fixed.
     */
    private var mDimAmount = 0.5f
    private var mShowBottomEnable: Boolean = false
    private var mOutCancel = true
    private var mWidth = 0 //宽高
    private var mHeight = 0
    private var mMargin = 0 //左右边距
    private var mIsMatch = false//是否撑满全屏
    private var mAnimStyle = 0 //动画

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.d("$this：onViewCreated")
        // A cached root view is detached from its old parent before being returned again, because
        // a view can belong to only one parent.
        if (null != mRootView) {
            (mRootView?.parent as ViewGroup).removeView(mRootView)
        } else {
            // attachToRoot is false because the fragment framework adds the returned view itself.
            mRootView = inflater.inflate(getMLayoutId(), container, false)
            mActivity = getSupportActivity()
            mContext = mActivity
            mInflater = inflater
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("$this：onViewCreated")
        // The inject, presenter and variable hooks run before any view lookup; initError runs
        // after mErrorView is found so it can wire the click handler.
        initInject()
        initPresenter()
        initVariables()
        //获取控件
        mErrorView = mRootView?.findViewById(mErrorViewId)
        mLoadingView = mRootView?.findViewById(mLoadingViewId)
        mPageEmptyView = mRootView?.findViewById(mPageEmptyViewId)
        //初始化
        initError()
        initLoading()
        initWidget()
        initSetListener()
        // finishCreateView may already run lazyLoadData, so subclass initDatas runs after the
        // first load request has started.
        finishCreateView(savedInstanceState)
        initDatas()
    }

    override fun onResume() {
        super.onResume()
    }

    @JvmOverloads
    fun initImmersionBar(view: View) {
        mImmersionBar = ImmersionBar.with(this).apply {
            titleBar(view)
            statusBarDarkFont(true, 0.2f)
        }
        mImmersionBar?.init()
    }

    //懒加载具体实现
    protected open fun lazyLoadData() {
        LogUtils.d("$this: lazyLoadData");
    }

    //布局初始化完成
    @CallSuper
    open fun finishCreateView(state: Bundle?) {
        // userVisibleHint is true by default for a fragment outside a pager, so a plain dialog
        // calls lazyLoadData once here.
        mIsPrepared = true
        mIsVisible = userVisibleHint
        onVisible()
    }

    override fun onDetach() {
        // Only mActivity is cleared; mContext still refers to the activity after detach.
        mActivity = null
        super.onDetach()
    }

    override fun onDestroy() {
        // The keyboard is hidden before super.onDestroy, while the activity can still be reached.
        hideInput()
        super.onDestroy()
        mImmersionBar?.destroy()
    }

    open fun initVariables() {}
    abstract fun getMLayoutId(): Int
    @CallSuper
    protected open fun initDatas() {}

    @CallSuper
    open protected fun initInject() {}

    @CallSuper
    open protected fun initPresenter() {}

    @CallSuper
    open fun initWidget() {}

    @CallSuper
    open protected fun initSetListener() {}

    open fun initError() {
        // The click is throttled through clickViewListener; it hides the error view first, then
        // errorClick reloads by default.
        mErrorView?.apply { clickViewListener(this, View.OnClickListener { hideError();errorClick() }) }
    }

    open fun initLoading() {}

    open fun errorClick() {
        //默认重新走网络,如果不需要,就不要调用父类的这个方法
        lazyLoadData()
    }

    //懒加载具体实现
    protected open fun lazyLoad() {
        LogUtils.d("$this: lazyLoad");
    }

    //该方法在fragment可见不可见时都会执行,所以根据标志位来控制懒加载实现与否
    protected open fun onVisible() {
        LogUtils.d("$this: onVisible");
        // Example: with the view prepared and visible, the first call runs lazyLoadData and clears
        // mIsFirstVisible; each later call runs lazyLoad instead.
        if (mIsPrepared && mIsVisible) {
            //第一次可见加载
            if (mIsFirstVisible) {
                mIsFirstVisible = false
                //第一次可见，加载数据
                lazyLoadData()
            } else {
                //以后可见加载
                lazyLoad()
            }
        }
    }

    protected open fun onInvisible() {}

    /**
     * ViewPager托管的Fragments，如果设置了setOffscreenPageLimit（int），那么则一直保持了加载的状态，Fragment的视图依然是存在内存中
     * setUserVisibleHint()返回是否设置了用户可见，setUserVisibleHint()跟生命周期函数并没有什么关系,在viewPager中，它可能会在OnCreate之前调用
     * 当 Fragment 可见（切换到当前Fragment）或者不可见（切换到别的Fragment）时都会来到这里
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // In a pager this can arrive before onCreateView; onVisible then does nothing, and
        // finishCreateView repeats the check once the view is prepared.
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d("$this：setUserVisibleHint $isVisibleToUser");
        if (userVisibleHint) {
            mIsVisible = true
            onVisible()
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    fun getSupportActivity(): FragmentActivity? {
        return activity
    }

    fun getApplicationContext(): Context? {
        // Falls back to the activity's Application when mContext is null, and returns null when no
        // activity is attached.
        return if (null == mContext) {
            if (null != activity) {
                getSupportActivity()?.application
            } else {
                null
            }
        } else {
            mContext?.applicationContext
        }
    }

    override fun error(msg: String, tag: Int) {
        showError(msg)
        hideLoading()
    }

    override fun complete(tag: Int) {
        hideError()
        hideLoading()
    }

    override fun showLoading(tag: Int) {
        if (null == mLoadingView || mLoadingView?.visibility != View.VISIBLE) {
            mLoadingView?.visibility = View.VISIBLE
        }
        val nowMills = TimeUtils.getNowMills()
        // Each call adds one entry, so a matching hideLoading is needed for every showLoading
        // before the view hides.
        mLoadingRequestMap.add(nowMills)
    }

    override fun hideLoading(tag: Int, isConstraint: Boolean) {//isConstraint: 是否此刻就关闭(不论开了几次)
        if (isConstraint) {
            //如果正在执行一次操作，弹出加载框，可能存在还没来得及关闭就立即退出的情况，应该在退出时立即关闭加载框
            mLoadingRequestMap.clear()
            // A forced close drops every pending request at once; INVISIBLE keeps the view's
            // layout space.
            mLoadingView?.visibility = View.INVISIBLE
        } else {
            // Example: two showLoading calls give size 2; the first hideLoading(false) leaves 1
            // and the view stays visible, and the second reaches 0 and hides it. Extra calls on an
            // empty list leave the size at 0.
            if (mLoadingRequestMap.size > 0) mLoadingRequestMap.removeAt(0)
            if (mLoadingRequestMap.size == 0) mLoadingView?.visibility = View.INVISIBLE
        }
    }

    override fun hideError(tag: Int) {
        mErrorView?.visibility = View.INVISIBLE
    }

    override fun showError(msg: String, tag: Int) {
        mErrorView?.visibility = View.VISIBLE
    }

    override fun showPageEmpty(msg: String, imgRes: Int) {
        // Returns silently when the layout has no empty view; the tip text and image are looked up
        // in the fragment's root view.
        if (mPageEmptyView == null) return
        requireView().findViewById<TextView>(R.id.tv_empty_tip).setText(msg)
        requireView().findViewById<ImageView>(R.id.iv_empty_img).setImageResource(imgRes)
        mPageEmptyView?.visibility = View.VISIBLE
    }

    override fun hidePageEmpty() {
        mPageEmptyView?.visibility = View.GONE
    }

    override fun showProgressDialog(msg: String, ic: Int, canCancel: Boolean, type: Int) {
        // Progress dialogs are delegated to the host when it is a BaseActivity; with any other
        // host these calls do nothing and isProgressShowing returns false.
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

    fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    open fun getEmptyView(msg: String = mEmptyMsg, ic: Int = mEmptyIc): View {
        if (mEmptyView == null) {
            // Inflated once from the application context and then cached, so every caller shares
            // one view and each call overwrites its text and icon.
            mEmptyView = LayoutInflater.from(MyApplication.app).inflate(R.layout.layout_list_empty, null, false)
        }
        mEmptyView!!.run {
            val tvTip = findViewById<TextView>(R.id.tv_empty_tip)
            val ivImg = findViewById<ImageView>(R.id.iv_empty_img)
            ivImg.setImageResource(ic)
            tvTip.text = msg
        }
        return mEmptyView!!
    }

    @SuppressLint("CheckResults")
    fun clickViewListener(view: View, listener: View.OnClickListener, anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME) {
        // -1 turns throttling off. Otherwise throttleFirst passes the first click and drops the
        // others inside the window; with 500 ms, clicks at 0, 200 and 600 ms fire at 0 and 600.
        // The subscription ends at DESTROY.
        if (anitiSnakeTime == -1L) {
            view.setOnClickListener(listener)
        } else {
            RxView.clicks(view) // 1	构建被观察者
                    .compose(bindUntilEvent(FragmentEvent.DESTROY)) // 与生命周期相联
                    .throttleFirst(anitiSnakeTime, TimeUnit.MILLISECONDS) // 设置防抖间隔时长
                    .subscribe {  //	2	观察者通过订阅响应事件
                        listener.onClick(view)
                    }
        }
    }


    //各层之间的跳转
    fun openActivity(clazz: Class<*>, callback: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
        // EasyActivityResult starts the activity and keeps the callback; onActivityResult must
        // forward results for the callback to run.
        EasyActivityResult.startActivity(this, Intent(mContext, clazz), callback, null)
    }

    fun openActivity(intent: Intent, optionBundle: Bundle? = null, callback: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
        EasyActivityResult.startActivity(this, intent, callback, optionBundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
    }

    //检查权限
    fun checkPermissions(permissions: Array<out String>, onPermissionListener: PermissionHelper.OnPermissionListener, message: String? = "您已拒绝App所需的权限，是否前往设置中授予？") {
        // Created lazily from the host activity, so this throws if the fragment is not attached.
        if (mRxPermissions == null) {
            mRxPermissions = activity!!.run {
                RxPermissions(this)
            }
        }
        // requestEachCombined emits one combined result, which is granted only if every requested
        // permission is granted.
        mRxPermissions!!.requestEachCombined(*permissions).subscribe { permission -> // will emit 1 Permission object
            LogUtils.d(permission.name)
            if (permission.granted) {
                onPermissionListener.onGranted()
            } else if (permission.shouldShowRequestPermissionRationale) {
                // At least one denied permission without ask never again
                onPermissionListener.onReject()
            } else {
                // At least one denied permission with ask never again
                // Need to go to the settings
                PermissionHelper.showSettingDialog(mContext!!, message
                        ?: "", MyDialog.OnDialogListener { onPermissionListener.onReject() })
            }
        }

    }

    //隐藏键盘
    protected fun hideInput(view: View) {
        val inputManager = activity!!.run {
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    //隐藏键盘
    protected fun hideInput() {
        try {
            // Both !! calls throw when the fragment is detached or nothing has focus; the catch
            // prints the stack trace, so onDestroy still completes.
            val `in` = activity!!.run {
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            val focusView: View = activity!!.run { currentFocus!! }
            `in`.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the dialog and its window exist, so setter values changed
        // later take effect at the next onStart.
        initParams()
    }

    open fun initParams() {
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.dimAmount = mDimAmount
            if (mShowBottomEnable) {
                params.gravity = Gravity.BOTTOM
            }
            //宽度
            if (mWidth == 0) {
                // Example: a 1080 px screen at density 3 with a 16 dp margin gives 1080 − 2 × 48 =
                // 984 px.
                params.width = getScreenWidth(context!!) - 2 * dp2px(context!!, mMargin.toFloat())
            } else {
                params.width = dp2px(context!!, mWidth.toFloat())
            }
            //高度
            if (mHeight == 0) {
                // mIsMatch applies only when no fixed height was set.
                if (mIsMatch) {
                    params.height = WindowManager.LayoutParams.MATCH_PARENT
                } else {
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            } else {
                params.height = dp2px(mContext!!, mHeight.toFloat())
            }
            //动画
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle)
            }
            // The attributes are written back to the window, so the new layout values take effect.
            window.attributes = params
        }
        // Applies mOutCancel whether or not the window was available.
        dialog?.setCanceledOnTouchOutside(mOutCancel)
    }

    /**
     * Each setter returns this for chaining; the values are used only in initParams.
     */
    fun setDimAmout(dimAmount: Float): BaseDialogFragment {
        this.mDimAmount = dimAmount
        return this
    }

    fun setShowBottom(showBottom: Boolean): BaseDialogFragment {
        this.mShowBottomEnable = showBottom
        return this
    }

    fun setSize(width: Int, height: Int): BaseDialogFragment {
        this.mWidth = width
        this.mHeight = height
        return this
    }

    fun setMargin(margin: Int): BaseDialogFragment {
        this.mMargin = margin
        return this
    }

    fun setMatch(isMatch: Boolean): BaseDialogFragment {
        this.mIsMatch = isMatch
        return this
    }

    fun setAnimStyle(animStyle: Int): BaseDialogFragment {
        this.mAnimStyle = animStyle
        return this
    }

    fun setOutCancel(outCancel: Boolean): BaseDialogFragment {
        this.mOutCancel = outCancel
        return this
    }

    fun show(manager: FragmentManager): BaseDialogFragment {
        // The current time is used as the tag, so each show gets a different tag and earlier
        // instances are not replaced by tag.
        super.show(manager, System.currentTimeMillis().toString())
        return this
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    open fun initSoftInputListener() {
        // Takes effect only when a subclass calls this method, and only after the dialog window
        // exists.
        dialog?.window?.decorView?.setOnTouchListener { view: View, event: MotionEvent ->
            var inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // 过滤ACTION_UP的touch事件，否则会收到两次回调
            if (event.action == MotionEvent.ACTION_DOWN) {
                dialog?.currentFocus?.windowToken?.let {
                    inputMethodManager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            // Returning false leaves the touch unconsumed, so views in the dialog still receive
            // it.
            false
        }
    }

}
