/*
 * Loads a live room's info and an activity's detail through RetrofitHelper, and runs a
 * once-a-second countdown to a start date, pushing each result to the attached view. Each
 * subscription is registered with addSubscribe so the RxPresenter base can dispose it with the
 * presenter. countDown also keeps its own handle, so calling it again cancels the earlier timer
 * before starting a new one.
 */
package com.fenrivan.miai.mvp_p.presenter.activity.live

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.mine.ActivityDetailBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import com.fenrivan.miai.mvp_p.contract.activity.live.LiveIntroduceContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LiveIntroducePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<LiveIntroduceContract.View>(),LiveIntroduceContract.Presenter<LiveIntroduceContract.View>  {

    /**
     * Holds the running countdown so a later countDown call can dispose it first; without this,
     * two timers would both drive showDate.
     */
    private var countDownDisposable: Disposable? = null

    override fun getInfo(id: String) {
        // The room id goes under the "liveId" key; the view shows loading before the request
        // starts.
        val map = hashMapOf<String, Any>("liveId" to id)
        mView?.showLoading()
         val disposable = retrofitHelper.getLiveInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<LiveIntroduceBean>(LiveIntroduceBean::class.java){
                    override fun onSuccess(t: LiveIntroduceBean) {
                       mView?.showInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                    }

                })
        addSubscribe(disposable)
    }

    override fun countDown(startDate: Date) {
        countDownDisposable?.dispose()
        var disposable : Disposable? = null
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(rxSchedulerHelper2())
                .subscribe({
                    // Split the remaining time into days, hours, minutes and seconds
                    val endDateS = startDate.time.minus(Date().time)
                    // Worked example: 90061000 ms remaining gives endD 1, then 3661000 / 3600000
                    // gives endH 1, then 61000 / 60000 gives endM 1, and 1000 / 1000 gives endS 1.
                    val endD = endDateS.div(86400000L)
                    val endH = endDateS.minus(86400000L.times(endD)).div(3600000L)
                    val endM = endDateS.minus(86400000L.times(endD)).minus(3600000L.times(endH)).div(60000L)
                    val endS = endDateS.minus(86400000L.times(endD)).minus(3600000L.times(endH)).minus(60000L.times(endM)).div(1000)
                    // After the start date has passed, endDateS is negative and Long division
                    // truncates toward zero, so every part is zero or negative. Under one second
                    // left, all parts are zero. Either case sets isOver.
                    val isOver = endD <= 0 && endH <= 0 && endM <= 0 && endS <= 0
                    mView?.showDate(endD, endH, endM, endS, isOver)
                   if (isOver){
                       // The lambda reads the local var captured by reference, which is set once
                       // subscribe returns. Disposing here stops the ticks right after the view
                       // has received isOver true.
                       if (disposable != null && !disposable!!.isDisposed){
                           disposable!!.dispose()
                           disposable = null
                       }
                   }
                },{
                    e -> println(e.message.toString())
                },{
                    println("0")
                })
        disposable?.let {
            countDownDisposable = it
            addSubscribe(it)
        }
    }

    /**
     * Unlike getInfo, this shows no loading first; on success the view gets complete before
     * showActivityInfo.
     */
    override fun getActivityInfo(id: String) {
        val disposable = retrofitHelper.getActivityDetail(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<ActivityDetailBean>(ActivityDetailBean::class.java){
                    override fun onSuccess(t: ActivityDetailBean) {
                        mView?.complete()
                        mView?.showActivityInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                       mView?.error(message)
                    }

                })
        addSubscribe(disposable)
    }
}
