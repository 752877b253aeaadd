/*
 * Declares interfaces for a paged live list, whose view extends both base views and receives a
 * List of LiveItemBean.
 */
package com.fenrivan.miai.mvp_p.contract.activity.live

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean

/**
 * com.fenrivan.miai.mvp_p.contract.activity.live.MiaiLiveListContract
 */
object MiaiLiveListContract {
    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showList(list: List<LiveItemBean>)
    }


    interface Presenter<T> :BaseContract.BasePresenter<T>{
        /**
         * The order is page then pageNum, the reverse of the activity list.
         */
        fun getList(page:Int,pageNum:Int)
    }
}
