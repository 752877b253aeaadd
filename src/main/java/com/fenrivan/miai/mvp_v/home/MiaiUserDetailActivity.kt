/*
 * Shows one dating profile fetched by id and lets the viewer message the user, contact their
 * matchmaker, start verification or share the profile. The presenter is attached in initPresenter,
 * the id is read in initVariables, and loadData or errorClick asks the presenter for the detail.
 * The presenter answers through showDetail, which fills the name, age and gender, a list of short
 * top facts and the photo banner. showDetail then passes the character and favorite tags to
 * showSelfDescription and showHope. Whether the viewer is verified, from SpConstants.isAuth(),
 * decides which facts and sections appear. The toolbar switches between a dark transparent style
 * over the banner and a light solid style as the page scrolls.
 */
package com.fenrivan.miai.mvp_v.home

import android.content.Intent
import android.os.Parcelable
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.home.RvDetailInfoAdapter
import com.fenrivan.miai.mvp_m.bean.app.WebShareBean
import com.fenrivan.miai.mvp_m.bean.home.UserShareBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingDetailBaseInfoBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiFavoritesTagBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoDetailBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserTagBean
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.home.UserDetailContract
import com.fenrivan.miai.mvp_p.presenter.home.UserDetailPresenter
import com.fenrivan.miai.mvp_v.app.ShareActivity
import com.fenrivan.miai.mvp_v.message.MessageSendActivity
import com.fenrivan.miai.mvp_v.mine.MatchmakerActivity
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.utils.image.banner.DisplayUtil
import com.fenrivan.miai.utils.share.ShareBean
import com.fenrivan.miai.widget.scaleImage.ScaleImageFragment
import com.google.android.flexbox.FlexboxLayoutManager
import com.gz.goodneighbor.mvp_m.adapter.activity.matchmaking.RvMatchmakingDetailBaseInfoAdapter
import com.gz.goodneighbor.mvp_m.adapter.activity.matchmaking.RvMatchmakingDetailSelfDescriptionAdapter
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerClickListener
import kotlinx.android.synthetic.main.activity_miai_user_detail.*

class MiaiUserDetailActivity : BaseInjectActivity<UserDetailPresenter>(), UserDetailContract.View {
    // The setter recolors the toolbar on every assignment, using the primary color when true and
    // transparent when false. It reads the property back after storing it, so the new value
    // decides the color.
    override var mToolbarUseBackground: Boolean = false
        set(mToolbarUseBackground) {
            field = mToolbarUseBackground
            if (this.mToolbarUseBackground) {
                this.mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            } else {
                this.mToolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
            }
        }

