/*
 * Shows a paged list of matchmaking members that can be narrowed by three gender tabs and by a
 * search dialog. loadData asks the presenter for the ad, the search tags and a first list load.
 * loadRefreshAndLoadmoreData builds each list request from shared state: mIsSearching,
 * mSelectedRequests, mGender and the page fields. The presenter answers through showList and
 * showSearchTag. The search dialog can only open once showSearchTag has filled mDialogData.
 */
package com.fenrivan.miai.mvp_v.home

import android.content.Intent
import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.home.RvMatchmakingSearchFilterAdapter
import com.fenrivan.miai.mvp_m.adapter.mine.RvUserListAdapter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_p.presenter.home.UserFilterListPresenter
import com.fenrivan.miai.widget.listener.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.UserFilterListContract
import kotlinx.android.synthetic.main.activity_user_filter_list.*

/**
 * 相亲会员筛选列表
 */
class UserFilterListActivity : BaseRecyclerActivity<UserFilterListPresenter, MiaiUserInfoBean>(), UserFilterListContract.View {
    /**
     * 是否在搜索中
     */
    var mIsSearching = false
    /**
     * 相亲活动
     */
    private var mMatchmakingActivityBean: MatchmakingActivityBean? = null
    /**
     * 搜索对话框
     */
    var mSearchFilterDialog: MatchmakingSearchFilterDialog? = null
    /**
     * 搜索条件
     */
    private var mSelectedRequests: HashMap<String, Any> = HashMap()
    /**
     * 筛选类型
     */
    var mFilterType: String = FILTER_DEFAULT
    /**
     * 性别
     */
    var mGender = ""
    /**
     * 是否深色样式
     */
    var mIsDark = true

    /**
     * 搜索对话框数据
     */
    var mDialogData: MutableList<MatchmakingSearchBean> = ArrayList()
    // Built only once, together with the dialog, over the mDialogData list object; showSearchTag
    // refills that same list in place, so the adapter reads its current contents.
    var mDialogAdapter: RvMatchmakingSearchFilterAdapter? = null

    // mFilterType starts as FILTER_DEFAULT, so tapping the default tab before any other tab
    // changes nothing in clickFilter.
    companion object {
        /**
         * 默认筛选
         */
        val FILTER_DEFAULT = ""
        /**
         * 女性筛选
         */
        val FILTER_WOMEN = "2"
        /**
         * 男性筛选
         */
        val FILTER_MAN = "1"
    }

    override fun getMLayoutId() = R.layout.activity_user_filter_list

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching the view lets the presenter call back showList, showAdv and showSearchTag on
        // this activity.
        mPresenter.attachView(this)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        // The adapter is built over the base class's mData, the same list the click handler below
        // indexes by position.
        mAdapter = RvUserListAdapter(R.layout.item_user_item, mData)
        mRecyclerView?.adapter = mAdapter
        (mAdapter as RvUserListAdapter).apply {
            setOnItemClickListener { adapter, view, position ->
                val bean = mData[position] as MiaiUserInfoBean?
                val intent = Intent(mContext, MiaiUserDetailActivity::class.java)
                // The member's singlerUid goes to the detail screen under the "id" key; a null
                // bean puts a null extra.
                intent.putExtra("id", bean?.singlerUid)
                openActivity(intent) { _, _ -> }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getAdv()
        // autoRefresh is the same reload entry that tab clicks and dialog submit or reset use.
        autoRefresh()
        mPresenter.getSearchTag()
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        val map = HashMap<String, Any>()
        // Dialog selections join the request only while a search is active. onReset clears both
        // the flag and the map, so later pages drop them.
        if(mIsSearching){
            mSelectedRequests.forEach {
                map[it.key] = it.value
            }
        }
        // sex, page and pageNum are written after the dialog keys, so they replace any key of the
        // same name. Example: women tab plus one submitted age entry gives the age entry,
        // sex=GENDER_WOMEN, page and pageNum. The default tab leaves mGender empty, so no sex key
        // is sent.
        if (mGender != "") map["sex"] = mGender
        map["page"] = mPage
        map["pageNum"] = mPageNum
        mPresenter.getList(map)
    }

    override fun showList(list: MutableList<MiaiUserInfoBean>) {
        showDataList(list)
    }

    override fun showAdv(bean: MatchmakingActivityBean) {

    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("相亲会员")

        clickViewListener(tv_matchmaking_filter_default, this)
        clickViewListener(tv_matchmaking_filter_women, this)
        clickViewListener(tv_matchmaking_filter_man, this)
        clickViewListener(tv_matchmaking_filter_other, this)

        // Collapsing the app bar switches the title style off and returning to idle switches it
        // back on; other states leave it as it is.
        abl_store.addOnOffsetChangedListener(object : AppBarStateChangeListener(0.9f) {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                when (state) {
                    AppBarStateChangeListener.State.COLLAPSED -> setTitleStyle(false)
                    AppBarStateChangeListener.State.IDLE -> setTitleStyle(true)
                    else -> {
                    }
                }
            }
        })

    }

    // Acts only when the requested style differs from mIsDark, so repeated callbacks for the same
    // app bar state do nothing.
    fun setTitleStyle(isDark: Boolean) {
        if (isDark) {
            if (!mIsDark) {
                mIsDark = isDark
                setPageTitle("相亲会")
            }
        } else {
            if (mIsDark) {
                mIsDark = isDark
                setPageTitle("相亲会")
            }
        }
    }

