/*
 * Drives an activity detail screen: it signs the user up for an activity, loads the activity's
 * detail and a live session's info, and runs a once-per-second countdown to a start date. Each
 * request is scheduled through rxSchedulerHelper, reports to the view through mView, and is
 * registered with addSubscribe. The countdown also keeps its own handle in countDownDisposable, so
 * a later countDown call replaces the running timer.
 */
package com.fenrivan.miai.mvp_p.presenter.activity

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.ActivityDetailBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityDetailContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MiaiActivityDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MiaiActivityDetailContract.View>(), MiaiActivityDetailContract.Presenter<MiaiActivityDetailContract.View> {

    /**
     * Handle of the countdown currently running, or null; countDown disposes it before starting
     * another, so only one timer pushes showDate to the view.
     */
    private var countDownDisposable: Disposable? = null

    override fun submit(id: String) {
        // The dialog opened here is closed in both onSuccess and onFailure, so any new result path
        // must also call hideProgressDialog.
        mView?.showProgressDialog("报名中...")
        val map = hashMapOf<String, Any>()
        map.put("activityId", id)
        val subscriber = retrofitHelper.activitySubmit(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }

                })
        // Registered with the presenter so the request is tracked with the other subscriptions it
        // holds.
        addSubscribe(subscriber)
    }

    override fun getDetail(id: String) {
        mView?.showLoading()
        val subscriber = retrofitHelper.getActivityDetail(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<ActivityDetailBean>(ActivityDetailBean::class.java) {
                    override fun onSuccess(t: ActivityDetailBean) {
                        // complete ends the loading state before the data is shown; on failure,
                        // error(message) is sent instead.
                        mView?.complete()
                        mView?.showDetail(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                    }

                })
        addSubscribe(subscriber)
    }

    override fun getLiveInfo(id: String) {
        val map = HashMap<String, Any>()
        map["liveId"] = id
        mView?.showLoading()
        val subscriber = retrofitHelper.getLiveInfo(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<LiveIntroduceBean>(LiveIntroduceBean::class.java) {
                    override fun onSuccess(t: LiveIntroduceBean) {
                        mView?.showLiveInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun countDown(startDate: Date) {
        // Cancels a countdown from an earlier call so that two intervals never drive showDate at
        // once.
        countDownDisposable?.dispose()
        // Declared before the subscription so the tick lambda can capture it and dispose the timer
        // from inside; it is assigned only when subscribe returns, hence the null checks.
        var disposable: Disposable? = null
        // interval emits its first tick one second after subscribing, so the view gets no time
        // until then; each tick recomputes the remaining time from the current clock rather than
        // counting down a stored value.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose<Long>(rxSchedulerHelper2<Long>())
                .subscribe(Consumer { aLong ->
                    val current = Date()
                    // The remaining milliseconds are split into days, hours, minutes and seconds
                    // by repeated division and subtraction. For example, 90,061,000 ms gives 1
                    // day; left1 of 3,661,000 gives 1 hour; left2 of 61,000 gives 1 minute; left3
                    // of 1,000 gives 1 second.
                    val millisecond = startDate.time - current.time
                    val day = millisecond / (1000 * 60 * 60 * 24)
                    val left1 = millisecond - day * (1000 * 60 * 60 * 24)
                    val hour = left1 / (1000 * 60 * 60)
                    val left2 = left1 - hour * (1000 * 60 * 60)
                    val minute = left2 / (1000 * 60)
                    val left3 = left2 - minute * (1000 * 60)
                    val second = left3 / 1000

                    // True once fewer than 1,000 ms remain, since all four parts are then 0. A
                    // start date already in the past makes the difference negative and every part
                    // at most 0, so it also counts as finished.
                    val isFinished = day <= 0 && hour <= 0 && minute <= 0 && second <= 0
                    mView?.showDate(day, hour, minute, second, isFinished)
                    // Stop ticking once the start time has been reached
                    if (isFinished && disposable != null && !disposable!!.isDisposed) {
                        disposable!!.dispose()
                        disposable = null
                    }
                }, Consumer<Throwable> { throwable -> println(throwable.message.toString()) }, Action { println("0") })
        // Kept both as the current countdown, for the next call to cancel, and in the presenter's
        // subscriptions.
        disposable?.let {
            countDownDisposable = it
            addSubscribe(it)
        }
    }
}
