/*
 * Shows the signed-in user's profile as read from SpConstants.getUserInfo(). The page has a photo
 * banner with a row of dots, the avatar, the name and the auth status, and three wrapping lists of
 * labeled items. initWidget binds each RecyclerView to an adapter built on mData1, mData2 or
 * mData3, sets up the banner and the photo button, and fades the toolbar as nsv_root scrolls.
 * loadData only appends to those same list objects and then notifies the adapters, so swapping in
 * a new list would leave its adapter showing the old one. Returning from PhotoUploadActivity
 * rebuilds only the banner.
 */
package com.fenrivan.miai.mvp_v.mine

import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvMyAuthItemAdapter
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthItemBean
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.mine.MyAuthContract
import com.fenrivan.miai.mvp_p.presenter.mine.MyAuthPresenter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.getServiceFormatDateStr1
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.utils.image.banner.HomeDIsplayUtil
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_my_auth.*

/**
 *  Description:我的认证页面
 */
class MyAuthActivity : BaseInjectActivity<MyAuthPresenter>(), MyAuthContract.View {

    override fun initPresenter() {
        super.initPresenter()
        // Registers this activity as the presenter's view so the contract callbacks reach it.
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        // Fills the injected fields, mPresenter among them, from the activity component.
        mActivityComponent.inject(this)
    }

