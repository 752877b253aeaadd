/*
 * Declares paged interfaces for live room users; the view also extends the refresh/load base view
 * and receives a List of LiveUserBean.
 */
package com.fenrivan.miai.mvp_p.contract.activity.live

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean

/**
 * com.fenrivan.miai.mvp_p.contract.activity.live.LiveUserListContract
 */
object LiveUserListContract {
    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showUserList(list: List<LiveUserBean>)
    }


    interface Presenter<T>:BaseContract.BasePresenter<T> {
        /**
         * Same signature as MiaiLiveContract.Presenter.getUserList.
         */
        fun getUserList(liveId:String,paeg:Int,pageNumber:Int)
    }
}
