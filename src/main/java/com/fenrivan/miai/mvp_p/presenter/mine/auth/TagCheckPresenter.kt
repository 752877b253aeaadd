/*
 * Declares an injectable presenter for its contract's view that adds no members of its own beyond
 * the injected RetrofitHelper.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth

import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.auth.TagCheckContract
import com.fenrivan.miai.network.helper.RetrofitHelper

import javax.inject.Inject

class TagCheckPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<TagCheckContract.View>(), TagCheckContract.Presenter<TagCheckContract.View> {
}
