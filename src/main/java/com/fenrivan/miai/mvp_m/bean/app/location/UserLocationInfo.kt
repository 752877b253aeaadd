package com.fenrivan.miai.mvp_m.bean.app.location

/**
 * 用户的定位信息
 */
class UserLocationInfo(
        //用户最后一次定位的位置信息
        var lastLocationBean: LocationBean? = null,
        //用户选择或维持默认的城市名称 "全国"
        var lastUseCityName: String = "全国",
        //是否使用默认的城市定位信息
        var useDefalutCityName: Boolean = true,

        //用户最后一次定位的城市信息
        var lastRealLocationBean: LocationBean? = null,

        //用户最后一次选择查看的时间点
        var lastSelectedDate: Long = 0,
)
