/*
 * Gives callers one object for the app's remote calls. Each method forwards to one of the injected
 * services and returns its Flowable, or for token refresh its Call, without subscribing, so
 * threading, retries and error handling fall to the caller. OtherService serves the WeChat token
 * and user-info calls and the district search, TokenApiService serves only the refresh, and
 * ApiService serves the rest. Body-taking calls share one lazily created Gson through
 * requestBodyStructure.
 */
package com.fenrivan.miai.network.helper

import com.fenrivan.miai.mvp_m.bean.wechat.WxAccessTokenBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.network.api.ApiService
import com.fenrivan.miai.network.api.OtherService
import com.fenrivan.miai.network.api.TokenApiService
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.network.response.HttpReponseObject
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 * Thin wrapper over three services. Most calls send their map as a JSON body through
 * requestBodyStructure. Maps of String values and path ids are passed to the service as they are.
 */
class RetrofitHelper(
    private val apiService: ApiService,
    private val otherService: OtherService,
    private val tokenService: TokenApiService
) {
    /**
     * Created on the first requestBodyStructure call and reused by every later call on this
     * instance.
     */
    val gson: Gson by lazy { Gson() }
    /**
     * Serializes the whole map as one JSON object, e.g. ("page" to 1, "size" to 10) becomes
     * {"page":1,"size":10}, and an empty map becomes {}. HashMap gives no key order, so the field
     * order in the body may vary. The UTF-8 charset in the media type is also the encoding used
     * for the string.
     */
    fun requestBodyStructure(map: HashMap<String, Any>): RequestBody {
        val itemJson: String = gson.toJson(map)
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), itemJson)
    }

    /**
     * Returns a Retrofit Call rather than a Flowable, so the caller chooses to execute it
     * synchronously or enqueue it.
     */
    fun refreshToken(
        refresh_token: String
    ): Call<JsonObject> {
        return tokenService.refreshToken(refresh_token)
    }

    fun sendMobileCode(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.sendMobileCode(requestBodyStructure(map))
    }

    /**
     * Sends the code with the app id and secret from Constants and grant_type "authorization_code"
     * as separate arguments, not as a JSON body.
     */
    fun getWxToken(
        code: String
    ): Flowable<WxAccessTokenBean> {
        return otherService.getWxToken(
            appid = Constants.WX_APPID,
            secret = Constants.WX_SECRET,
            code = code,
            grant_type = "authorization_code"
        )
    }

    fun getWxUserInfo(
        access_token: String,openId:String
    ): Flowable<WxUserInfoBean> {
        // Named arguments map openId to the service's openid parameter, so swapping the two
        // strings would not be caught by the compiler.
        return otherService.getWxUserInfo(access_token = access_token, openid = openId)
    }

    fun loginByCode(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.loginByVCode(requestBodyStructure(map))
    }

    fun wxLogin(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.wxLogin(requestBodyStructure(map))
    }

    fun getActivityList(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getActivityList(requestBodyStructure(map))
    }

    fun getActivityDetail(
        id: String
    ): Flowable<JsonObject> {
        // The id goes to the service as a plain String with no body.
        return apiService.getActivityDetail(id)
    }

    fun activitySubmit(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.activitySubmit(requestBodyStructure(map))
    }

    fun getMiaiUserList(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getMiaiUserList(requestBodyStructure(map))
    }

    fun getMiaiUserInfo(
        map: HashMap<String, String>
    ): Flowable<JsonObject> {
        return apiService.getMiaiUserInfo(map)
    }

    fun getUserAuthStatus(
        map: HashMap<String, String>
    ): Flowable<HttpReponseEmpty> {
        return apiService.getUserAuthStatus(map)
    }

    fun uploadImg(
        parts: MutableList<MultipartBody.Part>
    ): Flowable<JsonObject> {
        // The multipart parts go to the service unchanged, one Part per entry in the list, with no
        // JSON conversion.
        return apiService.uploadImg(parts)
    }

    fun savePhoto(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.savePhoto(requestBodyStructure(map))
    }

    fun deletePhoto(
        id: String,
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        // Sends the id as its own argument and the map as a JSON body in the same request.
        return apiService.deletePhoto(id,requestBodyStructure(map))
    }

    fun register(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.register(requestBodyStructure(map))
    }

    fun getMatchmakerInfo(
        map: HashMap<String, String>
    ): Flowable<JsonObject> {
        return apiService.getMatchmakerInfo(map)
    }
    fun saveUserInfo(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.saveUserInfo(requestBodyStructure(map))
    }
    fun getMaiaiFilterInfo(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getMaiaiFilterInfo(requestBodyStructure(map))
    }

    /**
     * 获取省市区
     */
    fun getTxMapDistrictSearch(keyword: String): Flowable<JsonObject> {
        // Only the keyword is passed, as a named argument.
        return otherService.getTxMapDistrictSearch(keyword = keyword)
    }
    fun getUserIsAnchor(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.getUserIsAnchor(requestBodyStructure(map))
    }

    fun getLiveList(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getLiveList(requestBodyStructure(map))
    }

    fun getLiveInfo(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getLiveInfo(requestBodyStructure(map))
    }
    fun getMessageFriends(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getMessageFriends(requestBodyStructure(map))
    }
    fun sendMessage(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.sendMessage(requestBodyStructure(map))
    }
    fun updateMessageStatus(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.updateMessageStatus(requestBodyStructure(map))
    }

    fun getChannelMessageList(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getChannelMessageList(requestBodyStructure(map))
    }
    fun initializeChannel(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.initializeChannel(requestBodyStructure(map))
    }
    fun getJiGuangIMUserPassword(
    ): Flowable<JsonObject> {
        // Takes no input and sends no body.
        return apiService.getJiGuangIMUserPassword()
    }
    fun registerJiGuangIMUser(
    ): Flowable<JsonObject> {
        return apiService.registerJiGuangIMUser()
    }
    /**
     * mobile and pwd go in the JSON body as username and password, so the password stays out of
     * the URL.
     */
    fun loginByPwd(
        mobile: String, pwd: String
    ): Flowable<JsonObject> {
        // The map is built here from two raw strings, unlike the other login calls, which take a
        // caller-built map.
        return apiService.loginByPwd(requestBodyStructure(hashMapOf<String, Any>("username" to mobile, "password" to pwd)))
    }
    fun userRegister(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty> {
        return apiService.userRegister(requestBodyStructure(map))
    }

    /**
     * 获取指定id的用户信息
     */
    fun getUserInfoByUid(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        // The id travels inside the JSON body, not as a path id as in getActivityDetail.
        return apiService.getUserInfoByUid(requestBodyStructure(map))
    }

    fun getVersionInfo(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getVersionInfo(requestBodyStructure(map))
    }

    fun getLiveUserList(
        map: HashMap<String, Any>
    ): Flowable<JsonObject> {
        return apiService.getLiveUserList(requestBodyStructure(map))
    }
    fun saveUserShareRecord(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty>{
        return apiService.saveUserShareRecord(requestBodyStructure(map))
    }
    fun saveArticleShareRecord(
        map: HashMap<String, Any>
    ): Flowable<HttpReponseEmpty>{
        return apiService.saveArticleShareRecord(requestBodyStructure(map))
    }
    fun getAppLiveAuditShow(): Flowable<HttpReponseObject<String>> {
        // Unlike the JsonObject calls, this one returns a typed wrapper whose payload is a String.
        return apiService.getAppLiveAuditShow()
    }
}
