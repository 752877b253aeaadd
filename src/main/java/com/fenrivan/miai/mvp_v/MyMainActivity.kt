/*
 * Main screen that pairs a tab strip with a ViewPager of four fragment pages and keeps the two in
 * step. Entry to the message page is gated by a HierarchyHelper check. Launch and later intents
 * are parsed for an app-link Uri. The screen also settles which city is current: it weighs the
 * located result, the saved location and a hand-picked city, writes the outcome into the shared
 * Constants and SpConstants fields, and announces it through RxBusManager.postLocationChange.
 * initWidget builds the pages and subscribes to three bus streams, loadData starts location and
 * the guide layer, and onDestroy drops the subscriptions.
 */
package com.fenrivan.miai.mvp_v

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.MyVpAdapter
import com.fenrivan.miai.mvp_m.bean.TabEntity
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.MyMainContract
import com.fenrivan.miai.mvp_p.presenter.MyMainPresenter
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListFragment
import com.fenrivan.miai.mvp_v.activity.live.LiveIntroduceActivity
import com.fenrivan.miai.mvp_v.home.HomeFragment
import com.fenrivan.miai.mvp_v.message.MessageHomeFragment
import com.fenrivan.miai.mvp_v.mine.MineFragment
import com.fenrivan.miai.service.LocationService
import com.fenrivan.miai.service.live.course.JobHandlerService
import com.fenrivan.miai.service.live.course.LocalService
import com.fenrivan.miai.service.live.course.RemoteService
import com.fenrivan.miai.utils.ActivityCollector
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.checkUpdate
import com.fenrivan.miai.utils.comparisonCityName
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.utils.net.NetChangeCallback
import com.fenrivan.miai.widget.dialog.MyDialog
import com.gyf.barlibrary.ImmersionBar
import com.obtenia.easyandroid.easy.EasyGuideLayer
import com.obtenia.easyandroid.easy.GuideItem
import kotlinx.android.synthetic.main.activity_my_main.*

/**
 * @desc 类描述:首页
 */
