/*
 * Drives a five-second splash countdown by turning an RxJava interval into descending second
 * counts that are pushed to the view on each tick. Nothing else is shared, and each call to
 * startCountDown starts an independent countdown.
 */
package com.fenrivan.miai.mvp_p.presenter.login.welcome

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.login.welcome.ForegroundContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 *
 * @ProjectName:    MiAi
 * @Package:        com.fenrivan.miai.mvp_p.presenter.login.welcome
 * @ClassName:      ForgroundAdvPresenter
 * @Description:     开屏presenter
 */
class ForgroundAdvPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ForegroundContract.View>(), ForegroundContract.Presenter<ForegroundContract.View> {
    /**
     * 倒计时
     */
    val DOWN_COUNT = 5L

    /**
     * 开启倒计时
     */
    override fun startCountDown() {
        // The interval fires immediately and then once a second, emitting 0, 1, 2 and so on; with
        // DOWN_COUNT 5 the map yields 5, 4, 3, 2, 1, 0 and take(6) completes the stream right
        // after 0.
        val disposable: Disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map {
                    DOWN_COUNT - it
                }
                .take(DOWN_COUNT + 1)
                .compose(rxSchedulerHelper())
                .subscribe {
                    mView?.showCountDown(it)
                }
        // The subscription is registered with the RxPresenter base class and is not kept in a
        // field, so this presenter cannot stop it on its own.
        addSubscribe(disposable)
    }
}
