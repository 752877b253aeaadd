/*
 * Declares view and presenter interfaces: the presenter takes a city name, and the view has a
 * success callback receiving a LocationBean and a failure callback with no arguments.
 */
package com.fenrivan.miai.mvp_p.contract

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean

object MyMainContract {

    interface View : BaseContract.BaseView {
        //获取最新归属地成功
        fun getNewCityLocationSuccess(locationBean: LocationBean)
        //获取最新归属地失败
        fun getNewCityLocationFailure()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //获取最新的归属地
        fun getNewCityLocation( city:String )
    }
}
