/*
 * Resolves a city name to a LocationBean for MyMainContract's view. getNewCityLocation shows a
 * progress dialog, runs RetrofitHelper's district search through rxSchedulerHelper and maps the
 * first match with the helper's Gson. It reports success or failure through null-safe mView calls.
 */
package com.fenrivan.miai.mvp_p.presenter

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseSubsciber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean
import com.fenrivan.miai.mvp_m.bean.app.location.TxMapDistrictSearchBean
import com.fenrivan.miai.mvp_p.contract.MyMainContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.google.gson.JsonObject

import javax.inject.Inject

class MyMainPresenter
@Inject constructor(
        val retrofitHelper: RetrofitHelper

) : RxPresenter<MyMainContract.View>(), MyMainContract.Presenter<MyMainContract.View> {


    override fun getNewCityLocation(city: String) {
        mView?.showProgressDialog("切换城市中...")
        val disposable = retrofitHelper.getTxMapDistrictSearch(city)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubsciber<JsonObject>() {
                    override fun onSuccess(t: JsonObject) {
                        mView?.hideProgressDialog()
                        try {

                            // result is an array of arrays, and data is the first entry of the
                            // first inner array; for example {"result":[[{A},{B}]]} gives {A}. A
                            // missing or empty result throws, which the outer catch turns into
                            // getNewCityLocationFailure.
                            val result = t.getAsJsonArray("result")
                            val data = result.get(0).asJsonArray.get(0)
                            val res = retrofitHelper.gson.fromJson(data.toString(), TxMapDistrictSearchBean.Result::class.java)
                            // first comma-separated part of the address, empty if it can't be read
                            var addressHead: String
                            try {
                                // For example, an address of "X,Y" gives "X". A null address
                                // throws at !! and falls back to the empty string.
                                addressHead = res.address!!.split(",")[0]
                            } catch (e: Exception) {
                                e.printStackTrace()
                                addressHead = ""
                            }

                            // A null location yields 0.0 for both coordinates rather than failing
                            // the lookup.
                            var headLatLng = LocationBean(
                                    TITLE = res.fullname,
                                    NATION = res.fullname,
                                    LONGITUDE = res.location?.lng ?: 0.0,
                                    LATITUDE = res.location?.lat ?: 0.0,
                                    CITY = addressHead)
                            // CITY and TITLE are then replaced by the requested city, so only
                            // NATION and the coordinates come from the response.
                            headLatLng.CITY = city
                            headLatLng.TITLE = city
                            mView?.getNewCityLocationSuccess(headLatLng)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            mView?.hideProgressDialog()
                            mView?.getNewCityLocationFailure()
                        }
                    }

                    // On a request-level failure, the dialog is dismissed and failure is reported
                    // without any parsing.
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        mView?.hideProgressDialog()
                        mView?.getNewCityLocationFailure()
                    }
                })
        // The Disposable is handed to RxPresenter.addSubscribe rather than dropped.
        addSubscribe(disposable)
    }

}