    override fun onClick(v: View?) {
        // The base click handling runs first; then this dispatches on the tab id.
        super.onClick(v)
        when (v?.id) {
            R.id.tv_matchmaking_filter_default -> clickFilter(FILTER_DEFAULT)
            R.id.tv_matchmaking_filter_women -> clickFilter(FILTER_WOMEN)
            R.id.tv_matchmaking_filter_man -> clickFilter(FILTER_MAN)
            R.id.tv_matchmaking_filter_other -> showSearch()
        }
    }

    private fun showSearch() {
        // mDialogData stays empty until showSearchTag arrives, so an early tap only shows a
        // loading toast.
        if (mDialogData.size == 0) showToast("数据加载中...")
        else {
            // The dialog, its listener and its adapter are created on the first open and reused
            // afterwards; clickFilter pushes later tab changes into the dialog's mFilterType.
            if (mSearchFilterDialog == null) {
                mSearchFilterDialog = MatchmakingSearchFilterDialog()
                mSearchFilterDialog?.mFilterType = mFilterType
                mSearchFilterDialog?.setMatch(true)
                mSearchFilterDialog?.mListener = (object : MatchmakingSearchFilterDialog.OnSearchListener {
                    override fun onSubmit(selectedRequests: HashMap<String, Any>) {
                        // Setting mIsSearching before autoRefresh makes the next request include
                        // the submitted selections.
                        mIsSearching = true
                        mSelectedRequests = selectedRequests
                        autoRefresh()
                    }

                    override fun onReset() {
                        mIsSearching = false
                        mSelectedRequests.clear()
                        autoRefresh()
                    }

                    override fun onDismiss() {
                        // Hides the keyboard after a 500 ms delay posted on a tab view, instead of
                        // directly inside the dismiss callback.
                        tv_matchmaking_filter_default.postDelayed(object : Runnable {
                            override fun run() {
                                hideInput()
                            }
                        }, 500)
                    }

                })
                mDialogAdapter = RvMatchmakingSearchFilterAdapter(R.layout.item_matchmaking_search_filter, mDialogData)
            }
            // The non-null assertion holds because the adapter is created in the same branch as
            // the dialog.
            mSearchFilterDialog?.show(supportFragmentManager, "", mDialogData, mDialogAdapter!!)
        }
    }

    /**
     * 选择筛选类型
     */
    fun clickFilter(clickFilterType: String) {
        // A tap on the current tab is ignored. A tap while a refresh or load is running is also
        // dropped, so the filter and the request cannot change during a load.
        if (clickFilterType != mFilterType) {
            if (!isRefreshOrLoading()) {
                mFilterType = clickFilterType
                mSearchFilterDialog?.mFilterType = mFilterType
                // Every tab is first reset to normal black text; only the chosen one is then
                // bolded and coloured. Example: default to women sets mGender to GENDER_WOMEN,
                // shows only the women underline, and reloads.
                clearFilterSelect()
                if (mFilterType == FILTER_DEFAULT) {
                    mGender = ""
                    tv_matchmaking_filter_default.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tv_matchmaking_filter_default.setTextColor(resources.getColor(R.color.colorMainSecondary))
                    view_mathmaking_filter_default.visibility = View.VISIBLE
                    view_mathmaking_filter_women.visibility = View.GONE
                    view_mathmaking_filter_man.visibility = View.GONE
                } else if (mFilterType == FILTER_WOMEN) {
                    mGender = Constants.GENDER_WOMEN
                    tv_matchmaking_filter_women.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tv_matchmaking_filter_women.setTextColor(resources.getColor(R.color.colorMainSecondary))
                    view_mathmaking_filter_default.visibility = View.GONE
                    view_mathmaking_filter_women.visibility = View.VISIBLE
                    view_mathmaking_filter_man.visibility = View.GONE
                } else if (mFilterType == FILTER_MAN) {
                    mGender = Constants.GENDER_MAN
                    tv_matchmaking_filter_man.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tv_matchmaking_filter_man.setTextColor(resources.getColor(R.color.colorMainSecondary))
                    view_mathmaking_filter_default.visibility = View.GONE
                    view_mathmaking_filter_women.visibility = View.GONE
                    view_mathmaking_filter_man.visibility = View.VISIBLE
                }
                autoRefresh()
            }

        }
    }


    /**
     * 清除选择样式
     */
    fun clearFilterSelect() {
        tv_matchmaking_filter_default.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_matchmaking_filter_women.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_matchmaking_filter_man.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_matchmaking_filter_other.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        tv_matchmaking_filter_default.setTextColor(resources.getColor(R.color.colorBlackText))
        tv_matchmaking_filter_women.setTextColor(resources.getColor(R.color.colorBlackText))
        tv_matchmaking_filter_man.setTextColor(resources.getColor(R.color.colorBlackText))
        tv_matchmaking_filter_other.setTextColor(resources.getColor(R.color.colorBlackText))
    }

    override fun showSearchTag(list: MutableList<MatchmakingSearchBean>) {
        // Clearing first keeps repeated callbacks from duplicating entries. The custom age and
        // height rows are always placed ahead of the server tags.
        mDialogData.clear()
        mDialogData.add(MatchmakingSearchBean(null, null, "年龄", null, 0, 0, 0, 0, MatchmakingSearchBean.CUSTOM_AGE))
        mDialogData.add(MatchmakingSearchBean(null, null, "身高", null, 0, 0, 0, 0, MatchmakingSearchBean.CUSTOM_HEIGHT))
        mDialogData.addAll(list)
    }

}
