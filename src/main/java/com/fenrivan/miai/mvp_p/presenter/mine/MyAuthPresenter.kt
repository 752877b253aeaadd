/*
 * Backs the auth screen with an injected RetrofitHelper but adds no requests of its own beyond
 * RxPresenter.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.MyAuthContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class MyAuthPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MyAuthContract.View>(), MyAuthContract.Presenter<MyAuthContract.View> {

}
