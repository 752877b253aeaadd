package com.fenrivan.miai.mvp_m.bean.app.location

/**
 * 城市列表 信息
 */
data class CityInfoBean (
    var CITYID:String? = null,
    var CITYNAME:String? = null
)
