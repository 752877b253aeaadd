/*
 * Decides what the welcome screen shows from an advert JSON list cached in shared preferences, and
 * runs a stoppable five-second countdown. getLastAdv either shows the first cached banner or tells
 * the view to skip. startCountDown stores its disposable in mCountDownDisposable, so stopCountDown
 * can only act after a countdown has been started.
 */
package com.fenrivan.miai.mvp_p.presenter.login.welcome

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.BannerBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.welcome.WelcomeContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.SPUtils
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 *
 * @ProjectName:    MiAi
 * @Package:        com.fenrivan.miai.mvp_p.presenter.login.welcome
 * @ClassName:      WelcomePresenter
 */
class WelcomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<WelcomeContract.View>(), WelcomeContract.Presenter<WelcomeContract.View> {
    /**
     * Holds the latest countdown subscription; calling startCountDown again overwrites it, so
     * stopCountDown removes only the newest one.
     */
    var mCountDownDisposable: Disposable? = null
    /**
     * 倒计时
     */
    val DOWN_COUNT = 5L

    override fun getRefreshRandomTextList() {

    }

    override fun getNetAdv() {

    }

    /**
     * 获取上次缓存
     */
    override fun getLastAdv() {
        val lastWelcomeAdvJson = SPUtils.getInstance().getString(SpConstants.LAST_WELCOME_ADV_JSON, "")
        // An empty preference value falls through to skip, so a first launch with no cache moves
        // straight on.
        if (lastWelcomeAdvJson.isNotEmpty()) {
            // The anonymous TypeToken subclass keeps the generic List<BannerBean> type at runtime,
            // which Gson needs to build BannerBean elements.
            val bannerBeanList = retrofitHelper.gson.fromJson<List<BannerBean>>(lastWelcomeAdvJson,
                    object : TypeToken<List<BannerBean>>() {

                    }.type)
            // A cached but empty JSON array such as "[]" also leads to skip; otherwise only
            // element 0 is shown.
            if (bannerBeanList.size > 0)
                mView?.showAdv(bannerBeanList[0])
            else
                mView?.skip()
        } else
            mView?.skip()
    }

    override fun startCountDown() {
        // Emits 5, 4, 3, 2, 1, 0 one second apart, the first one immediately, because
        // take(DOWN_COUNT + 1) stops after six ticks.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map {
                    DOWN_COUNT - it
                }
                .take(DOWN_COUNT + 1)
                .compose(rxSchedulerHelper())
                .subscribe {
                    mView?.showCountDown(it)
                }
        // The non-null assertion holds because the field was assigned on the previous statement.
        addSubscribe(mCountDownDisposable!!)
    }

    override fun stopCountDown() {
        // This is a no-op when no countdown was ever started, because the field is still null.
        mCountDownDisposable?.run {
            removeSubscribe(this)
        }
    }

}
