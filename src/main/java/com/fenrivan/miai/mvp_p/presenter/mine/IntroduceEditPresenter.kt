package com.fenrivan.miai.mvp_p.presenter.mine

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.IntroduceEditContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import javax.inject.Inject

class IntroduceEditPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<IntroduceEditContract.View>(), IntroduceEditContract.Presenter<IntroduceEditContract.View> {
    /**
     * text is ignored: success is reported at once, with no request.
     */
    override fun submit(text:String) {
        mView?.submitSuccess()
    }

}
