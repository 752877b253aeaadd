/*
 * Declares list-screen interfaces: the view also extends the refresh/load base view and receives
 * MatchmakingActivityBean lists with a pastPosition, plus a callback for a successful submit.
 */
package com.fenrivan.miai.mvp_p.contract.activity

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean

/**
 * com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityListContract
 */
object MiaiActivityListContract {
    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showList(list: MutableList<MatchmakingActivityBean>,pastPosition:Int)
        fun submitSuccess()
    }

    interface Presenter<T>:BaseContract.BasePresenter<T> {
        /**
         * The order is pageNum then page, the reverse of MiaiLiveListContract.
         */
        fun getList(pageNum:Int,page:Int)
        fun submit(id:String)
    }
}