    // Holds the last bean given to showDetail. The click handlers and share() read ids and photos
    // from it, so they see null fields until the first detail arrives.
    private var mMiaiUserInfoDetailBean: MiaiUserInfoDetailBean? = null
    // Each backing list below is owned by its adapter. The show methods clear and refill them in
    // place and then notify the adapter, so the adapters never need to be rebuilt.
    private val mBaseInfos: MutableList<MatchmakingDetailBaseInfoBean> = mutableListOf()
    private var mBaseInfoAdapter: RvMatchmakingDetailBaseInfoAdapter? = null
    var mTopInfos: MutableList<String> = mutableListOf()
    var mTopInfoAdapter: RvDetailInfoAdapter? = null
    private val mSelfTags: MutableList<MyAuthTagBean> = mutableListOf()
    private val mHopeTags: MutableList<MyAuthTagBean> = mutableListOf()
    private var mHopeAdapter: RvMatchmakingDetailSelfDescriptionAdapter? = null
    private var mSelfAdapter: RvMatchmakingDetailSelfDescriptionAdapter? = null
    // Full photo URLs, rebuilt by setBanner. The banner click handler reads the same list to open
    // the zoomable viewer.
    private var mBannerImages: MutableList<String> = mutableListOf()
    // Tracks which title style is applied so that setTitleStyle only reacts to a change. It starts
    // true to match the setTitleBarDark call in initWidget.
    var mIsDark = true
    private var mId: String? = null

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_miai_user_detail
    }

    override fun initVariables() {
        super.initVariables()
        // May be null if the launching intent has no "id" extra. Both fetch calls then send an
        // empty string.
        mId = intent.getStringExtra("id")
    }

    override fun initWidget() {
        super.initWidget()
        setTitleBarDark()
        mBaseInfoAdapter = RvMatchmakingDetailBaseInfoAdapter(R.layout.item_matchmaking_detail_base_info, mBaseInfos)
        mSelfAdapter = RvMatchmakingDetailSelfDescriptionAdapter(R.layout.item_matchmaking_self_description, mSelfTags)
        mHopeAdapter = RvMatchmakingDetailSelfDescriptionAdapter(R.layout.item_matchmaking_hope, mHopeTags)
        mTopInfoAdapter = RvDetailInfoAdapter(mTopInfos, R.layout.item_detail_info1)
        // The three inner lists have nested scrolling turned off below, so the outer
        // NestedScrollView does all the scrolling and drives the toolbar fade.
        rv_mud_parames.layoutManager = LinearLayoutManager(mContext)
        rv_mud_self_description.layoutManager = FlexboxLayoutManager(mContext)
        rv_mud_hope.layoutManager = FlexboxLayoutManager(mContext)
        rv_mud_self_description.adapter = mSelfAdapter
        rv_mud_hope.adapter = mHopeAdapter
        rv_mud_parames.adapter = mBaseInfoAdapter
        initBanner()
        rv_mud_self_description.isNestedScrollingEnabled = false
        rv_mud_hope.isNestedScrollingEnabled = false
        rv_mud_parames.isNestedScrollingEnabled = false
        rv_mud_self_description.adapter = mSelfAdapter
        rv_mud_hope.adapter = mHopeAdapter
        rv_mud_parames.adapter = mBaseInfoAdapter
        rv_mud_top_info.adapter = mTopInfoAdapter
        rv_mud_top_info.layoutManager = FlexboxLayoutManager(mContext)
        nsv_root.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // distance is the content height minus the viewport height, which is the furthest
                // the page can scroll. If it falls between the fade start and end, the end is
                // lowered to it. For example, an end of 600 with a maximum scroll of 400 becomes
                // 400, so the toolbar can still reach full opacity.
                val distance = cl_root.height - nsv_root.height
                if (distance >= mAlphaStartDistance && distance < mAlphaEndDistance) {
                    mAlphaEndDistance = distance
                }
                // The callbacks map the fade phases to title styles. Before the fade starts the
                // style is dark with an empty title. While fading and once finished it is light.
                monitorScrollToolbarAlpha(scrollY, "", "详情", object : BaseActivity.OnScrollToolbarListener {
                    // Transparent over the banner is the dark style; fading and solid are light.
                    override fun onUnStart() = setTitleStyle(true)
                    override fun onStarting() = setTitleStyle(false)
                    override fun onStop() = setTitleStyle(false)
                })
            }
        })
        clickViewListener(view_mud_share, this)
        clickViewListener(rtv_mud_send_msg, this)
        clickViewListener(rtv_mud_contract_matchmaker, this)
    }

    override fun errorClick() {
        // Retries the same request that loadData makes.
        mPresenter.getDetail(mId ?: "")
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getDetail(mId ?: "")
    }

    private fun initBanner() {
        //设置banner样式
        banner_mud.setBannerStyle(BannerConfig.NOT_INDICATOR)
        //设置图片加载器
        banner_mud.setImageLoader(DisplayUtil())
        //设置banner动画效果
        banner_mud.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner_mud.isAutoPlay(true)
        //设置轮播时间
        banner_mud.setDelayTime(3000)
        //设置指示器位置（当banner模式中有指示器时）
        banner_mud.setIndicatorGravity(BannerConfig.CENTER)
        banner_mud?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        banner_mud.setOnBannerClickListener(object : OnBannerClickListener {
            override fun OnBannerClick(position: Int) {
                // The viewer opens only when there is at least one photo and the first URL is
                // non-empty. The start index is the click position minus one, so a click reported
                // as position 1 opens the first image.
                if (mBannerImages.size > 0) {
                    if (!mBannerImages[0].isNullOrEmpty()) {
                        ScaleImageFragment.newIntance(mBannerImages, position - 1).show(supportFragmentManager, "1")
                    }
                }
            }
        })

    }

    override fun showSelfDescription(list: List<MiaiUserTagBean>) {
        // An empty tag list hides the whole section. Otherwise each tag's character text is
        // wrapped in a MyAuthTagBean, and a null character becomes an empty label.
        if (list.isNullOrEmpty()) {
            cl_mud_self_description.visibility = View.GONE
        } else {
            cl_mud_self_description.visibility = View.VISIBLE
            mSelfTags.clear()
            mSelfTags.addAll(list.map { MyAuthTagBean(it.character ?: "") })
            mSelfAdapter?.notifyDataSetChanged()
        }
    }

    override fun showHope(list: List<MiaiFavoritesTagBean>) {
        // Visibility is not changed here. showDetail shows or hides the hope section based on
        // verification, while this method only replaces the favorite labels.
        mHopeTags.clear()
        mHopeTags.addAll(list.map { MyAuthTagBean(it.favorite ?: "") })
        mHopeAdapter?.notifyDataSetChanged()
    }

    override fun showBaseInfoList(list: List<MatchmakingDetailBaseInfoBean>) {
        mBaseInfos.clear()
        mBaseInfos.addAll(list)
        mBaseInfoAdapter?.notifyDataSetChanged()
    }

    private fun setBanner() {
        val images: MutableList<Any> = mutableListOf()
        // Each photo's imageFid is turned into a full URL by ImageUtil.jointQiniuImg, and a null
        // fid is joined as an empty string. The banner is then restarted with the new list.
        mBannerImages.clear()
        mMiaiUserInfoDetailBean?.photos?.forEach {
            mBannerImages?.add(ImageUtil.jointQiniuImg(it?.imageFid ?: ""))
        }
        banner_mud.setImages(mBannerImages)
        banner_mud.start()
    }

    override fun showDetail(bean: MiaiUserInfoDetailBean) {
        this.mMiaiUserInfoDetailBean = bean
        tv_mud_name.text = mMiaiUserInfoDetailBean?.name ?: ""
        // Only the exact value "女" picks the girl icon and the selected age background. Any other
        // value, including null, uses the boy icon.
        when (mMiaiUserInfoDetailBean?.sex) {
            "女" -> {
                iv_mud_gender_img.setImageResource(R.drawable.love_icon_gril)
                cl_mud_age.isSelected = true
            }
            else -> {
                iv_mud_gender_img.setImageResource(R.drawable.love_icon_boy)
                cl_mud_age.isSelected = false
            }
        }
        // A null age is shown as "0".
        tv_mud_age.text = mMiaiUserInfoDetailBean?.age?.toString() ?: "0"
        // The top facts are rebuilt on every call. Constellation is always eligible, region and
        // education only for verified viewers, and each is added only when non-null and non-empty.
        mTopInfos.clear()
        if (!(mMiaiUserInfoDetailBean?.constellation == null || mMiaiUserInfoDetailBean?.constellation?.isEmpty()!!)) mTopInfos.add(mMiaiUserInfoDetailBean?.constellation
                ?: "暂无")
        if (SpConstants.isAuth()) {
            if (!(mMiaiUserInfoDetailBean?.regionName == null || mMiaiUserInfoDetailBean?.regionName?.isEmpty()!!)) mTopInfos.add(mMiaiUserInfoDetailBean?.regionName
                    ?: "暂无")
            if (!(mMiaiUserInfoDetailBean?.education == null || mMiaiUserInfoDetailBean?.education?.isEmpty()!!)) mTopInfos.add(mMiaiUserInfoDetailBean?.education
                    ?: "暂无")
        }
        // A height equal to 0.0 counts as missing. Otherwise it is cut to an integer before "cm"
        // is added, so a height of 172.6 shows as "172cm". A weight of 0 is skipped in the same
        // way.
        if (!(mMiaiUserInfoDetailBean?.height == null || mMiaiUserInfoDetailBean?.height!!.toDouble()
                        .equals(0.toDouble()))) mTopInfos.add("${mMiaiUserInfoDetailBean?.height?.toInt().toString()}cm")
        if (!(mMiaiUserInfoDetailBean?.weight == null || (mMiaiUserInfoDetailBean?.weight!! == 0))) mTopInfos.add("${mMiaiUserInfoDetailBean?.weight.toString()}kg")

        mTopInfoAdapter?.notifyDataSetChanged()
        setBanner()
        // Verified viewers see the hope tags and the parameter list. Others see the verification
        // prompt instead.
        if (SpConstants.isAuth()) {
            cl_mud_hope.visibility = View.VISIBLE
            cl_mud_auth.visibility = View.GONE
            rv_mud_parames.visibility = View.VISIBLE
        } else {
            cl_mud_hope.visibility = View.GONE
            cl_mud_auth.visibility = View.VISIBLE
            rv_mud_parames.visibility = View.GONE
        }
        rtv_mud_auth_status.text = "已认证"
        rtv_mud_auth_status.isSelected = true
        // Null tag lists are replaced with empty ones, which hides the self-description section
        // and clears the hope labels.
        showSelfDescription(bean.characters ?: ArrayList())
        showHope(bean.favorites ?: ArrayList())
        // This listener is registered on every detail load.
        clickViewListener(cl_mud_auth, this)
    }

    // The style only changes when isDark differs from mIsDark. The dark style clears the title and
    // makes the toolbar transparent, and the light style shows "相亲会" on a solid toolbar. Repeated
    // scroll events in the same phase therefore do nothing.
    fun setTitleStyle(isDark: Boolean) {
        if (isDark) {
            if (!mIsDark) {
                mIsDark = isDark
                setPageTitle("")
                mToolbarUseBackground = false
                setTitleBarDark()
            }
        } else {
            if (mIsDark) {
                mIsDark = isDark
                setPageTitle("相亲会")
                mToolbarUseBackground = true
                setTitleBarLight()
            }
        }
    }

    override fun setTitleBarLight() {
        // Returns early if the bar is already light. The style flag is set only when mTitlebar
        // exists, so a missing title bar leaves the style unchanged and a later call will try
        // again.
        if (mTitlebarStyle == TITLEBAR_STYLE_LIGNT) return
        mTitlebar?.let {
            mTitlebarStyle = TITLEBAR_STYLE_LIGNT
            mTitlebar?.setLeftColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setRightColor(resources.getColor(R.color.white))
            mTitlebar?.setTitleColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setLineColor(resources.getColor(R.color.colorBlackAlpha12))
            mTitlebar?.setLineVisible(mTitleBarLineVisible)
            if (mBack) {
                mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_black)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // The matchmaker and message actions open only when the HierarchyHelper check for
            // their module returns true. They pass the matchmaker uid or the user's uid, or an
            // empty string if the detail has not loaded yet.
            R.id.cl_mud_auth -> HierarchyHelper.toAuth(this)
            R.id.rtv_mud_contract_matchmaker -> {
                if (HierarchyHelper(HierarchyHelper.MD_USER_DETAIL).isAccordLevel(true, this)) {
                    val intent = Intent(mContext, MatchmakerActivity::class.java)
                    intent.putExtra("id", mMiaiUserInfoDetailBean?.matchmakerUid.orEmpty())
                    openActivity(intent)
                }
            }
            R.id.rtv_mud_send_msg -> {
                if (HierarchyHelper(HierarchyHelper.MD_MSG).isAccordLevel(true, this)) {
                    val intent = Intent(mContext, MessageSendActivity::class.java)
                    intent.putExtra("friend_id", mMiaiUserInfoDetailBean?.uid.orEmpty())
                    openActivity(intent)
                }
            }
            R.id.view_mud_share -> share()
        }
    }

    fun share() {
        // The share thumbnail is the first photo's full URL, or empty when there are no photos.
        val imageUrl = if (mMiaiUserInfoDetailBean?.photos.isNullOrEmpty()) {
            ""
        } else {
            ImageUtil.jointQiniuImg(mMiaiUserInfoDetailBean?.photos?.get(0)?.imageFid ?: "")
        }
        // The link routes to this user's detail page. It carries the current user's bound
        // matchmaker uid as parentUid and the current user's uid as forwardUid, and any missing
        // value becomes an empty string.
        val url = "http://share.example/forwardUrl?routing=detail/${mMiaiUserInfoDetailBean?.uid ?: ""}&parentUid=${SpConstants.getUserInfo()?.shareBindMatchmakerUid ?: ""}&forwardUid=${SpConstants.getUserInfo()?.uid ?: ""}"
        LogUtils.d(url)
        val title = "${mMiaiUserInfoDetailBean?.name ?: ""}正在登对平台等你哦"
        val content = "登对红娘为你倾情推荐，主动一点，大家都有故事哦~"
        val shareBean = ShareBean.ShareWebPager(title, content, url, imageUrl)
        val share = ShareBean(null, null, null, null, shareBean)
        val intent = Intent(this, ShareActivity::class.java)
        // The Parcelable casts make Kotlin pick the Parcelable overload of putExtra. The second
        // extra pairs the current user's matchmaker uid with the viewed user's uid.
        intent.putExtra("web_share_bean", WebShareBean(share, true, true) as Parcelable)
        intent.putExtra("user_share_bean", UserShareBean(SpConstants.getUserInfo()?.matchmakerUid
                ?: "", mMiaiUserInfoDetailBean?.uid ?: "") as Parcelable)
        ShareActivity.openShareActivity(this, intent)
    }

    override fun likeSuccess() {
    }
}