class MyMainActivity() : BaseInjectActivity<MyMainPresenter>(), MyMainContract.View,
        NetChangeCallback {
    companion object {
        /**
         * Starts the given intent with a fade transition and optionally finishes the caller;
         * overridePendingTransition comes right after startActivity so that it applies to this
         * launch.
         */
        fun openMainActivity(activity: Activity, isFinishThis: Boolean, intent: Intent) {
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            if (isFinishThis) {
                activity.finish()
            }
        }
    }

    // These four are created in initWidget and stay null before it runs; the same instances are
    // held in mFragments.
    var mHomeFragment: HomeFragment? = null
    var mActivityListFragmentFragment: MiaiActivityListFragment? = null
    var mMessageFragment: MessageHomeFragment? = null
    var mMineFragment: MineFragment? = null

    /*** 是否使用手动切换的城市数据 */
    var mIsUseSelectCity = false
    /*** item索引 */
    var mLastTab = 0
    // Time of the last back press in milliseconds. Starting at 0 means the first press always
    // counts as a fresh one, because now minus 0 is greater than 3000.
    var mClickTime = 0L

    /*** 当前子页面 */
    private var mCurrentFragment = 0
    /*** 集合 */
    private val mFragments = ArrayList<Fragment>()
    // Filled from mTitles in initWidget. Titles, both icon arrays and mFragments are matched by
    // index, so all four must keep the same length and order.
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /*** 页面数据 */
    private val mTitles = arrayOf("首页", "活动", "私信", "我的")
    /*** 点击选中 | 点击未选中 */
    private val mIconUnselectIds = intArrayOf(
        R.mipmap.shouye_weixuanzhong,
        R.drawable.huodong_weixuanzhong,
        R.mipmap.dengdui_sixing_weixuanzhong,
        R.mipmap.dengdui_weixuanzhong_wode
    )
    // Icons shown on the selected tab, one per index of mTitles.
    private val mIconSelectIds = intArrayOf(
        R.mipmap.shoye_icon_weixuanzhong,
        R.drawable.huodong_xuanzhong,
        R.mipmap.dengdui_sixing_yixuanzhong,
        R.mipmap.dengdui_wode_yixuanzhong
    )

    /**
     * @desc 类描述:tab 重新选中回调
     */
    interface FragmentSelectListener {
        /**
         * 重新选择当前页面
         */
        fun onReSelect()
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching after super.initPresenter lets presenter results reach
        // getNewCityLocationSuccess and getNewCityLocationFailure on this view.
        this.mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_my_main
    }

    override fun initBefore() {
        super.initBefore()
    }

    override fun initStatusBar() {
        mImmersionBar = ImmersionBar.with(this)
        // Dark status-bar text, with keyboardEnable so the layout can make room for the soft
        // keyboard.
        mImmersionBar?.statusBarDarkFont(true, 0.2f)
            ?.keyboardEnable(true)
            ?.init()
    }

    /**
     * 控件初始化
     */
    override fun initWidget() {
        super.initWidget()
        //关闭其他页面
        ActivityUtils.finishAllActivitiesExceptNewest()
        /*** 登录状态 */
        Constants.mIsUserInfoSuccess = false
        // Each of these three subscriptions is undone by the matching call in onDestroy.
        RxBusManager.subscribeNetChangeFromCallback(this)
        RxBusManager.subscribeCityChangeToMain(this)
        RxBusManager.subscribeLocationSuccessToMain(this)
        checkUpdate(this)
        // Handles the launch intent here, while onNewIntent handles intents that arrive later.
        receiveBundle(intent)
        //fragment 初始化
        this.mHomeFragment = HomeFragment()
        this.mMessageFragment = MessageHomeFragment()
        this.mMineFragment = MineFragment()
        this.mActivityListFragmentFragment = MiaiActivityListFragment()
        // The order of the adds fixes the page indexes: 0 home, 1 activity list, 2 messages, 3
        // mine. Both position-2 checks depend on that order.
        mFragments.add(this.mHomeFragment!!)
        mFragments.add(this.mActivityListFragmentFragment!!)
        mFragments.add(this.mMessageFragment!!)
        mFragments.add(this.mMineFragment!!)
        for (i in mTitles.indices) {
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnselectIds[i]
                )
            )
        }
        stl_main.setTabData(mTabEntities)
        stl_main.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The message page opens only if the HierarchyHelper check passes. Otherwise the
                // strip is set back to mLastTab, so the highlight does not move, and the pager is
                // left where it is.
                if (position == 2) {
                    if (HierarchyHelper(HierarchyHelper.MD_MSG).isAccordLevel(true, this@MyMainActivity)) {
                        vp_main.setCurrentItem(position, false)
                    } else {
                        stl_main.setCurrentTab(mLastTab)
                    }
                } else {
                    vp_main.setCurrentItem(position, false)
                }
            }

            override fun onTabReselect(position: Int) {
                // Tapping the tab that is already selected is passed on to the page only when that
                // fragment implements FragmentSelectListener.
                if ((mFragments[position] is FragmentSelectListener)) {
                    (mFragments[position] as FragmentSelectListener).onReSelect()
                }
            }
        })
        val vpadapter = MyVpAdapter(
            getSupportFragmentManager(),
            mFragments,
            mTitles.toList()
        )
        vp_main.setAdapter(vpadapter)
        vp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // A swipe onto page 2 gets the same check as a tap. The currentTab test skips the
                // check when the strip already shows page 2.
                if (position == 2 && stl_main.currentTab != 2 &&
                        !HierarchyHelper(HierarchyHelper.MD_MSG).isAccordLevel(true, this@MyMainActivity)) {
                    // The pager is sent back before mLastTab is updated, so mLastTab still holds
                    // the last page that was allowed. The setCurrentItem call fires onPageSelected
                    // again with that page, which passes the check and resyncs the strip.
                    vp_main.setCurrentItem(mLastTab, false)
                    return
                }
                mLastTab = position
                stl_main.setCurrentTab(position)
            }
        })
        //设置页面缓存
        vp_main.setOffscreenPageLimit(4)
        // mCurrentFragment starts at 0, so the home page opens first.
        vp_main.setCurrentItem(mCurrentFragment)
        //打开服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later start only JobHandlerService; older versions start LocalService and
            // RemoteService.
            openJobService()
        } else {
            openTwoService()
        }

    }

    override fun initDatas() {
        super.initDatas()
    }

    /**
     * 打开service (API 21以下)
     */
    fun openTwoService() {
        startService(Intent(this, LocalService::class.java))
        startService(Intent(this, RemoteService::class.java))
    }

    /**
     * 打开service (API 21及以上)
     */
    fun openJobService() {
        val jobIntent = Intent()
        jobIntent.setClass(this@MyMainActivity, JobHandlerService::class.java)
        this.startService(jobIntent)
    }

    /**
     * 接收启动参数
     */
    private fun receiveBundle(intent: Intent) {
        val noticeBundle = intent.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)
        val advBundle = intent.getBundleExtra(Constants.ADV_SKIP_EXTRA)
        // Of the extras, only the APP_LINK_EXTRA Uri is acted on. With no Uri, nothing happens.
        val extra: Uri? = intent.getParcelableExtra(Constants.APP_LINK_EXTRA)
        LogUtils.d("appLinkData $extra")
        if (extra != null) {
            val scheme = extra.scheme
            val host = extra.host
            val path = extra.path
            val queryString = extra.query
            val noticeType = extra.getQueryParameter("type")
            // The path must equal "/live/" exactly; any other path is ignored. The liveId query
            // parameter is forwarded as the "id" extra and is null when the link lacks it.
            when (path) {
                "/live/" -> {
                    val liveId = extra.getQueryParameter("liveId")
                    val pIntent = Intent(mContext, LiveIntroduceActivity::class.java)
                    pIntent.putExtra("id", liveId)
                    openActivity(pIntent)
                }
            }
        }
    }

    /**
     * 处理新的启动参数
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs the same parsing for an intent delivered to the existing instance.
        receiveBundle(intent)
    }

    /**
     * view初始化后
     */
    override fun loadData() {
        // Location is requested first, and then the guide layer is shown.
        startLocation()
        showLayer()
    }

    override fun onResume() {
        super.onResume()
        ActivityCollector.finishToActivity(MyMainActivity::class.java)
    }

    /**
     * 开始定位
     */
    fun startLocation() {
        // If permission is granted, LocationService starts with TYPE_MAIN. If it is rejected, or
        // rejected with no further asking, a toast is shown and a location change is still posted,
        // so listeners move on without a fix.
        val listener = object : PermissionHelper.OnPermissionListener {
            override fun onGranted() {
                LogUtils.d("!initLocation")
                val intent = Intent(mContext, LocationService::class.java)
                intent.putExtra("type", LocationService.TYPE_MAIN)
                startService(intent)
                LogUtils.d("?initLocation")
            }

            override fun onReject() {
                showToast("您已拒绝app的定位权限申请")
                RxBusManager.postLocationChange()
            }

            override fun onDoutAsk() {
                showToast("您已拒绝app的定位权限申请")
                RxBusManager.postLocationChange()
            }
        }
        // Only coarse location is requested.
        checkPermissions(
                arrayOf("android.permission.ACCESS_COARSE_LOCATION"),
                listener)
    }

    /**
     * 按两次退出
     */
    override fun onBackPressed() {
        // A press more than 3000 ms after the recorded one records a new time and shows the hint;
        // a press within 3000 ms finishes every activity. For example, presses at 10000 and 12500
        // exit, because 2500 is not above 3000. A second press at 14000 instead shows the hint
        // again and resets the time.
        if (TimeUtils.getNowMills() - mClickTime > 3000) {
            mClickTime = TimeUtils.getNowMills()
            showToast("再按一次退出程序")
        } else {
            ActivityCollector.finishAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These undo the three subscriptions made in initWidget.
        RxBusManager.unSubscribeNetChangeFromCallback(this)
        RxBusManager.unSubscribeCityChangeToMain(this)
        RxBusManager.unSubscribeLocationSuccessToMain(this)
    }

    /**
     * 城市变化
     *
     * @param newCity newCity
     */
    fun onCityChange(newCity: String) {
        // A city picked by hand from here on wins over later location results.
        mIsUseSelectCity = true
        // Picking the default city skips any lookup. Any other city reuses mRealLocationBean when
        // comparisonCityName matches it to the picked name; otherwise the presenter looks the city
        // up and answers through getNewCityLocationSuccess or getNewCityLocationFailure.
        if (newCity == SpConstants.DEFALUT_CITY) {
            SpConstants.mUseDefaltCity = true
            SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
            RxBusManager.postLocationChange()
        } else {
            SpConstants.mUseDefaltCity = false
            if (Constants.mRealLocationBean?.CITY != null && comparisonCityName(newCity, Constants.mRealLocationBean?.CITY ?: "")) {
                getNewCityLocationSuccess(Constants.mRealLocationBean!!)
            } else {
                mPresenter.getNewCityLocation(newCity)
            }
        }

    }

    /**
     * 定位成功
     * 3中组合,定位失败,定位成功切城市相同,定位成功切城市不同
     *
     * @param isConstraint isConstraint 强制切换
     */
    fun locationSuccess(isConstraint: Boolean) {
        LogUtils.d("mainactivty locationSuccess")
        // Once a city has been picked by hand, location results are ignored for the life of this
        // activity.
        if (mIsUseSelectCity) {
            LogUtils.d("mainactivty mIsUseSelectCity:$mIsUseSelectCity")
            return
        } else if (isConstraint || Constants.mRealLocationBean == null || Constants.mRealLocationBean?.CITY.isNullOrEmpty()) {
            // This branch runs when the switch is forced or no located city is known. The sub-tree
            // runs only when forced and the temporary bean has a city; otherwise the saved
            // location is kept. Because isConstraint is true inside it, a city that differs from
            // the last one also ends in checkRealLocation.
            if (isConstraint && Constants.mTmpLocationBean != null && !Constants.mTmpLocationBean?.CITY.isNullOrEmpty()) {
                LogUtils.d("定位成功 城市不为空")
                //强制切换并且定位成功,优先使用
                if (SpConstants.mCurrentLocation == null) {
                    LogUtils.d("上次保存的城市数据为空")
                    checkRealLocation()
                    //城市为空
                } else if (SpConstants.mUseDefaltCity ||
                        comparisonCityName(SpConstants.mLastRealLocation?.CITY ?: "", Constants.mTmpLocationBean?.CITY ?: "")) {
                    LogUtils.d("定位到的城市和上次保存的城市名一样")
                    checkRealLocation()
                } else {
                    LogUtils.d("定位到的城市和上次保存的城市名不一样")
                    //不一样
                    if (isConstraint) {
                        LogUtils.d("强制切换")
                        checkRealLocation()
                    } else {
                        LogUtils.d("不强制切换")
                        if (isNeedShowChangeDialog()) {
                            LogUtils.d("需要弹出询问框")
                            showCityChangeDialog()
                        } else {
                            LogUtils.d("不需要弹出询问框")
                            checkOldLocation()
                        }
                    }
                }
                //定位失败
            } else {
                LogUtils.d("定位失败，城市为空")
                checkOldLocation()
            }
            //定位成功
        } else {
            LogUtils.d("定位成功 城市不为空")
            // This branch runs only when the switch is not forced and a located city exists. The
            // result is adopted when nothing is saved yet, when the default city is in use, or
            // when it matches the last located city. Otherwise the user is asked, or the saved
            // location is kept.
            if (SpConstants.mCurrentLocation == null) {
                LogUtils.d("上次保存的城市数据为空")
                checkRealLocation()
            } else if (SpConstants.mUseDefaltCity ||
                    comparisonCityName(SpConstants.mLastRealLocation?.CITY ?: "", Constants.mTmpLocationBean?.CITY ?: "")) {
                LogUtils.d("定位到的城市和上次保存的城市名一样")
                checkRealLocation()
            } else {
                LogUtils.d("定位到的城市和上次保存的城市名不一样")
                if (isConstraint) {
                    LogUtils.d("强制切换")
                    checkRealLocation()
                } else {
                    LogUtils.d("不强制切换")
                    if (isNeedShowChangeDialog()) {
                        LogUtils.d("需要弹出询问框")
                        showCityChangeDialog()
                    } else {
                        LogUtils.d("不需要弹出询问框")
                        checkOldLocation()
                    }
                }
            }
        }
    }

    /**
     * 是否需要弹出切换框
     */
    fun isNeedShowChangeDialog(): Boolean {
        // Returns false when the default city is in use or the located city matches the saved
        // current city or the last located city. For example, if the located city is A and the
        // saved one is B, true is returned only if the last located city is also not A.
        return if (SpConstants.mUseDefaltCity ||
                comparisonCityName(Constants.mRealLocationBean?.CITY ?: "", SpConstants.mCurrentLocation?.CITY
                        ?: "") ||
                comparisonCityName(Constants.mRealLocationBean?.CITY ?: "", SpConstants.mLastRealLocation?.CITY ?: "")) {
            false
        } else {
            true
        }
    }

    /**
     * 弹出提示
     */
    fun showCityChangeDialog() {
        val dialog = MyDialog(mContext)
        // Every way out ends in one of the two handlers, and both post a location change:
        // confirming adopts the located city, while declining or cancelling keeps the saved one.
        dialog.setTitle("定位到您在${Constants.mRealLocationBean?.CITY ?: ""}")
                .setMessage("是否切换至该城市进行探索？")
                .setPositiveButton("切换", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        checkRealLocation()
                    }
                })
                .setNegativeButton("取消", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        checkOldLocation()
                    }
                })
                .setOnCancelListener(object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        checkOldLocation()
                    }
                })
                .show()
    }

    /**
     * 使用真实定位数据
     */
    private fun checkRealLocation() {
        Constants.mIsLocationSuccess = true
        // Marks location as successful and adopts the temporary bean as the current location.
        // Recording the located city as the last one means a later start in the same city matches
        // and is not asked again.
        SpConstants.mCurrentLocation = Constants.mTmpLocationBean
        // The located city has been handled: a later start located in it takes it without asking.
        Constants.mRealLocationBean?.let { SpConstants.mLastRealLocation = it }
        // A default-city flag forces the default name. If the flag is off but no current location
        // exists, for example when mTmpLocationBean was null, the code falls back to the default
        // and sets the flag.
        if (!SpConstants.mUseDefaltCity) {
            if (SpConstants.mCurrentLocation != null) {
                SpConstants.mCurrentCityName = SpConstants.mCurrentLocation?.CITY ?: ""
            } else {
                SpConstants.mUseDefaltCity = true
                SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
            }
        } else {
            SpConstants.mUseDefaltCity = true
            SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
        }
        RxBusManager.postLocationChange()
    }

    /**
     * 使用上次的保存数据
     */
    private fun checkOldLocation() {
        SpConstants.mCurrentLocation = SpConstants.mCurrentLocation
        // Recording the located city even when it is declined makes the next start in that city
        // compare equal, so no dialog is shown. Unlike checkRealLocation, mIsLocationSuccess is
        // not set.
        Constants.mRealLocationBean?.let { SpConstants.mLastRealLocation = it }
        if (!SpConstants.mUseDefaltCity) {
            if (SpConstants.mCurrentLocation != null) {
                SpConstants.mCurrentCityName = SpConstants.mCurrentLocation?.CITY ?: ""
            } else {
                SpConstants.mUseDefaltCity = true
                SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
            }
        } else {
            SpConstants.mUseDefaltCity = true
            SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
        }
        RxBusManager.postLocationChange()
    }

    /**
     * 获取cityId and 修改配置 and 广播
     */
    fun getCityIdSuccess() {
        // Resolves the city name with the same rules as checkRealLocation without touching any
        // location bean, then posts the change.
        if (!SpConstants.mUseDefaltCity) {
            if (SpConstants.mCurrentLocation != null) {
                SpConstants.mCurrentCityName = SpConstants.mCurrentLocation?.CITY ?: ""
            } else {
                SpConstants.mUseDefaltCity = true
                SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
            }
        } else {
            SpConstants.mUseDefaltCity = true
            SpConstants.mCurrentCityName = SpConstants.DEFALUT_CITY
        }
        RxBusManager.postLocationChange()
    }

    override fun getNewCityLocationSuccess(locationBean: LocationBean) {
        // The looked-up bean becomes the current location before the name is resolved from it.
        SpConstants.mCurrentLocation = locationBean
        getCityIdSuccess()
    }

    override fun getNewCityLocationFailure() {
        // A failed lookup keeps the saved location, still posts a change, and then tells the user.
        checkOldLocation()
        showToast("城市切换失败")
    }

    /**
     * 根据筛选栏展开/收起调整 tab 栏阴影
     *
     * @param isFold isFold
     */
    fun onMallHomeFilterUnfoldOrFold(isFold: Boolean) {
        // The tab bar gets a 1dp elevation when folded and 0 when unfolded, and the elevation is
        // written only when it differs. The reset happens only from exactly 1dp. Elevation is set
        // only on API 21 and later.
        if (isFold) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (cl_mail_tab.elevation != SizeUtils.dp2px(1f).toFloat()) {
                    cl_mail_tab.elevation = SizeUtils.dp2px(1f).toFloat()
                }
            }
        } else {
            //重置阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (cl_mail_tab.elevation == SizeUtils.dp2px(1f).toFloat()) {
                    cl_mail_tab.elevation = SizeUtils.dp2px(0f).toFloat()
                }
            }
        }
    }

    /**
     * 网络切换
     */
    override fun onNetChange(type: NetworkUtils.NetworkType) {
        if (type == NetworkUtils.NetworkType.NETWORK_NO || type == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {

        } else {
            if (Constants.mIsUserInfoSuccess) {
            } else {
            }
        }
    }

    /**
     * 显示图层
     */
    fun showLayer() {
        // Shown once ever: the flag is saved before the layer appears, so leaving it unfinished
        // does not bring it back.
        if (!SpConstants.isHomeLayerShowed) {
            SpConstants.isHomeLayerShowed = true
            val guide1 = GuideItem.newInstance()
                    .setGravity(Gravity.BOTTOM)
                    .setLayout(R.layout.layer_item_home)
                    .setHighLightShape(-1)
            val guide2 = GuideItem.newInstance()
                    .setGravity(Gravity.BOTTOM)
                    .setLayout(R.layout.layer_item_home1)
                    .setHighLightShape(-1)
            // Tapping the first item swaps in the second. Tapping the second removes it, and
            // setDismissIfNoItems then closes the layer.
            guide1.setOnHighLightClickListener { dialog ->
                dialog.guideLayer.removeItem(guide1).addItem(guide2).show()
            }
            guide2.setOnHighLightClickListener { dialog ->
                dialog.guideLayer.removeItem(guide2).show()
            }
            // Clicks on each item's own layout are forwarded to that item's highlight handler, so
            // tapping the card also advances the guide.
            guide1.setOnViewAttachedListener { view, dialog -> view.setOnClickListener { guide1.onHighLightClickListener?.invoke(dialog) } }
            guide2.setOnViewAttachedListener { view, dialog -> view.setOnClickListener { guide2.onHighLightClickListener?.invoke(dialog) } }
            // The layer starts with only guide1, and a tap outside it dismisses the whole layer.
            EasyGuideLayer.with(this)
                    .setBackgroundColor(getResources().getColor(R.color.colorBlackAlpha70))
                    .setOnGuideShownListener {}
                    .setDismissIfNoItems(true)
                    .setDismissOnClickOutside(true)
                    .addItem(guide1)
                    .show()
        }
    }
}
