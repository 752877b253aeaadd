/*
 * Declares view and presenter interfaces for an activity detail screen; each presenter request by
 * String id has a view callback named to match it, and countDown pairs with showDate.
 */
package com.fenrivan.miai.mvp_p.contract.activity

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.ActivityDetailBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import java.util.Date

/**
 * com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityDetailContract
 */
object MiaiActivityDetailContract {
    interface View : BaseContract.BaseView {
        fun showDetail(bean: ActivityDetailBean)
        /**
         * Takes four Long values and an isStarting flag, and has exactly the same signature as
         * LiveIntroduceContract.View.showDate.
         */
        fun showDate(d:Long,h:Long,m:Long,s:Long,isStarting:Boolean)
        fun submitSuccess()
        fun showLiveInfo(bean: LiveIntroduceBean)
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
        fun getDetail(id:String)
        fun getLiveInfo(id:String)
        fun submit(id:String)
        fun countDown(startDate:Date)
    }
}
