/*
 * Adds pull-to-refresh and load-more paging to an activity whose layout holds a SmartRefreshLayout
 * with id refresh. The layout's callbacks adjust mPage and then call loadRefreshAndLoadmoreData,
 * which subclasses override to fetch that page. The presenter answers through compleListRequest or
 * errorListRequest. mIsRefreshing tells those answers whether the pending request was a refresh or
 * a load-more.
 */
package com.fenrivan.miai.base.v

import android.view.View
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.constant.Constants
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Activity基类，集成列表刷新与加载，调用相应方法即可，自定义使用时，重写相应方法即可
 */
abstract class BaseRefreshLoadActivity<T : BaseContract.BasePresenter<*>> : BaseInjectActivity<T>(), OnRefreshListener, OnLoadMoreListener, BaseRefreshLoadContract.BaseView {
    var mRefreshLayout: SmartRefreshLayout? = null//刷新的layout
    open var mPage = 1//当前请求加载页码
    open var mPageNum = Constants.PAGE_NUM//每次请求加载的目标数量
    var mIsRefreshing = false//判断是否是刷新状态
    /**
     * Example: on page 3 a refresh stores 3 here and sets mPage to 1, and a failed refresh puts 3
     * back.
     */
    var mLastPageNumber = 1//上次下拉刷新没成功时保存页码使用

    override fun initWidget() {
        super.initWidget()
        mIsRefreshing = false
        // The as? cast leaves mRefreshLayout null when no such view exists or it has another type,
        // and initRefresh then registers nothing.
        mRefreshLayout = findViewById<View>(R.id.refresh) as? SmartRefreshLayout
        initRefresh()
    }

    override fun initRefresh() {
        if (mRefreshLayout == null) return
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        mRefreshLayout?.setDisableContentWhenRefresh(true)
    }

    /**
     * 开启刷新列表
     */
    open fun autoRefresh() {
        mRefreshLayout?.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    open fun onRefresh() {
        mLastPageNumber = mPage
        mPage = 1
        mIsRefreshing = true
        loadRefreshAndLoadmoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances before requesting, and loadMoreFailure steps it back if the request fails.
        mPage++
        loadRefreshAndLoadmoreData()
    }


    /**
     * 刷新或加载成功后，数据转变成列表视图后调用，并判断是否是空
     */
    override fun compleListRequest(list: MutableList<*>) {
        // Only a refresh is ended here, because load-more is ended by checkEnd.
        if (mIsRefreshing) {
            finishRefresh()
        }
        checkEnd(list)
        checkEmpty()
    }

    /**
     * 判断是否加载到最后一页(一次获取后的数据大小小于请求的SIZE)
     */
    open fun checkEnd(list: List<Any?>) {
        // A short page ends paging. With mPageNum 10, a list of 7 shows no more data, while 10
        // items ends the load and re-enables loading.
        if (list.size < mPageNum) {
            loadMoreEnd()
        } else {
            loadMoreComplete()
        }
    }

    /**
     * 请求错误后调用
     */
    override fun errorListRequest(message: String) {
        // A failed refresh restores the old page, while a failed load-more undoes the increment
        // from onLoadMore.
        if (mIsRefreshing) {
            errorForRefresh(message)
        } else {
            loadMoreFailure()
        }
    }

    /**
     * 刷新错误，页数重置为上次加载的页数
     */
    fun errorForRefresh(msg: String) {
        mPage = mLastPageNumber
        showToast(msg)
        finishRefresh()
    }

    /**
     * 判断是否为空，空界面显示，根据实际需求重写使用
     */
    open fun checkEmpty() {}

    override fun finishRefresh() {
        if (mRefreshLayout != null)
            mRefreshLayout?.finishRefresh()
        // Cleared so that later answers are handled as load-more results.
        mIsRefreshing = false
    }


    /**
     * 正常加载失败后调用，页码回退
     */
    override fun loadMoreFailure() {
        mRefreshLayout?.finishLoadMore(false)
        mPage--
    }

    /**
     * 正常加载得到数据后调用
     */
    override fun loadMoreComplete() {
        mRefreshLayout?.finishLoadMore()
        mRefreshLayout?.resetNoMoreData()
    }

    /**
     * 加载全部数据完成后调用
     */
    override fun loadMoreEnd() {
        mRefreshLayout?.finishLoadMoreWithNoMoreData()
    }

    /**
     * 是否刷新或加载中状态
     */
    fun isRefreshOrLoading(): Boolean {
        // Any state other than None counts as busy, and a missing layout gives false.
        return if (mRefreshLayout == null) false else mRefreshLayout?.state != RefreshState.None
    }


    /**
     * 清除缓存数据，根据需求重写该方法
     */
    open fun clearDataIfRefresh() {}


    /**
     * 刷新或加载时请求数据，根据需求重写该方法
     */
    open fun loadRefreshAndLoadmoreData() {}
}
