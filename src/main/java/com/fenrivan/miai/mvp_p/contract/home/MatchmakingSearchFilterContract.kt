package com.fenrivan.miai.mvp_p.contract.home

import com.fenrivan.miai.base.p.BaseContract

/**
 * com.fenrivan.miai.mvp_p.contract.home.MatchmakingSearchFilterContract
 */
object MatchmakingSearchFilterContract {
    /**
     * Both interfaces are empty, so only the BaseContract members apply.
     */
    interface View : BaseContract.BaseView {
    }


    interface Presenter<T>  :BaseContract.BasePresenter<T>{
    }
}
