/*
 * Splash entry point that decides where the user goes after launch: the guide page, login or the
 * main screen. loadData starts presenter work and calls skip right away. mIsSkiped guards skip, so
 * the countdown, the skip label and the ad image can all call it but only the first call
 * navigates. After a 100 ms delay, skip compares the stored version code with the running one,
 * clears the network cache on a change, and picks the next page. toMainActivity passes
 * notification, ad-click and deep-link data on to the main screen.
 */
package com.fenrivan.miai.mvp_v.login.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.BannerBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.welcome.WelcomeContract
import com.fenrivan.miai.mvp_p.presenter.login.welcome.WelcomePresenter
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.SPUtils
import com.fenrivan.miai.utils.cache.AppCacheUtils
import kotlinx.android.synthetic.main.activity_splash.*

class WelcomeActivity : BaseInjectActivity<WelcomePresenter>() , WelcomeContract.View {

    override fun isTransparentizeStatusBar(): Boolean {
        return false
    }

    override fun initPresenter() {
        super.initPresenter()
        (mPresenter as WelcomePresenter).attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_splash
    }

    var isFirstIn = true
    var mIsSkiped = false

    override fun initVariables() {
        super.initVariables()
        // The default is true, so a fresh install counts as a first launch until skip writes
        // false.
        isFirstIn = SPUtils.getInstance().getBoolean("isFirst", true)
    }

    var mAdvBundle : Bundle? = null
    override fun loadData() {
        super.loadData()
        mPresenter.getRefreshRandomTextList()
        AppPresneter.onUserInitialize()
        skip()
    }

    var mBannerBean : BannerBean? = null

    // Reveals the hidden root and shows the ad; the presenter's countdown then drives
    // showCountDown, which calls skip at zero.
    override fun showAdv(bannerBean: BannerBean) {
         this.mBannerBean = bannerBean
        mBannerBean?.let {
            cl_root.visibility = View.VISIBLE
            MyImageLoader.load(mContext, it.advimg ,iv_splash_img)
            clickViewListener(tv_splash_skip, this)
            clickViewListener(iv_splash_img, this)
            SpConstants.last_load_foreground_time = TimeUtils.getNowMills()
        }
        mPresenter.startCountDown()
    }

    override fun toGuideActivity() {
        val intent = Intent(this, YindaoyeActivity::class.java)
        startActivity(intent)
    }

    var isUseUpdateToGui = true// 是否使用版本更新后的引导页面

    override fun skip() {
        // Stopping the countdown first keeps later ticks from calling skip again; this runs even
        // on repeat calls.
        mPresenter.stopCountDown()
        if (mIsSkiped) {
            return
        }
        mIsSkiped = true
        Handler().postDelayed({

            // The old value is captured before it is overwritten below, so the guide check
            // compares against the previous version. Example: stored 5 and running 6 clears the
            // cache and stores 6, and a returning user still sees the guide because 5 differs from
            // 6.
            val last_app_version_code = SpConstants.last_app_version_code
            if (SpConstants.last_app_version_code != AppUtils.getAppVersionCode()) {
                doUpdateOperation()
                SpConstants.last_app_version_code = AppUtils.getAppVersionCode()
            }

            if (isFirstIn) {//第一次使用APP显示GuidPage
                // This is written before navigating, so later launches skip this branch.
                SPUtils.getInstance().put("isFirst", false)
                toGuideActivity()
                finish()
            } else if (isUseUpdateToGui) {//app版本发生改变，需要显示引导也
                if (last_app_version_code != AppUtils.getAppVersionCode()) {
                    toGuideActivity()
                    finish()
                } else {
                    toLoginOrMain()
                }
            } else {//直接跳转到登录或主页面
                toLoginOrMain()
            }

        }, 100L)
    }

    /**
     * 跳转下一个页面LoginActivity or MainActivity
     */
    private fun toLoginOrMain() {
        // Both branches finish this activity, so it leaves the back stack.
        if (SpConstants.isLogin()) {
            toMainActivity()
            finish()
        } else {
            toLoginActivity()
            finish()
        }
    }

    /**
     * 处理App Version 更新升级操作
     */
    fun doUpdateOperation() {
        AppCacheUtils.clearNetCache()
    }

    override fun showCountDown(count: Long) {
        if (count <= 0) {
            skip()
        } else {
            tv_splash_skip.text = "跳过 $count"
        }
    }

    override fun toLoginActivity() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    override fun toMainActivity() {
        val intent = Intent(this, MyMainActivity::class.java)
        // Any notification data that launched this activity is passed on unchanged under the same
        // key.
        val bundleExtra = this.intent.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)
        bundleExtra?.let {
            intent.putExtra(Constants.NOTICE_SKIP_EXTRA,bundleExtra)
        }
        // This is set only after the ad image is tapped.
        mAdvBundle?.let {
            intent?.putExtra(Constants.ADV_SKIP_EXTRA,it)
        }

        val applinkAction = this.intent?.action
        val appLinkData: Uri? = this.intent?.data
        LogUtils.d("applinkAction $applinkAction")
        LogUtils.d("appLinkData $appLinkData")

        val scheme = appLinkData?.scheme
        val host = appLinkData?.host
        val path = appLinkData?.path
        val query = appLinkData?.query
        val type = appLinkData?.getQueryParameter("type")

        LogUtils.d("appLinkData scheme $scheme")
        LogUtils.d("appLinkData host $host")
        LogUtils.d("appLinkData path $path")
        LogUtils.d("appLinkData query $query")
        LogUtils.d("appLinkData type $type")

        // The deep-link Uri, if any, is forwarded to the main screen; the parts parsed above are
        // only logged.
        appLinkData?.let {
            intent.putExtra(Constants.APP_LINK_EXTRA, appLinkData)
        }


        MyMainActivity.openMainActivity(this, false, intent)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.tv_splash_skip -> {
                skip()
            }
            R.id.iv_splash_img -> {
                // Bundles the tapped banner so the main screen can act on it; it is forwarded only
                // on the logged-in path.
                mAdvBundle = Bundle()
                mAdvBundle?.putParcelable("banner_bean", mBannerBean)
                skip()
            }
        }
    }

}
