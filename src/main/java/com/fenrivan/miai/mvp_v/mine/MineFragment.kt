/*
 * Renders the user's own profile page: avatar, name, auth badge, a photo banner, and menu entries
 * whose visibility depends on stored flags read from SpConstants. initWidget wires the menu clicks
 * and subscribes to four RxBusManager events, and onDestroy unsubscribes the same four.
 * lazyLoadData does the first render, and each event callback re-runs only the show method it
 * affects, reading SpConstants fresh every time. setBanner fills mImgList and sets mUseDefaultImg,
 * and the banner click handler reads both to decide whether to open the image viewer.
 */
package com.fenrivan.miai.mvp_v.mine

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectFragment
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.mine.MineContract
import com.fenrivan.miai.mvp_p.presenter.mine.MinePresenter
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListActivity
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveListActivity
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveListActivity
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.utils.image.banner.HomeDIsplayUtil
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.fenrivan.miai.widget.scaleImage.ScaleImageFragment
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerClickListener
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 *  描述:      我的
 */

class MineFragment : BaseInjectFragment<MinePresenter>(), MineContract.View,
        RxBusManager.OnUserInfoChangeListener,
        RxBusManager.OnAnchorStatusChange,
        RxBusManager.OnAuthStatusChange,
        RxBusManager.OnLiveShowStatusChange {

    override fun getMLayoutId() = R.layout.fragment_mine

    override var mToolbarUseBackground = false

    // True when mImgList holds only the placeholder drawable id, so the banner click handler does
    // not open the viewer.
    var mUseDefaultImg = false
    // Typed as Any because it holds either photo URL strings or a single Int drawable resource id.
    var mImgList: MutableList<Any> = arrayListOf()

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    // Each subscription here is paired with an unsubscribe in onDestroy, so adding or removing an
    // event must touch both places.
    override fun initWidget() {
        super.initWidget()

        initImmersionBar(mToolbar!!)
        setTitleBarLight()
        setPageTitle("我的")

        mTitleBarManager?.showRightMenu("设置", null, View.OnClickListener {
            openActivity(SettingActivity::class.java)
        })

        mTitlebar?.rightView?.setShadowLayer(1f, 1f, 1f, Color.WHITE)
        mTitlebar?.titleView?.setShadowLayer(1f, 1f, 1f, Color.WHITE)

        //我认证的档次
        clickViewListener(iv_mine_menu1, this)
        //媒婆
        clickViewListener(iv_mine_menu2, this)
        //房间
        clickViewListener(iv_mine_menu3, this)
        //直播
        clickViewListener(iv_mine_menu4, this)
        //主播管理
        clickViewListener(iv_mine_menu5, this)
        RxBusManager.subscribeUserInfoChange(this)
        RxBusManager.subscribeAnchorStatusChange(this)
        RxBusManager.subscribeAuthStatusChange(this)
        RxBusManager.subscribeLiveShowStatusChange(this)


    }

    override fun onAllVisible() {
        super.onAllVisible()

        setStatusFontColor(true)

    }

    // initBanner must run before showInfo so the banner is configured before setBanner fills it;
    // both end in setBanner, so the banner is built twice on first load.
    override fun lazyLoadData() {
        super.lazyLoadData()

        initBanner()
        showInfo()
        showAnchorIsShow()
        showLiveShowStatus()
        showAuthStatus()


    }

    // Missing user info falls back to an empty string for the avatar key and name; the call also
    // refreshes the auth badge and rebuilds the banner from the current photos.
    fun showInfo() {
        MyImageLoader.loadCirclePic(mContext!!, ImageUtil.jointQiniuImg(SpConstants.getUserInfo()?.headImageFid
                ?: ""), iv_mine_head, R.drawable.ic_default_round, R.drawable.ic_default_round)
        tv_mine_name.text = SpConstants.getUserInfo()?.name ?: ""
        showAuthStatus()
        setBanner()
        //我的照片
        clickViewListener(iv_mine_photo_to, this)
    }

    fun showAnchorIsShow() {
        //仅当审核通过且开关是打开的的时候才显示 主播管理 功能
        if (SpConstants.user_is_anchor == "1" && SpConstants.isShowLive()) {
            iv_mine_menu5.visibility = View.VISIBLE

        } else {
            iv_mine_menu5.visibility = View.GONE
        }
    }

    // Text and enabled state are both set on every call, so the badge matches the stored flag
    // after an auth status event.
    fun showAuthStatus() {
        if (!SpConstants.isAuth()) {
            rtv_mine_auth_status.text = "未认证"
            rtv_mine_auth_status.isEnabled = false

        } else {
            rtv_mine_auth_status.text = "已认证"
            rtv_mine_auth_status.isEnabled = true

        }
    }

    // Configures the banner once (4000 ms autoplay, indicator gravity 5), then loads the images
    // through setBanner.
    fun initBanner() {
        banner_mine?.setBannerStyle(1)
        //设置自定义图片加载
        banner_mine?.setImageLoader(HomeDIsplayUtil())
        //设置自定义转场动画
        banner_mine?.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner_mine?.isAutoPlay(true)
        //设置自动轮播时间
        banner_mine?.setDelayTime(4000)
        //指示器位置
        banner_mine?.setIndicatorGravity(5)
        //点击事件
        banner_mine?.setOnBannerClickListener(object : OnBannerClickListener {
            override fun OnBannerClick(position: Int) {

                // The guard keeps the cast to List<String> sound, because the Int placeholder is
                // only present when mUseDefaultImg is true. The listener position is shifted down
                // by one to get the viewer's start index, so position 1 opens the first URL.
                if (!mUseDefaultImg && mImgList.size > 0) {
                    ScaleImageFragment.newIntance(mImgList as List<String>, position - 1).show(childFragmentManager, "1")
                }


            }

        })
        //banner的页面切换监听
        banner_mine?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Marks as selected only the dot whose index equals the selected page. When there is a
            // single image no dots exist and the loop does nothing. Errors are printed instead of
            // thrown.
            override fun onPageSelected(position: Int) {
                try {
                    val count = ll_banner_selector.childCount
                    for (i in 0 until count) {
                        val childAt = ll_banner_selector.getChildAt(i)
                        if (childAt is RadiusTextView) {
                            childAt.isSelected = i == position
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        setBanner()
    }

    // Clears the list first so repeated calls from showInfo and initBanner don't accumulate
    // images. The list is then rebuilt from the stored user photos.
    private fun setBanner() {
        mImgList.clear()
        var titles = arrayListOf<String>()

        for (i in 0 until (SpConstants.getUserInfo()?.photos?.size
                ?: 0)) {
            mImgList.add(ImageUtil.jointQiniuImg(SpConstants.getUserInfo()?.photos?.get(i)?.imageFid
                    ?: ""))
            // Titles are kept the same length as the images, with an empty string for each.
            titles.add("")
        }
        // With no photos, a sex of "男" picks the man placeholder. Any other value, including null,
        // picks the women placeholder.
        if (mImgList.size == 0) {
            mUseDefaultImg = true
            mImgList.add(if ((SpConstants.getUserInfo()?.sex
                            ?: "") == "男") R.mipmap.img_default_photo_man else R.mipmap.img_default_photo_women) //占位图
            titles.add("")
        } else {
            mUseDefaultImg = false
        }

        // Adds one 9dp dot with 2.5dp side margins per image, but only when there is more than one
        // image, so 3 photos give 3 dots and 1 photo gives none.
        ll_banner_selector.removeAllViews()
        if (mImgList.size > 1) {
            for (info in mImgList) {
                val indicator = layoutInflater.inflate(R.layout.item_banner_selector, null, false)
                val params = LinearLayout.LayoutParams(SizeUtils.dp2px(9f), SizeUtils.dp2px(9f))
                params.setMargins(SizeUtils.dp2px(2.5f), 0, SizeUtils.dp2px(2.5f), 0)
                ll_banner_selector.addView(indicator, params)
            }
        }

        banner_mine?.setImages(mImgList)
        banner_mine?.setBannerTitles(titles)
        banner_mine?.start()
    }

    // The first two menus open only if the HierarchyHelper level check passes; the other entries
    // open directly.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
        //认证
            R.id.iv_mine_menu1 -> {
                if (HierarchyHelper(HierarchyHelper.MD_MY_AUTH).isAccordLevel(true, activity)) {
                    openActivity(MyAuthActivity::class.java)

                }
            }
        //媒婆
            R.id.iv_mine_menu2 -> {
                if (HierarchyHelper(HierarchyHelper.MD_MATCHMAKER).isAccordLevel(true, activity)) {
                    openActivity(MatchmakerActivity::class.java)

                }
            }
        //房间
            R.id.iv_mine_menu3 -> {
                openActivity(MiaiActivityListActivity::class.java)
            }
        // 用户直播
            R.id.iv_mine_menu4 -> {
                openActivity(MiaiLiveListActivity::class.java)
            }
        // 主播直播
            R.id.iv_mine_menu5 -> {
                openActivity(AnchorLiveListActivity::class.java)
            }
        //我的照片
            R.id.iv_mine_photo_to -> {
                // The callback re-runs showInfo so photos changed on that screen are shown in the
                // banner.
                openActivity(PhotoUploadActivity::class.java) { _, _ ->
                    showInfo()
                }
            }
        }
    }

    override fun onUserInfoChange() {
        LogUtils.d(TAG + " onUserInfoChange")

        showInfo()
    }

    // Unsubscribes the same four listeners registered in initWidget.
    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeUserInfoChange(this)
        RxBusManager.unSubscribeAnchorStatusChange(this)
        RxBusManager.unSubscribeAuthStatusChange(this)
        RxBusManager.unsubscribeLiveShowStatusChange(this)
    }

    override fun onAnchorStatusChange() {
        showAnchorIsShow()
    }

    override fun onStatusChange() {
        showAuthStatus()
    }

    // Both menus depend on isShowLive, because showAnchorIsShow also reads it, so a live show
    // switch change refreshes the anchor entry as well as the live entry.
    override fun onLiveShowStatusChange() {

        showAnchorIsShow()

        showLiveShowStatus()
    }

    private fun showLiveShowStatus() {
        //仅当开关是打开的的时候才显示 直播 功能
        if (SpConstants.isShowLive()) {
            iv_mine_menu4.visibility = View.VISIBLE

        } else {
            iv_mine_menu4.visibility = View.GONE
        }
    }


}
