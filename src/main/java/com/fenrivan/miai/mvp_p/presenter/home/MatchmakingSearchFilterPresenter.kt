/*
 * Declares an injectable presenter typed to the MatchmakingSearchFilterContract view; it keeps the
 * injected RetrofitHelper as a property and has no body.
 */
package com.fenrivan.miai.mvp_p.presenter.home

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.home.MatchmakingSearchFilterContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class MatchmakingSearchFilterPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MatchmakingSearchFilterContract.View>(),
    MatchmakingSearchFilterContract.Presenter<MatchmakingSearchFilterContract.View>
