/*
 * Backs the mine screen with an injected RetrofitHelper but adds no requests of its own beyond
 * RxPresenter.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.MineContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class MinePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MineContract.View>(), MineContract.Presenter<MineContract.View> {

}
