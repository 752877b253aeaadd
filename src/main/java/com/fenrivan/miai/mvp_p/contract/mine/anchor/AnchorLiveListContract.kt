/*
 * Pages LiveItemBean entries by page and page size. The View also implements
 * BaseRefreshLoadContract.BaseView for refresh and load-more handling.
 */
package com.fenrivan.miai.mvp_p.contract.mine.anchor

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean

class AnchorLiveListContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getList(page: Int, pageNum: Int)
    }

    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showList(list: List<LiveItemBean>)
    }
}
