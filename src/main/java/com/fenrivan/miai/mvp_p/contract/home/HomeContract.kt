/*
 * Declares home screen interfaces: the presenter loads paged cards filtered by a HashMap of String
 * keys to Any values and also loads search tags, and the view, which is also a refresh/load view,
 * receives both lists.
 */
package com.fenrivan.miai.mvp_p.contract.home

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import java.util.HashMap

/**
 * com.fenrivan.miai.mvp_p.contract.home.HomeContract
 */
object HomeContract {

    interface View : BaseContract.BaseView,BaseRefreshLoadContract.BaseView {
        fun showCardList(list: MutableList<MiaiUserInfoBean>)
        fun showSearchTag(list: MutableList<MatchmakingSearchBean>,isShowProgress:Boolean)
    }


    interface Presenter<T> :BaseContract.BasePresenter<T>{
        /**
         * pageNum precedes page, as in the activity list.
         */
        fun getCard(pageNum:Int,page:Int,map:HashMap<String,Any>)
        /**
         * Takes no id or paging argument, only the isShowProgress flag.
         */
        fun getSearchTag(isShowProgress:Boolean)
    }
}
