/*
 * Declares live room interfaces: the presenter loads users by a String liveId and sends text to a
 * Long roomId, and the view gets the users and a send success or failure callback.
 */
package com.fenrivan.miai.mvp_p.contract.activity.live

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean

/**
 * com.fenrivan.miai.mvp_p.contract.activity.live.MiaiLiveContract
 */
object MiaiLiveContract {
    interface View : BaseContract.BaseView {
        fun showUserList(list: List<LiveUserBean>)
        fun sendDanmuSuccess()
        fun sendDanmuFailure()
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getUserList(liveId:String,paeg:Int,pageNumber:Int)
        fun sendDanumu(text:String,roomId:Long)
    }
}
