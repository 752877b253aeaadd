/*
 * Gets one device location through TencentLocationManager and stores it in Constants. onCreate
 * registers for updates, and onStartCommand picks the finishing mode from the "type" extra. Each
 * callback either ends the run on a fix with POIs or counts a failed try. After
 * mLocationMaxTryTime failed tries it falls back to the last fix without POIs, if there is one,
 * and then finishes. locationFinish posts on the RxBus for two of the modes and stops the service,
 * whose onDestroy removes the updates.
 */
package com.fenrivan.miai.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.RxBusManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.LocationSource

/**
 * 定位服务
 */
class LocationService : Service(), TencentLocationListener {
    /**
     * Requests updates every 1 s and stops them on the first fix with a POI. The result is stored
     * in Constants, and the service then finishes according to mType.
     */
    private var mLocationManager: TencentLocationManager? = null
    /**
     * Created in onCreate and set to null by recycleLocation; it is not rebuilt after that.
     */
    private var mLocationRequest: TencentLocationRequest? = null
    /**
     * Chooses in locationFinish whether a result is posted; one of the companion values.
     */
    private var mType = TYPE_MAIN
    private var mChangedListener: LocationSource.OnLocationChangedListener? = null
    //重定位总次数
    private var mLocationTime = 0
    /**
     * Last fix that reported ERROR_OK without POIs; it stays null if every callback failed.
     */
    private var mTencentLocation: TencentLocation? = null
    //定位最大失败次数
    private var mLocationMaxTryTime = 6
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Failed tries are counted afresh for each new service instance.
        mLocationTime = 0
        mLocationManager = TencentLocationManager.getInstance(MyApplication.app)
        //创建定位请求
        mLocationRequest = TencentLocationRequest.create()
        //设置定位周期(位置监听器回调周期)为1s
        mLocationRequest?.interval = 1000
        //设置请求级别，结果包含周边POI
        mLocationRequest?.setRequestLevel(4)

        //注册位置监听器
        LogUtils.d(
            "location code:" +
                    mLocationManager?.requestLocationUpdates(
                        mLocationRequest,
                        this
                    )
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without an intent, or without the extra, keeps the current mode. A repeated
        // start changes only the mode, since updates were registered once in onCreate.
        mType = intent?.getIntExtra("type", mType) ?: mType
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        LogUtils.d("onDestory")
        // A second recycleLocation here finds the manager already null and skips removeUpdates.
        recycleLocation()
        super.onDestroy()
    }

    //定位回调
    override fun onLocationChanged(
        tencentLocation: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        if (error == TencentLocation.ERROR_OK) {
            LogUtils.d("TencentLocation.ERROR_OK")
            //添加周边POI
            if (tencentLocation?.poiList != null && tencentLocation.poiList.size > 0) {
                LogUtils.d("定位到的周边poi列表不为空")
                // Stops updates on the first fix with a POI. Failures and fixes without POI do
                // not stop updates, so retries keep coming every second.
                recycleLocation()

                // Only the first POI of the list is used. Its fields, together with the fix's own
                // city, province and district, fill the bean.
                val poi = tencentLocation.poiList[0] //获取第一个poi
                val name = poi?.name //名称
                val address = poi?.address //地址
                val floorNum = poi?.catalog //分类
                val distance = poi?.distance //距离目标点的距离
                val latitude = tencentLocation.latitude
                val longitude = tencentLocation.longitude
                val uid = poi?.uid
                val direction = poi?.direction //方向
                val city = tencentLocation.city
                val province = tencentLocation.province
                val country = tencentLocation.district

                val locationBean = LocationBean(
                    name,
                    address,
                    country,
                    latitude,
                    longitude,
                    city,
                    null,
                    province,
                    null,
                    null,
                    null,
                    distance,
                    floorNum,
                    uid,
                    direction
                )

                // The temporary and the real location get the same bean object.
                Constants.mIsLocationSuccess = true
                Constants.mTmpLocationBean = locationBean
                Constants.mRealLocationBean = locationBean
                locationFinish()
                // Returning here keeps this fix from also being counted as a failure below.
                return
            }
            // mTencentLocation is only assigned here. So the fallback in locationError can only
            // use a fix that succeeded without POI; such a fix counts as a failed try.
            mTencentLocation = tencentLocation
            locationError(error, "no poi")
        } else {
            LogUtils.d("onLocationChanged error")
            locationError(error, reason)
        }
    }

    //定位失败后处理
    private fun locationError(error: Int, reason: String?) {
        LogUtils.e("定位失败：${error}  $reason")
        // With mLocationMaxTryTime 6, tries one to five only count and wait for the next update;
        // the sixth reaches the limit and finishes.
        mLocationTime++
        if (mLocationTime >= mLocationMaxTryTime) {
            // When no POI-less fix was kept, Constants is left as it was, so mIsLocationSuccess
            // keeps its earlier value, but locationFinish still runs.
            if (mTencentLocation != null) {
                val address = mTencentLocation?.address
                val latitude = mTencentLocation?.latitude
                val longitude = mTencentLocation?.longitude
                val city = mTencentLocation?.city
                val province = mTencentLocation?.province
                val country = mTencentLocation?.district
                // The elvis chain steps on only for null: district, then city, province, nation,
                // then the fixed placeholder. An empty string is kept as it is.
                val county = mTencentLocation?.district ?: mTencentLocation?.city
                ?: mTencentLocation?.province
                ?: mTencentLocation?.nation ?: "未知"

                val locationBean = LocationBean(
                    county,
                    address,
                    country,
                    latitude,
                    longitude,
                    city,
                    null,
                    province,
                    null,
                    null,
                    null
                )

                Constants.mIsLocationSuccess = true
                Constants.mTmpLocationBean = locationBean
                Constants.mRealLocationBean = locationBean
            }
            // Updates are still registered on this path; for the three known types they are
            // removed by onDestroy after stopSelf.
            locationFinish()
        }
    }

    //重定位结束
    private fun locationFinish() {
        // TYPE_MAIN and TYPE_LOCATION_SELECT act the same; a value outside the three leaves the
        // service running.
        when (mType) {
            TYPE_MAIN -> {
                RxBusManager.postLocationSuccessToMain(false)
                stopSelf()
            }

            TYPE_LOCATION_SELECT -> {
                RxBusManager.postLocationSuccessToMain(false)
                stopSelf()
            }

            TYPE_LOCATION_WELCOME -> stopSelf()
        }
    }

    /**
     * Unregisters this listener and drops the manager, request and listener references. Repeat
     * calls do nothing more, since the manager is then null.
     */
    private fun recycleLocation() {
        if (mLocationManager != null) {
            mLocationManager!!.removeUpdates(this)
        }
        mLocationManager = null
        mLocationRequest = null
        mChangedListener = null
    }

    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
    }

    companion object {
        /**
         * Values a starter passes in the "type" extra to pick the ending in locationFinish.
         */
        val TYPE_MAIN: Int = 1
        val TYPE_LOCATION_SELECT: Int = 2
        val TYPE_LOCATION_WELCOME: Int = 3
    }
}
