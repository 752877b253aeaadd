/*
 * Declares an injectable presenter for its contract's view that adds no members, holding only the
 * injected RetrofitHelper besides what RxPresenter provides.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.anchor

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.anchor.AnchorLiveYaseaContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

class AnchorLiveYaseaPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<AnchorLiveYaseaContract.View>(), AnchorLiveYaseaContract.Presenter<AnchorLiveYaseaContract.View> {

}
