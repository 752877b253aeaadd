/*
 * Declares user detail interfaces: getDetail takes a String id, and the view has four display
 * callbacks, one taking the detail bean and three taking lists of MatchmakingDetailBaseInfoBean,
 * MiaiUserTagBean or MiaiFavoritesTagBean; likeUser pairs with likeSuccess.
 */
package com.fenrivan.miai.mvp_p.contract.home

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingDetailBaseInfoBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiFavoritesTagBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoDetailBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserTagBean

/**
 * com.fenrivan.miai.mvp_p.contract.home.UserDetailContract
 */
object UserDetailContract {
    interface View : BaseContract.BaseView {
        fun showDetail(bean:MiaiUserInfoDetailBean)
        fun showBaseInfoList(list: List<MatchmakingDetailBaseInfoBean>)
        fun showSelfDescription(list: List<MiaiUserTagBean>)
        fun showHope(list: List<MiaiFavoritesTagBean>)
        /**
         * Takes no argument, so it does not say which user was liked.
         */
        fun likeSuccess()
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
        fun getDetail(id:String)
        fun likeUser(id:String)
    }
}
