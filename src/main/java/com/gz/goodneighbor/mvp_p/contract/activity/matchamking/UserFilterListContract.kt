/*
 * Contract for a filtered user list screen: the presenter loads an advert, a list of users
 * matching a filter map, and the search tags, and the view receives each through its matching show
 * method. The view also takes on the shared refresh-and-load view contract.
 */
package com.gz.goodneighbor.mvp_p.contract.activity.matchamking

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean

class UserFilterListContract {
    
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getAdv()
        
        fun getList(map: HashMap<String, Any>)
        
        fun getSearchTag()
    }

    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showAdv(bean: MatchmakingActivityBean)
        
        fun showList(list: MutableList<MiaiUserInfoBean>)

        fun showSearchTag(list: MutableList<MatchmakingSearchBean>)
    }

}
