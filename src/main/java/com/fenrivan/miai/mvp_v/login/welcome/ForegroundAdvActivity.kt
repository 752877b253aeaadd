/*
 * Shows a full-screen ad when the app returns to the foreground, using a BannerBean passed in the
 * intent under "banner_bean". initDatas reads the bean. loadData then shows its image, wires the
 * skip and image clicks, and asks the presenter to start a countdown. The presenter reports each
 * tick through showCountDown, which closes the page at zero. Every exit path ends in skip, and
 * skip only finishes the activity.
 */
package com.fenrivan.miai.mvp_v.login.welcome

import android.os.Build
import android.transition.Fade
import android.view.Window
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.BannerBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.welcome.ForegroundContract
import com.fenrivan.miai.mvp_p.presenter.login.welcome.ForgroundAdvPresenter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.helper.BannerHelper
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * 前台进入广告页面
 */
class ForegroundAdvActivity : BaseInjectActivity<ForgroundAdvPresenter>(), ForegroundContract.View {

    override fun initBefore() {
        super.initBefore()
        // Android accepts requestFeature only before any content is set, so this call has to stay
        // in this early init step.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        (mPresenter as ForgroundAdvPresenter).attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        if (Build.VERSION.SDK_INT >= 21) {
            window.enterTransition = Fade().setDuration(300)
            window.exitTransition = Fade().setDuration(300)
        }
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_splash
    }

    var mBannerBean : BannerBean? = null

    override fun initDatas() {
        super.initDatas()
        // The bean is null when the extra is absent; loadData then shows no image and sets no
        // click handlers, but the countdown still runs.
        mBannerBean = intent.getParcelableExtra("banner_bean")

    }

    override fun loadData() {
        super.loadData()
        mBannerBean?.let {
            MyImageLoader.load(mContext, it.advimg ,iv_splash_img)
            tv_splash_skip.setOnClickListener {
                skip()
            }
            iv_splash_img.setOnClickListener {
                BannerHelper.clickBanner(mBannerBean!!,this)
                skip()
            }
        }
        mPresenter.startCountDown()
        // Stores when a foreground ad was last shown; WelcomeActivity.showAdv writes the same
        // value.
        SpConstants.last_load_foreground_time = TimeUtils.getNowMills()
    }

    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {

    }

    override fun skip() {
        finish()
    }

    // Example: a tick of 3 shows "跳过 3", while a tick of 0 or less finishes the page.
    override fun showCountDown(count: Long) {
        if (count <= 0) {
            skip()
        } else {
            tv_splash_skip.text = "跳过 $count"
        }
    }
}
