package com.fenrivan.miai.network.api

import com.fenrivan.miai.mvp_m.bean.app.location.TxMapGeocoderBean
import com.fenrivan.miai.mvp_m.bean.app.location.TxMapSuggestionBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxAccessTokenBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.NetConstants
import com.google.gson.JsonObject

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

//其他请求统一管理
interface OtherService {

    // 获取最新的版本信息
    @GET
    fun getUpdateInfo(@Url url:String = NetConstants.UPDATE_URL + "zhiyun/ver!lastV.action?type=21", @Query("type")type: String="21"): Flowable<String>

    // 根据输入的模糊信息推荐地址
    @GET
    fun getTxMapSuggestion(@Url url: String = NetConstants.TX_MAP_URL + "ws/place/v1/suggestion/"
                           ,@Query("keyword")keyboard: String
                           ,@Query("region")region: String
                           ,@Query("policy")policy: String = "0"
                           ,@Query("key")key:String = Constants.TX_MAP_KEY):Flowable<TxMapSuggestionBean>

    // 根据经纬度获取地址信息
    @GET
    fun getTxMapGeocoder(@Url url: String = NetConstants.TX_MAP_URL + "ws/geocoder/v1/"
                         ,@Query("location")location: String
                         ,@Query("get_poi")getPoi: String = "1"
                         ,@Query("key")key:String = Constants.TX_MAP_KEY):Flowable<TxMapGeocoderBean>

    // 根据地址获取城市详细及经纬度
    @GET
    fun getTxMapDistrictSearch(@Url url: String = NetConstants.TX_MAP_URL + "ws/district/v1/search"
                               ,@Query("keyword")keyword: String
                               ,@Query("key")key:String = Constants.TX_MAP_KEY):Flowable<JsonObject>

    //region 微信

    //第３步：接口调取，获取token--OAuth2.0
    @GET
    fun getWxToken(
        @Url url: String = NetConstants.WX_API_URL + "sns/oauth2/access_token",
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String ): Flowable<WxAccessTokenBean>

    //第４步：接口调取---获取用户信息
    @GET
    fun getWxUserInfo(
        @Url url: String = NetConstants.WX_API_URL + "sns/userinfo",
        @Query("access_token") access_token: String,
        @Query("openid") openid: String ): Flowable<WxUserInfoBean>


    //endregion
}