    /*************************************************************
     * 初始化控件
     */
    override fun initWidget() {
        super.initWidget()
        setPageTitle("我的认证")

        // Each list needs its own FlexboxLayoutManager, because a layout manager can be attached
        // to only one RecyclerView. ROW with WRAP lets short items sit side by side and break onto
        // a new line when the width runs out.
        val flexboxLayoutManager1 = FlexboxLayoutManager(this)
        flexboxLayoutManager1.flexDirection = FlexDirection.ROW
        flexboxLayoutManager1.flexWrap = FlexWrap.WRAP
        mAdapter1 = RvMyAuthItemAdapter(mData1)
        rv_ma_baseinfo.layoutManager = flexboxLayoutManager1
        rv_ma_baseinfo.adapter = mAdapter1

        val flexboxLayoutManager2 = FlexboxLayoutManager(this)
        flexboxLayoutManager2.flexDirection = FlexDirection.ROW
        flexboxLayoutManager2.flexWrap = FlexWrap.WRAP
        mAdapter2 = RvMyAuthItemAdapter(mData2)
        rv_ma_info2.layoutManager = flexboxLayoutManager2
        rv_ma_info2.adapter = mAdapter2

        val flexboxLayoutManager3 = FlexboxLayoutManager(this)
        flexboxLayoutManager3.flexDirection = FlexDirection.ROW
        flexboxLayoutManager3.flexWrap = FlexWrap.WRAP
        mAdapter3 = RvMyAuthItemAdapter(mData3)
        rv_ma_info3.layoutManager = flexboxLayoutManager3
        rv_ma_info3.adapter = mAdapter3

        // With nested scrolling off, the lists never scroll on their own, and nsv_root scrolls the
        // whole page as one.
        rv_ma_baseinfo.isNestedScrollingEnabled =false
        rv_ma_info2.isNestedScrollingEnabled =false
        rv_ma_info3.isNestedScrollingEnabled =false

        //初始化Banner
        initBanner()

        //相册
        clickViewListener(iv_mine_photo_to, this)

        //下滑隐藏标题栏内容
        nsv_root.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //改变可滑动的高度
                val distance = cl_root.height - nsv_root.height
                if (distance in mAlphaStartDistance until mAlphaEndDistance) {
                    mAlphaEndDistance = distance
                }
                // The same title is passed for both states, and the three state callbacks are left
                // empty.
                monitorScrollToolbarAlpha(scrollY, "我的认证", "我的认证", object : BaseActivity.OnScrollToolbarListener {
                    override fun onStarting() {

                    }

                    override fun onUnStart() {

                    }

                    override fun onStop() {

                    }
                })
            }
        })
        //状态栏颜色设置成黑色
        setTitleBarDark()
    }

    /*************************************************************
     * 初始化轮播
     */
    fun initBanner() {
        //设置banner样式
        banner_ma?.setBannerStyle(1)
        //设置图片加载器
        banner_ma?.setImageLoader(HomeDIsplayUtil())
        //设置banner动画效果
        banner_ma?.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner_ma?.isAutoPlay(true)
        //设置轮播时间
        banner_ma?.setDelayTime(4000)
        //设置指示器位置（当banner模式中有指示器时）
        banner_ma?.setIndicatorGravity(5)

        // The banner click handler does nothing.
        banner_ma?.setOnBannerClickListener {

        }

        banner_ma?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                //改变选择器的样式
                val childCount = ll_banner_selector.childCount
                for (i in 0 until childCount) {
                    (ll_banner_selector.getChildAt(i) as? RadiusTextView)?.isSelected = i == position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })

        // This runs last so the style, the loader and the listeners are in place before setBanner
        // calls start().
        setBanner()
    }

    /*************************************************************
     * banner  布局
     *
     */
    private fun setBanner() {
        // Builds one image URL per stored photo, with a matching empty title.
        val idList = arrayListOf<String>()
        val titles = arrayListOf<String>()
        // A null user or a null photo list counts as zero photos.
        val size = SpConstants.getUserInfo()?.photos?.size ?: 0
        for (i in 0 until size) {
            // A photo with no imageFid is joined from an empty string.
            idList.add(ImageUtil.jointQiniuImg(SpConstants.getUserInfo()?.photos?.get(i)?.imageFid
                    ?: ""))
            titles.add("")
        }
        // With no photos, one empty entry is added so the banner still has a single page.
        if (idList.size == 0) {
            idList.add("")
            titles.add("")
        }

        // Clearing first stops the dots from piling up when setBanner runs again after a photo
        // upload.
        ll_banner_selector.removeAllViews()
        // A single image gets no dots. Each image beyond that gets one dot, so there are as many
        // dots as banner pages.
        if (idList.size > 1) {
            //当超过一张图的时候设置选择器
            for (it in idList) {
                // The view is inflated without a parent, so its size comes from these explicit
                // params: a 9dp square with 2.5dp side margins, or 14dp per dot. Three photos give
                // a 42dp row.
                val view = layoutInflater.inflate(R.layout.item_banner_selector, null, false)
                val layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(9f), SizeUtils.dp2px(9f))
                layoutParams.setMargins(SizeUtils.dp2px(2.5f), 0, SizeUtils.dp2px(2.5f), 0)
                ll_banner_selector.addView(view, layoutParams)
            }
        }
        // The images and titles are always the same length, since they are added in pairs.
        banner_ma?.setImages(idList)
        banner_ma?.setBannerTitles(titles)
        banner_ma?.start()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_mine_photo_to -> {
                // The result code and data are ignored. The banner is rebuilt from the stored user
                // info whatever the upload page returns.
                openActivity(PhotoUploadActivity::class.java) { code, data ->
                    setBanner()
                }
            }
        }
    }

    /***********************************************************
     * 加载用户信息
     *
     */
    override fun loadData() {
        super.loadData()

        //设置头像
        val mUserInfo = SpConstants.getUserInfo()
        // A missing headImageFid is joined as an empty string, and ic_default_round serves as both
        // the placeholder and the error image.
        MyImageLoader.loadCirclePic(mContext, ImageUtil.jointQiniuImg(mUserInfo?.headImageFid
                ?: ""), iv_ma_head, R.drawable.ic_default_round, R.drawable.ic_default_round)
        tv_ma_name.text = mUserInfo?.name ?: ""
        // Setting isSelected switches the RadiusTextView's state-based styling along with the
        // text.
        if (SpConstants.isAuth()) {
            rtv_ma_auth_status.text = "已认证"
            rtv_ma_auth_status.isSelected = true
        } else {
            rtv_ma_auth_status.text = "未认证"
            rtv_ma_auth_status.isSelected = false
        }

        // addAll appends, so each call to loadData adds another full set of items. Missing strings
        // show 未知, and missing numbers show 0, for example 身高：0cm.
        mData1.addAll(listOf(
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "姓名：${mUserInfo?.name ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "性别：${mUserInfo?.sex ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "年龄：${mUserInfo?.age ?: 0}岁"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "生日：${getServiceFormatDateStr1(mUserInfo?.birthday
                        ?: "") ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "星座：${mUserInfo?.constellation ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "身高：${mUserInfo?.height ?: 0}cm"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "体重：${mUserInfo?.weight ?: 0}kg"),
                MyAuthItemBean(MyAuthItemBean.TYPE_TAG, "性格特点：", mUserInfo?.characters?.map { MyAuthTagBean(it.character ?: "") }?.toMutableList()
                        ?: mutableListOf())
        ))
        mData2.addAll(listOf(
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "学历：${mUserInfo?.education ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "职业：${mUserInfo?.profession ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "长居地：${mUserInfo?.regionName ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "月收入：${mUserInfo?.income ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "婚姻状态：${mUserInfo?.marital ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "有无子女：${mUserInfo?.children ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "是否抽烟：${mUserInfo?.smoke ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "是否喝酒：${mUserInfo?.drink ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "住房情况：${mUserInfo?.housing ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "有车情况：${mUserInfo?.car ?: "未知"}"),
                MyAuthItemBean(MyAuthItemBean.TYPE_NORMAL, "保险情况：${mUserInfo?.insurance ?: "未知"}")
        ))
        // This list holds a single tag item for the favorites, built the same way as the character
        // tags.
        mData3.addAll(listOf(
                MyAuthItemBean(MyAuthItemBean.TYPE_TAG, "兴趣爱好：", mUserInfo?.favorites?.map { MyAuthTagBean(it.favorite ?: "") }?.toMutableList()
                        ?: mutableListOf())
        ))

        // The safe calls skip any adapter that has not been created yet.
        mAdapter1?.notifyDataSetChanged()
        mAdapter2?.notifyDataSetChanged()
        mAdapter3?.notifyDataSetChanged()
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_my_auth
    }

    /*************************************************************
     * variable values
     */
    var mAdapter1: RvMyAuthItemAdapter? = null
    var mAdapter2: RvMyAuthItemAdapter? = null
    var mAdapter3: RvMyAuthItemAdapter? = null

    override var mToolbarUseBackground = false

    // These lists are the very objects handed to the adapters, so changes only show after the
    // notify calls in loadData.
    var mData1: MutableList<MyAuthItemBean> = mutableListOf()
    var mData2: MutableList<MyAuthItemBean> = mutableListOf()
    var mData3: MutableList<MyAuthItemBean> = mutableListOf()


}
