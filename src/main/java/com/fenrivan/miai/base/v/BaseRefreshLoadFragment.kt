/*
 * Gives a fragment the same refresh and paging flow as the activity base class, finding the
 * SmartRefreshLayout with id refresh inside mRootView. Refresh and load-more callbacks set mPage
 * and call loadRefreshAndLoadmoreData, which subclasses override. The presenter's answer comes
 * back through compleListRequest or errorListRequest, and mIsRefreshing picks the finishing path.
 * Load-more runs through the open onLoadMore, so subclasses can extend it.
 */
package com.fenrivan.miai.base.v

import android.view.View
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.constant.Constants
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Fragment基类，集成列表刷新与加载，调用相应方法即可，自定义使用时，重写相应方法即可
 */
abstract class BaseRefreshLoadFragment<T : BaseContract.BasePresenter<*>> : BaseInjectFragment<T>(), OnRefreshListener, OnLoadMoreListener, BaseRefreshLoadContract.BaseView {
    var mRefreshLayout: SmartRefreshLayout? = null//刷新的layout
    open var mPageNum = Constants.PAGE_NUM//每次请求加载的目标数量
    open var mPage = 1//当前请求加载页码
    var mIsRefreshing = false//判断是否是刷新状态
    var mLastPageNumber = 1//上次下拉刷新没成功时保存页码使用


    override fun initWidget() {
        super.initWidget()
        initRefresh()
    }

    override fun initRefresh() {
        // When mRootView is null, nothing is looked up, so the early return below leaves the
        // listeners unregistered.
        mRootView?.let {
            mIsRefreshing = false
            mRefreshLayout = it.findViewById<View>(R.id.refresh) as? SmartRefreshLayout
        }
        if (mRefreshLayout == null) return
        mRefreshLayout?.setNestedScrollingEnabled(true)
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        mRefreshLayout?.setDisableContentWhenRefresh(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    open fun onRefresh() {
        // Keeps the current page so that errorForRefresh can restore it if the refresh from page 1
        // fails.
        mLastPageNumber = mPage
        mPage = 1
        mIsRefreshing = true
        loadRefreshAndLoadmoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    open fun onLoadMore() {
        // Advances before requesting. loadMoreFailure decrements it again, so a failed load of
        // page 4 leaves mPage at 3.
        mPage++
        loadRefreshAndLoadmoreData()
    }

    /**
     * 开启刷新列表
     */
    open fun autoRefresh() {
        mRefreshLayout?.autoRefresh()

    }

    /***
     * 刷新或加载成功后，数据转变成列表视图后调用，并判断是否是空
     */
    override fun compleListRequest(list: MutableList<*>) {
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
        // Fewer items than mPageNum means the last page: with 10 requested, 7 items shows no more
        // data, while 10 items resets that state.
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
        // The flag set in onRefresh decides whether to restore the saved page or undo the
        // load-more increment.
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

    override fun finishRefresh() {
        mRefreshLayout?.finishRefresh()
        // Reset after each finished refresh, so errors that come later are treated as load-more
        // failures.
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
     * 判断是否为空，空界面显示，根据实际需求重写使用
     */
    open fun checkEmpty() {}


    /**
     * 清除缓存数据，根据需求重写该方法
     */
    open fun clearDataIfRefresh() {}


    /**
     * 刷新或加载时请求数据，根据需求重写该方法
     */
    open fun loadRefreshAndLoadmoreData() {}
}
