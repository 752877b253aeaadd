/*
 * Base class for bottom-sheet dialog fragments that builds the dialog, sizes and locks the sheet,
 * and runs a fixed set of setup hooks for subclasses. When the fragment starts, it finds the
 * sheet's frame and shapes it from `mStyle`, `topOffset` and `mIsCanScroll`. `onViewCreated` runs
 * the init hooks in a fixed order, then `finishCreateView` marks the view prepared and may trigger
 * lazy loading through `onVisible`. Loading, error and empty-page overlays are toggled through the
 * `BaseView` callbacks; progress dialogs go to a host `BaseActivity`. Helpers cover throttled
 * clicks, activity launches with result callbacks, permission requests and hiding the keyboard.
 */
package com.fenrivan.miai.base.v

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity

import com.bigkoo.svprogresshud.SVProgressHUD
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.barlibrary.ImmersionBar
import com.obtenia.easyandroid.easy.EasyActivityResult
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * @name BaseBottomSheetFragment
 * @description BottomSheetDialog fragment
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(), BaseContract.BaseView, View.OnClickListener {

    val TAG: String = javaClass.simpleName

    /*******************************************************************************************************************/
    /**************************************************Simplify using***************************************************/
    /*******************************************************************************************************************/

    protected var mRootView: View? = null

    protected var mActivity: Activity? = null
    protected var mInflater: LayoutInflater? = null
    protected var mContext: Context? = null
    protected var mIsPrepared: Boolean = false
    protected var mIsVisible: Boolean = false
    protected var mIsFirstVisible = true


    protected var hud: SVProgressHUD? = null
    /**
     * Set by `initDialogForFull` or by the no-scroll lock in `onStart`; the `TYPE_EXPAND` path
     * uses its own local behavior and leaves this field untouched.
     */
    var behavior: BottomSheetBehavior<FrameLayout>? = null
        private set
    /**
     * Pixels subtracted from the screen height in `TYPE_FULL` mode; it must be set before
     * `onStart` to take effect.
     */
    var topOffset: Int = 0
    /**
     * When false, `onStart` forces the sheet back to expanded whenever the user starts dragging
     * it.
     */
    open var mIsCanScroll = true
    /**
     * The default `TYPE_NONE` matches neither branch in `onStart`, so the sheet keeps the dialog's
     * own sizing.
     */
    protected var mStyle = TYPE_NONE


    protected var mEmptyView: View? = null
    open var mEmptyMsg: String = "暂无数据"

    open var mEmptyIc = R.drawable.zanwushujv


    protected var mErrorView: View? = null
    protected var mLoadingView: View? = null
    protected var mPageEmptyView: View? = null
    var mErrorViewId = R.id.view_error
    var mLoadingViewId = R.id.view_loading
    var mPageEmptyViewId = R.id.cl_empty
    /**
     * Holds one timestamp per pending `showLoading` call and works as a counter, so the overlay
     * only hides once every request has been matched.
     */
    var mLoadingRequestMap: MutableList<Long> = ArrayList()

    protected var mImmersionBar: ImmersionBar? = null
    var mRxPermissions: RxPermissions? = null



    abstract fun getMLayoutId(): Int
    /**
     * The progress HUD is created here on every dialog creation. The transparent bottom-sheet
     * style is only used when a context is available.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        hud =SVProgressHUD(context)
        return if (context == null) super.onCreateDialog(savedInstanceState)
        else (BottomSheetDialog(context!!, R.style.TransparentBottomSheetStyle))
    }


    override fun onStart() {
        super.onStart()
        // The `!!` requires the dialog window to exist, which holds once the dialog has been
        // created.
        dialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // `design_bottom_sheet` is the frame the Material bottom sheet wraps the content in;
        // sizing and behavior are applied to it, not to `mRootView`.
        val bottomSheet = (dialog as BottomSheetDialog).delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            when (mStyle) {
                TYPE_FULL -> initDialogForFull(bottomSheet)
                TYPE_EXPAND -> initDialogForEXPAND(bottomSheet)
            }
        }
        if (!mIsCanScroll) {
            // Unlike the style branches above, this path assumes the frame was found and does not
            // check for null.
            behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Snapping back to expanded as soon as a drag starts means the sheet can't be
                    // pulled down or collapsed.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
        }
    }

    /**
     * Makes the sheet as tall as the screen minus `topOffset` and opens it expanded. For example,
     * a 1920 px tall screen with a `topOffset` of 200 gives a 1720 px sheet.
     */
    private fun initDialogForFull(bottomSheet: FrameLayout) {
        val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        params.height = getHeight()
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * `measure(0, 0)` passes unspecified specs, so `measuredHeight` is the content's natural
     * height. That height becomes the peek height, so the sheet shows fully at once.
     */
    private fun initDialogForEXPAND(bottomSheet: View) {
        val behavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheet.measure(0, 0)
        behavior.peekHeight = bottomSheet.measuredHeight
        val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP or Gravity.CENTER
        bottomSheet.layoutParams = params
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the full display size through `WindowManager`. Without a context it returns a fixed
     * 1920 before `topOffset` is applied.
     */
    private fun getHeight(): Int {
        if (context != null) {
            val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = Point()
            wm.defaultDisplay.getSize(outMetrics)
            return outMetrics.y - topOffset
        }
        return 1920
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached with a context that is not an Activity.
        mActivity = context as Activity
        mContext = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    /**
     * A cached root view is detached from its old parent so it can be returned again. Fields are
     * only filled on first inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.d("$this：onViewCreated")
        if (mRootView != null) {
            val parent = mRootView!!.parent as ViewGroup
            parent.removeView(mRootView)
        } else {
            mRootView = inflater.inflate(getMLayoutId(), container, false)
            mActivity = getSupportActivity()
            mContext = mActivity
            mInflater = inflater
        }
        return mRootView
    }

    /**
     * Order matters: injection and presenter come before views are looked up; listeners are set
     * after widgets; `finishCreateView` may start lazy loading before `initDatas` runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("$this：onViewCreated")
        initInject()
        initPresenter()
        initVariables()
        // Each overlay is optional; when a layout lacks the id, the field stays null and the
        // matching show/hide calls do nothing.
        mErrorView = mRootView?.findViewById((mErrorViewId))
        mLoadingView = mRootView?.findViewById((mLoadingViewId))
        mPageEmptyView=mRootView?.findViewById(mPageEmptyViewId)
        initError()
        initLoading()
        initWidget()
        initSetListener()
        finishCreateView(savedInstanceState)
        initDatas()
    }

    override fun error(msg: String, tag: Int){
        showError(msg)
        hideLoading()
    }
    override fun complete(tag: Int){
        hideError()
        hideLoading()
    }
    /**
     * Each call adds an entry even if the overlay is already visible, so it must be balanced by a
     * `hideLoading` call.
     */
    override fun showLoading(tag: Int){
        if (mLoadingView == null || mLoadingView?.visibility != View.VISIBLE)
            mLoadingView?.visibility = View.VISIBLE
        val currentMillis = TimeUtils.getNowMills()
        mLoadingRequestMap.add(currentMillis)
    }

    /**
     * A forced hide clears all pending entries. Otherwise one entry is removed per call: after two
     * `showLoading` calls, the first `hideLoading` leaves one entry and the overlay stays, while
     * the second empties the list and hides it.
     */
    override fun hideLoading(tag: Int, isConstraint: Boolean){
        if (isConstraint) {//强制消失
            mLoadingRequestMap.clear()
            mLoadingView?.visibility = View.INVISIBLE
        } else {//非强制消失，是否已经全部消失
            if (mLoadingRequestMap.size > 0)
                mLoadingRequestMap.removeAt(0)
            if (mLoadingRequestMap.size == 0)
                mLoadingView?.visibility = View.INVISIBLE
        }
    }

    /**
     * The view is inflated once from the application context and cached. Every call rewrites its
     * text and icon and returns the same instance, so earlier callers see the new values.
     */
    open fun getEmptyView(msg: String = mEmptyMsg, ic: Int = mEmptyIc) : View{
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(MyApplication.app).inflate(R.layout.layout_list_empty, null, false)
        }
        return mEmptyView!!.apply {
            val tvEmptyMsg = findViewById<TextView>(R.id.tv_empty_tip)
            val ivEmptyIc = findViewById<ImageView>(R.id.iv_empty_img)
            ivEmptyIc.setImageResource(ic)
            tvEmptyMsg.text = msg
        }
    }

    override fun hideError(tag: Int){
        mErrorView?.visibility = View.INVISIBLE
    }

    /**
     * `msg` is not shown; only the error view's visibility changes.
     */
    override fun showError(msg: String, tag: Int) {
        mErrorView?.visibility = View.VISIBLE

    }

    /**
     * Text and image are looked up in the whole fragment view by id, so the first `tv_empty_tip`
     * and `iv_empty_img` in the layout are used, wherever they sit.
     */
    override fun showPageEmpty(msg: String, imgRes: Int) {
        if(mPageEmptyView==null)return
        val textEmpty=view!!.findViewById<TextView>(R.id.tv_empty_tip)
        textEmpty.text=msg
        val ivEmpty=view!!.findViewById<ImageView>(R.id.iv_empty_img)
        ivEmpty.setImageResource(imgRes)
        mPageEmptyView?.visibility=View.VISIBLE
    }

    override fun hidePageEmpty() {

        mPageEmptyView?.visibility=View.GONE
    }
    /**
     * Progress dialogs are delegated to a host `BaseActivity`; with any other host, the call does
     * nothing and `isProgressShowing` reports false.
     */
    override fun showProgressDialog(msg: String, ic: Int, canCancel:Boolean, type: Int){
        if(mActivity!=null && mActivity is BaseActivity)
            (mActivity as BaseActivity).showProgressDialog(msg,ic,canCancel,type)

    }

    override fun hideProgressDialog(isConstraint: Boolean) {
        if(mActivity!=null && mActivity is BaseActivity)
            (mActivity as BaseActivity).hideProgressDialog(isConstraint)
    }

    override fun isProgressShowing(): Boolean {
        if(mActivity!=null && mActivity is BaseActivity)
            return (mActivity as BaseActivity).isProgressShowing()
        return false
    }

    override fun onResume() {
        super.onResume()

    }


    open fun initVariables() {

    }

    protected open fun initInject() {

    }
    protected open fun initPresenter() {
    }

    protected open fun initDatas() {

    }

    protected open fun initSetListener() {

    }

    override fun onClick(v: View) {

    }

    /**
     * use immersionBar.with
     *
     * @param view the title bar view
     */
    fun initImmersionBar(view: View) {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.titleBar(view)?.statusBarDarkFont(true, 0.2f)?.init()
    }

    /**
     * Lazy to load data
     */
    protected open fun lazyLoadData() {
        LogUtils.d("$this: lazyLoadData")
    }

    /**
     * Marks the view as prepared. Loading only starts if `setUserVisibleHint` has already set
     * `mIsVisible`; otherwise it waits for that call.
     */
    open fun finishCreateView(state: Bundle?) {
        mIsPrepared = true
        onVisible()
    }

    override fun onDetach() {
        mActivity = null
        super.onDetach()
    }

    override fun onDestroy() {
        hideInput()
        super.onDestroy()
        mImmersionBar?.destroy()

    }

    open fun initWidget() {
    }

    /**
     * Tapping the error view hides it and retries through `errorClick`, with the same throttling
     * as other clicks.
     */
    open fun initError() {
        mErrorView?.let {
            clickViewListener(it, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    hideError()
                    errorClick()
                }
            })
        }
    }

    open fun errorClick() {
        lazyLoadData()
    }

    open fun initLoading() {
    }


    /**
     * Lazy Load
     */
    protected open fun lazyLoad() {
        LogUtils.d("$this: lazyLoad")
    }

    /**
     * Invisible
     */
    protected open fun onInvisible() {
    }


    /**
     * Visible
     */
    protected open fun onVisible() {
        LogUtils.d("$this: onVisible")
        if (mIsPrepared && mIsVisible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false
                lazyLoadData()
            } else {
                lazyLoad()
            }
        }
    }

    /**
     * Visibility is read back from `userVisibleHint` after the super call, then routed to
     * `onVisible` or `onInvisible`.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d("$this：setUserVisibleHint ${isVisibleToUser}")
        if (userVisibleHint) {
            mIsVisible = true
            onVisible()
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    fun getSupportActivity(): FragmentActivity? {
        return super.getActivity()
    }

    /**
     * Prefers the stored context's application context, falls back to the activity's application,
     * and returns null when neither is available.
     */
    fun getApplicationContext(): Context? {
        return if (mContext == null) {
            if (activity != null) {
                getSupportActivity()?.application
            } else null
        } else {
            mContext!!.applicationContext
        }
    }

    fun showToast(msg: String){
        ToastUtils.showToast(msg)
    }

    /**
     * prevent clicking too fast
     */
    fun clickViewListener(view: View, listener: View.OnClickListener, anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME) {
        // A time of -1 sets a plain listener. Any other value keeps only the first click in each
        // window: with 500 ms, clicks at 0, 200 and 600 ms run the listener at 0 and 600.
        when (anitiSnakeTime) {
            -1L -> view.setOnClickListener(listener)
            else -> RxView.clicks(view)
                    .throttleFirst(anitiSnakeTime, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any) {
                            listener.onClick(view)
                        }
                    })
        }
    }

    /**
     * easy startActivity
     */
    fun openActivity(clazz: Class<*>, callback: ((Int, Intent?) -> Unit)? = null) {
        // The callback only fires because `onActivityResult` below forwards results to
        // `EasyActivityResult`.
        EasyActivityResult.startActivity(this, Intent(mContext,clazz), callback, null)
    }

    fun openActivity(intent: Intent, optionBundle: Bundle? = null, callback: ((Int, Intent?) -> Unit)? = null) {
        EasyActivityResult.startActivity(this, intent, callback, optionBundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needed so results of launches from `openActivity` reach their callbacks.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    /**
     * `requestEachCombined` emits one combined result for all permissions. If any is denied but
     * can still be asked again, `onReject` runs. If it can't be asked again, a settings dialog is
     * shown, and `onReject` runs when that dialog triggers.
     */
    fun checkPermissions(permissions: Array<String>, onPermissionListener: PermissionHelper.OnPermissionListener, message: String? = "您已拒绝App所需的权限，是否前往设置中授予？") {
        if (mRxPermissions == null) {
            // Created once and reused; `activity` must be non-null at the first call.
            mRxPermissions = RxPermissions( activity!!)
        }
        mRxPermissions!!.requestEachCombined(*permissions).subscribe(object : Consumer<Permission> {
            override fun accept(permission: Permission) {
                LogUtils.d(permission.name)
                when {
                    permission.granted -> onPermissionListener.onGranted()
                    permission.shouldShowRequestPermissionRationale -> onPermissionListener.onReject()
                    else -> PermissionHelper.showSettingDialog(mContext!!, message ?: "", object : MyDialog.OnDialogListener {
                        override fun onTrigger(myDialog: MyDialog) {
                            onPermissionListener.onReject()
                        }
                    })
                }
            }
        })
    }

    protected fun hideInput(view: View) {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Any failure is caught and printed, such as when no view has focus, so teardown in
     * `onDestroy` can't be broken by it.
     */
    protected fun hideInput() {
        try {
            val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Values for `mStyle`, checked in `onStart`: `TYPE_FULL` fills the screen minus `topOffset`,
     * `TYPE_EXPAND` opens at the content's height, and `TYPE_NONE` applies neither.
     */
    companion object {
var TYPE_FULL = 1
var TYPE_EXPAND = 2
var TYPE_NONE = 3
    }


}
