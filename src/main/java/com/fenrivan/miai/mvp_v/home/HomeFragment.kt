/*
 * Shows recommended members as a horizontal, snapping deck of cards, with the recommending
 * matchmaker and the card's place in today's list shown above it. Pages are requested from
 * HomePresenter in loadRefreshAndLoadmoreData and arrive in showDataList, which keeps a footer
 * card last for authenticated users. More pages load when the last card is snapped to, when a
 * swipe leaves fewer than four cards, or from the footer's button. The adapter's mIsLoading and
 * mFooterStatus are shared state set by onRefresh, onLoadMore and the three loadMore callbacks,
 * and they gate every automatic load. Submitted search filters and location-change events both
 * restart loading through onRefresh, while the city picker only posts the chosen city on
 * RxBusManager.
 */
package com.fenrivan.miai.mvp_v.home

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerFragment
import com.fenrivan.miai.mvp_m.adapter.home.RvHomeCardAdapter
import com.fenrivan.miai.mvp_m.adapter.home.RvMatchmakingSearchFilterAdapter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.home.HomeContract
import com.fenrivan.miai.mvp_p.presenter.home.HomePresenter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.comparisonCityName
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.fenrivan.miai.widget.text.FocuseTextView
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity

import kotlin.math.sqrt

class HomeFragment : BaseRecyclerFragment<HomePresenter, MiaiUserInfoBean>(), HomeContract.View, RxBusManager.OnLocationChangeListener {

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Pull-to-refresh and load-more on the refresh layout are both turned off, so paging runs only
     * through the snap, swipe and footer paths.
     */
    override fun initRefresh() {
        super.initRefresh()
        mRefreshLayout?.run {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
    }

    var mDialogAdapter: RvMatchmakingSearchFilterAdapter? = null

    var mIsSearching = false //是否正在进行搜索

    /**
     * Built on the first showSearch that has filter data, then reused for every later opening.
     */
    var mSearchFilterDialog: MatchmakingSearchFilterDialog? = null

    override fun initRecyclerView() {
        super.initRecyclerView()

        mAdapter = RvHomeCardAdapter(mData)
        // 详情
        (mAdapter as RvHomeCardAdapter).setOnItemClickListener { _, _, position ->
            val bean = mData[position]
            // Only normal cards open the detail screen; taps on the footer or any other type do
            // nothing.
            when (bean.type) {
                MiaiUserInfoBean.TYPE_NORMAL -> {//正常卡片点击事件
                    openActivity(Intent(mContext, MiaiUserDetailActivity::class.java).putExtra("id", bean.singlerUid))
                }
                else -> {
                }
            }
        }

        (mAdapter as RvHomeCardAdapter).setOnItemChildClickListener { _, v, _ ->
            when (v.id) {
                R.id.rtv_home_card_item_to_auth -> {//去认证
                    HierarchyHelper.toAuth(activity as Activity)
                }

                // This is the footer's button. When authenticated, it retries a failed page or
                // refreshes once the list has ended, and does nothing in other states.
                // Unauthenticated users are sent to the auth flow.
                R.id.rtv_ihcf_refresh -> {
                    if (SpConstants.isAuth()) {
                        //根据状态刷新
                        when ((mAdapter as RvHomeCardAdapter).mFooterStatus) {
                            RvHomeCardAdapter.STATUS_LOADING_FAILE -> {//加载失败
                                onLoadMore()
                            }
                            RvHomeCardAdapter.STATUS_END -> {//已无更多
                                onRefresh()
                            }
                        }
                    } else {
                        HierarchyHelper.toAuth(activity as Activity)
                    }
                }
            }
        }
        (mAdapter as RvHomeCardAdapter).mOnRefreshListener = (object : RvHomeCardAdapter.OnRefreshListener {
            // The adapter calls this through OnRefreshListener; it runs getCurrentIndex so the
            // header matches the snapped card without waiting for a scroll.
            override fun onFirstLoad() {
                getCurrentIndex(lsh, llm!!)
            }

        })
        mRecyclerView?.run {
            adapter = mAdapter
        }
        /**
         * 触摸滚动处理
         */
        lsh.attachToRecyclerView(mRecyclerView)
        // Swipe dirs come from MyCardTouchCallback.getSwipeDirs; a horizontal drag stays with the
        // pager, so the callback removes cards swiped up or down.
        ItemTouchHelper(MyCardTouchCallback(0, 0)).attachToRecyclerView(mRecyclerView)


        // llm is created only here, so the llm!! in the scroll listener and in onFirstLoad needs
        // initRecyclerView to have run; with a horizontal layout the PagerSnapHelper settles on
        // one card at a time.
        llm = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        mRecyclerView?.layoutManager = llm

        //监听滑动事件
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks only once scrolling stops and the snap has settled, so the header and the
                // load trigger see the final card.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getCurrentIndex(lsh, llm!!)
                }
            }
        })
    }

    /**
     * Finds the card the snap helper settled on, updates the header for it, then loads the next
     * page if that card is the last entry.
     */
    private fun getCurrentIndex(lsh: PagerSnapHelper, llm: LinearLayoutManager) {

        if (mData.isNotEmpty()) {
            // Posted so it runs after pending layout; if there is no snap view yet, the lambda
            // returns without doing anything.
            mRecyclerView?.post {
                //获取当前吸附显示的View
                val p = llm.getPosition(lsh.findSnapView(llm) ?: return@post)
                // Skips only a trailing footer; any other card, including the last one when there
                // is no footer, updates the header.
                if (p != mData.size - 1 || mData[p].type != MiaiUserInfoBean.TYPE_FOOTER) {//不是最后一个footer，显示位次
                    showCurrentUserMatchmaker(p)
                }
                // Loads more only when authenticated, with no load in flight, the list not ended,
                // and the snapped card the last entry, which for authenticated users is the
                // footer.
                if (SpConstants.isAuth() && !((mAdapter as RvHomeCardAdapter).mIsLoading) && (mAdapter as RvHomeCardAdapter).mFooterStatus != RvHomeCardAdapter.STATUS_END && p == mData.size - 1) {//显示最后一个item，直接加载下一页
                    onLoadMore()
                }

            }
        }
    }

    /**
     * DEFAULT_SCALE and DEFAULT_COUNT drive the stacked-card drawing in onChildDraw; DEFAULT_COUNT
     * caps how many children are scaled.
     */
    var DEFAULT_SCALE = 0.08f
    var DEFAULT_COUNT = 4
    var DEFAULT_TRANS_Y = SizeUtils.dp2px(25f).toFloat()

    /**
     * Holds the filters last submitted from the dialog; loadRefreshAndLoadmoreData copies them
     * into a request only while mIsSearching is true.
     */
    private var mSelectedRequests = hashMapOf<String, Any>()

    /**
     * 获取卡片数据
     */
    override fun showCardList(list: MutableList<MiaiUserInfoBean>) {

        showDataList(list)
    }

    override fun clearDataIfRefresh() {
        if (mIsRefreshing) {
            mData.clear()
        }
    }

    /**
     * Page size passed to getCard on every request.
     */
    override var mPageNum: Int = 10
    /**
     * 加载列表数据
     */
    override fun showDataList(list: MutableList<out MiaiUserInfoBean>) {


        // Clears only on a refresh, so load-more pages are added to what is already shown.
        clearDataIfRefresh()

        when (mIsRefreshing) {
            true -> {
                if (list.isNotEmpty()) {
                    // An authenticated refresh adds the footer first and inserts the page before
                    // it, so three cards give [a, b, c, footer]. An empty page adds nothing and
                    // leaves the list empty after the clear.
                    if (SpConstants.isAuth()) {
                        //已认证。刷新 加入尾部消息
                        mData.add(MiaiUserInfoBean(type = MiaiUserInfoBean.TYPE_FOOTER))
                        mData.addAll(mData.size - 1, list)
                    } else {
                        mData.addAll(0, list)
                    }
                }
            }
            false -> {
                // Authenticated load-more inserts at size - 1, ahead of the footer: [a, b, footer]
                // plus [c] gives [a, b, c, footer]. Without auth, pages go to the front of the
                // list in both branches.
                if (SpConstants.isAuth()) {
                    //已认证。加载更多，添加进最后一个
                    mData.addAll(mData.size - 1, list)
                } else {
                    mData.addAll(0, list)
                }
            }
        }

        // Posted, so compleListRequest runs after this method returns, including the adapter
        // refresh below.
        mRecyclerView?.post {
            compleListRequest(list)
        }

        (mAdapter as RvHomeCardAdapter).refresh()
    }

    var lsh: PagerSnapHelper = PagerSnapHelper()

    var llm: LinearLayoutManager? = null
    var mDialogData = mutableListOf<MatchmakingSearchBean>()

    /**
     * Loads the card's matchmaker avatar and writes a 1-based position over a total that leaves
     * out a trailing footer; with [a, b, c, footer] and position 1 the text reads 第2位/3. Positions
     * past the end are ignored.
     */
    fun showCurrentUserMatchmaker(position: Int) {
        if (position < mData.size) {
            val bean = mData[position]
            MyImageLoader.loadCirclePic(mContext!!, ImageUtil.jointQiniuImg(bean.matchmakerHeadImageFid ?: ""), requireView().findViewById<ImageView>(R.id.iv_home_matchmaker_head_img), R.drawable.ic_default_round, R.drawable.ic_default_round)
            var p = position + 1
            var s = mData.size

            if (mData.size > 0 && mData[mData.size - 1].type == MiaiUserInfoBean.TYPE_FOOTER) {//排除Footer
                s -= 1
            }
            requireView().findViewById<TextView>(R.id.tv_home_matchmaker_name).text = "红娘${bean.matchmakerName ?: ""}为你推荐（今日第${p}位/${s}）"
        }
    }

    override fun initWidget() {
        super.initWidget()

        initImmersionBar(mToolbar!!)

        setPageTitle("首页")
        clickViewListener(requireView().findViewById<RadiusTextView>(R.id.rtv_home_filter), this)
        // 切换所在地
        clickViewListener(requireView().findViewById<View>(R.id.view_home_to_city), this)
        clickViewListener(requireView().findViewById<View>(R.id.view_home_notice_click), this)
        // Subscribed here and released in onDestroy.
        RxBusManager.subscribeLocationChange(this)
        requireView().findViewById<FocuseTextView>(R.id.mtv_home)
            .setText("2020年你不打算找个对象一起回家？相亲会报名中~")
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeLocationChange(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_home_filter -> {//显示筛选框
                showSearch()
            }
            R.id.view_home_to_city -> {//点击切换所在地
                showCitySelect()
            }

        }
    }

    /**
     * City name recorded when the last card request was built; onLocationChange refreshes only
     * when the current city differs from it.
     */
    var mLastLocationName: String = ""

    /**
     * With no filter data yet, requests it with isShowProgress true; showSearchTag then stores the
     * data and calls showSearch again, which now opens the dialog.
     */
    private fun showSearch() {

        if (mDialogData.size == 0) {
            //还没获取筛选数据，重新获取
            mPresenter.getSearchTag(true)
        } else {
            if (mSearchFilterDialog == null) {
                mDialogAdapter = RvMatchmakingSearchFilterAdapter(R.layout.item_matchmaking_search_filter, mDialogData)
                mSearchFilterDialog = MatchmakingSearchFilterDialog()
                mSearchFilterDialog?.setMatch(true)
                mSearchFilterDialog?.mListener = (object : MatchmakingSearchFilterDialog.OnSearchListener {
                    // Stores the chosen filters and restarts the list; onReset drops the filters
                    // and turns searching off.
                    override fun onSubmit(selectedRequests: HashMap<String, Any>) {
                        mIsSearching = true

                        mSelectedRequests = selectedRequests
                        onRefresh()
                    }

                    override fun onReset() {
                        mIsSearching = false
                        mSelectedRequests.clear()
                        onRefresh()
                    }

                    // hideInput is delayed 500 ms after the dialog closes and is posted on the
                    // filter button's view.
                    override fun onDismiss() {//延迟收起输入法
                        requireView().findViewById<RadiusTextView>(R.id.rtv_home_filter).postDelayed({
                            hideInput()
                        }, 500L)
                    }
                })
            }
            // mDialogAdapter is set in the same branch as mSearchFilterDialog, so the !! holds
            // whenever the dialog exists.
            mSearchFilterDialog?.show(childFragmentManager, "", mDialogData, mDialogAdapter!!)
        }
    }

    override fun onAllVisible() {
        super.onAllVisible()
        // 修改状态栏
        setStatusFontColor(true)
    }

    /**
     * Fetches filter data without opening the dialog (false), then loads the first cards.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        //获取搜索信息
        mPresenter.getSearchTag(false)
        onRefresh()
    }

    override fun getMLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Each of the three load callbacks clears mIsLoading; the footer status set here decides what
     * the footer button does and whether automatic loads continue.
     */
    override fun loadMoreComplete() {
        LogUtils.d("loadMoreComplete")
        (mAdapter as RvHomeCardAdapter).mIsLoading = false
        (mAdapter as RvHomeCardAdapter).mFooterStatus = RvHomeCardAdapter.STATUS_LOADING
    }

    /**
     * STATUS_END stops the automatic loads in getCurrentIndex and onSwiped; the footer button then
     * runs onRefresh.
     */
    override fun loadMoreEnd() {
        LogUtils.d("loadMoreEnd")
        (mAdapter as RvHomeCardAdapter).mIsLoading = false
        (mAdapter as RvHomeCardAdapter).mFooterStatus = RvHomeCardAdapter.STATUS_END
    }

    /**
     * STATUS_LOADING_FAILE makes the footer button retry through onLoadMore; mPage is stepped back
     * by one.
     */
    override fun loadMoreFailure() {
        LogUtils.d("loadMoreFailure")
        (mAdapter as RvHomeCardAdapter).mIsLoading = false
        (mAdapter as RvHomeCardAdapter).mFooterStatus = RvHomeCardAdapter.STATUS_LOADING_FAILE
        --mPage
    }

    /**
     * Resets both adapter flags, so a refresh after an ended or failed list can trigger automatic
     * loads again.
     */
    override fun onRefresh() {
        super.onRefresh()
        (mAdapter as RvHomeCardAdapter).mIsLoading = false
        (mAdapter as RvHomeCardAdapter).mFooterStatus = RvHomeCardAdapter.STATUS_LOADING
    }


    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // mIsLoading is set after the base call and stays true until a loadMore callback clears
        // it, which blocks repeat triggers from scrolling and swiping.
        super.onLoadMore()
        (mAdapter as RvHomeCardAdapter).mIsLoading = true

        if ((mAdapter as RvHomeCardAdapter).mFooterStatus == RvHomeCardAdapter.STATUS_END) {
        }
        (mAdapter as RvHomeCardAdapter).refresh()
    }

    /**
     * With no cards, shows the empty-city message and hides the list group; otherwise it shows the
     * group again.
     */
    override fun checkEmpty() {
        LogUtils.d("checkEmpty")
        if (mData.size == 0) {
            showPageEmpty("该城市暂未有相亲会员\n换个城市试试哦！~~")
            requireView().findViewById<Group>(R.id.cg_home_list).visibility =
                View.INVISIBLE
        } else {
            hidePageEmpty()
            requireView().findViewById<Group>(R.id.cg_home_list).visibility =
                View.VISIBLE
        }
    }

    /**
     * Builds a new request map each time, so filters are sent only while searching and stop once
     * onReset clears mIsSearching.
     */
    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        val requests = HashMap<String, Any>()
        if (mIsSearching) {
            for (c in mSelectedRequests) {
                requests.put(c.key, c.value)
            }
        }

        //更新城市
        mLastLocationName = SpConstants.mCurrentCityName ?: ""

        // mPageNum is 10; mPage comes from the base class.
        mPresenter.getCard(mPageNum, mPage, requests)
    }


    /**
     * Updates the city label on every event but refreshes only when the city changed since the
     * last request, so a repeated event for the same city leaves the list alone.
     */
    override fun onLocationChange() {
        requireView().findViewById<TextView>(R.id.tv_home_city).text =
            SpConstants.mCurrentCityName
        if (SpConstants.mCurrentCityName != mLastLocationName) {
            onRefresh()
        }
    }

    /**
     * 城市选择
     */
    fun showCitySelect() {

        // Fixed hot-city entries shown at the top of the picker.
        val hotCities = ArrayList<HotCity>()
        hotCities.add(HotCity("全国", "000"))
        hotCities.add(HotCity("西安市", "438"))
        hotCities.add(HotCity("常州市", "203"))
        hotCities.add(HotCity("北京市", "2"))
        hotCities.add(HotCity("上海市", "3"))
        hotCities.add(HotCity("深圳市", "328"))

        CityPicker.from(this) //activity或fragment
            .enableAnimation(true) //启用动画效果
            .setLocatedCity(
                LocatedCity(
                    if (Constants.mRealLocationBean?.CITY.isNullOrEmpty()) "定位失败" else Constants.mRealLocationBean?.CITY,
                    "-2"
                )
            )  //APP自身已定位的城市，无定位时显示"定位失败"
            .setHotCities(hotCities) //指定热门城市
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    hideInput()
                    // Ignores the failed-location placeholder, empty names and the city already
                    // current; only a different city is posted to RxBusManager.
                    if (data?.name != "定位失败" && !data?.name.isNullOrEmpty() && !comparisonCityName(
                            data!!.name,
                            SpConstants.mCurrentCityName
                        )
                    ) {
                        RxBusManager.postCityChangeToMain(
                            data?.name ?: ""
                        )
                    }

                }

                override fun onCancel() {


                }

                override fun onLocate() {

                }

            }).show()

    }


    /**
     * Replaces the contents of mDialogData in place, so the adapter built over that same list sees
     * the new items.
     */
    override fun showSearchTag(list: MutableList<MatchmakingSearchBean>, isShowProgress: Boolean) {
        mDialogData.clear()
        mDialogData.addAll(list)
        if (isShowProgress)
            showSearch()
    }

    //实现ItemTouchHelper.Callback
    inner class MyCardTouchCallback(dragDirs: Int, swipeDirs: Int) :
        ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
        /**
         * Cards cannot be reordered; returning false keeps them in place during a drag.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        /**
         * Overrides the swipe directions passed to the constructor, so the 0, 0 given in
         * initRecyclerView has no effect. Every non-footer card can be swiped in all four
         * directions, and a position outside mData falls through to that case.
         */
        override fun getSwipeDirs(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // When the item is the footer, returning 0 turns off swiping.
            if (mData.getOrNull(viewHolder.layoutPosition)?.type == MiaiUserInfoBean.TYPE_FOOTER) {//footer，禁止滑动
                return 0
            }
            return ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        }

        /**
         * Removes the swiped card only while more than one entry remains. If fewer than four are
         * left, it loads the next page under the same auth, loading and end checks as
         * getCurrentIndex.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (mData.size > 1) {
                val removeItem = mData.removeAt(viewHolder.layoutPosition)

                (mAdapter as RvHomeCardAdapter).refresh()

                // 剩余卡片不足时自动加载下一页
                if (mData.size < 4 && SpConstants.isAuth() && !((mAdapter as RvHomeCardAdapter).mIsLoading) && (mAdapter as RvHomeCardAdapter).mFooterStatus != RvHomeCardAdapter.STATUS_END
                ) {
                    onLoadMore()
                }
            }

            // Resets rotation so the view starts unrotated if it is bound again.
            viewHolder.itemView.rotation = 0F
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            // ratio rises from 0 to 1 as the drag nears half the list width. On a 1000 px list, dX
            // 300 and dY 400 give 500 px and ratio 1.0; dX 300 and dY 0 give 0.6.
            var ratio = sqrt(dX * dX + dY.toDouble() * dY) / getThreshold(viewHolder)
            if (ratio > 1) {
                ratio = 1.0
            }
            //有多少个是需要移动的
            var itemCount = recyclerView.childCount
            if (itemCount > DEFAULT_COUNT) {
                itemCount = DEFAULT_COUNT
            }
            // 除去viewHolder 还有3个，-1 -2 -3
            for (position in itemCount - 1 downTo 1) {
                // With four children, positions 3, 2 and 1 map to indices 0, 1 and 2. Scale is 1 -
                // 0.08 × position + 0.08 × ratio, so at ratio 0 they are 0.76, 0.84 and 0.92, each
                // growing by 0.08 at ratio 1. For an 850 px card, scale is 40, so position 1 moves
                // from 40 px down to 0.
                val index = itemCount - 1 - position
                val view = recyclerView.getChildAt(index)
                val scale = view.height * DEFAULT_SCALE / 1.7f
                view.scaleX = (1 - DEFAULT_SCALE * position + DEFAULT_SCALE * ratio).toFloat()
                view.scaleY = (1 - DEFAULT_SCALE * position + DEFAULT_SCALE * ratio).toFloat()
                view.translationX = 0f
                view.translationY =
                    ((scale * position - scale * ratio)).toFloat()
            }
        }

        /**
         * Doubling the escape velocity means a fling must be twice the default speed to dismiss a
         * card without dragging it past the swipe threshold.
         */
        override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
            return super.getSwipeEscapeVelocity(defaultValue) * 2
        }

        /**
         * 限制滑动的阀值
         *
         * @param viewHolder
         * @return
         */
        fun getThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            // Half the RecyclerView width; onChildDraw divides the drag distance by it to get
            // ratio.
            return mRecyclerView!!.width * 0.5f
        }

        /**
         * 每个卡片需要偏移的距离
         *
         * @param position
         * @return
         */
        fun getYOffset(position: Int): Float {

            // Grows with position; with a height of 1000 and position 1 it gives 160 px.
            return mRecyclerView!!.height * 2 * position * DEFAULT_SCALE
        }

    }

}
