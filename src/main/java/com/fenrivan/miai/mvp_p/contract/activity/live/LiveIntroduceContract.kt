/*
 * Declares view and presenter interfaces for a live introduction screen, pairing getInfo with
 * showInfo, getActivityInfo with showActivityInfo, and countDown with showDate.
 */
package com.fenrivan.miai.mvp_p.contract.activity.live

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.ActivityDetailBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import java.util.Date

/**
 * com.fenrivan.miai.mvp_p.contract.activity.live.LiveIntroduceContract
 */
object LiveIntroduceContract {

    interface View : BaseContract.BaseView {
        fun showInfo(bean: LiveIntroduceBean)
        /**
         * Same signature as MiaiActivityDetailContract.View.showDate.
         */
        fun showDate(d:Long,h:Long,m:Long,s:Long,isStarting:Boolean)
        fun showActivityInfo(bean: ActivityDetailBean)
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
        fun getInfo(id:String)
        /**
         * Takes a java.util.Date, not a Long timestamp.
         */
        fun countDown(startDate:Date)
        fun getActivityInfo(id:String)
    }
}
