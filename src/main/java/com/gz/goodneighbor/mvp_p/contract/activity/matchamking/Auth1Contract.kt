/*
 * Contract for the first matchmaker authentication step: the presenter fetches search tags and
 * submits a filled-in form map for review, and the view shows those tags and the successful
 * submission.
 */
package com.gz.goodneighbor.mvp_p.contract.activity.matchamking

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean

/**
 * 媒婆认证第一步
 */
class Auth1Contract {
    interface Presenter<T> :
        BaseContract.BasePresenter<T> {
       fun getSearchTag()

        /**
         * 提交审核
         *
         * @param map
         * */
        fun submit(map: HashMap<String, Any>)
    }

    interface View :
        BaseContract.BaseView {
        fun showSearchTag(list: List<MatchmakingSearchBean>)

        fun submitSuccess()
    }
}
