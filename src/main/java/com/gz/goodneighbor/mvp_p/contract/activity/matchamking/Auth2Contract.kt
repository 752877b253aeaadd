/*
 * Contract for the second matchmaker authentication step: the presenter loads the matchmaker's
 * info and submits an activity signup by id, answered on the view by showInfo and submitSuccess.
 */
package com.gz.goodneighbor.mvp_p.contract.activity.matchamking

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakerBean

/**
 * 媒婆认证第二步
 */
class Auth2Contract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //获取信息
        fun getInfo()

        /**
         * 提交审核
         *
         * @param id  报名媒婆活动的参数
         */
        fun submitActivity(id: String)

    }

    interface View : BaseContract.BaseView {
        fun showInfo(bean: MatchmakerBean)

        fun submitSuccess()

    }
}
