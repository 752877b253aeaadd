package com.fenrivan.miai.network.api

import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.network.response.HttpReponseObject
import com.google.gson.JsonObject

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

//无论是get，post方式，请求接口都可以在ApiService中统一管理
interface ApiService {

    //region 登录相关
    //我方用户名密码登录
    @POST("user/oauth/login")
    fun loginByPwd(@Body requestBody: RequestBody): Flowable<JsonObject>

    //我方手机验证码登录
    @POST("user/mobileVerificationLogin")
    fun loginByVCode(@Body requestBody: RequestBody): Flowable<JsonObject>

    //微信授权登录
    @POST("user/wechat/wechatAppLogin")
    fun wxLogin(@Body requestBody: RequestBody): Flowable<JsonObject>

    //获取验证码
    @POST("user/sms/sendMobileVerificationCode")
    fun sendMobileCode(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>
    //endregion

    //region 用户相关
    //查询用户相关信息
    @POST("user/appUser/getUserInfoByUid")
    fun getUserInfoByUid(@Body requestBody: RequestBody): Flowable<JsonObject>

    //appUser查询apk版本信息
    @POST("user/appVersion/updatedVersion")
    fun getVersionInfo(@Body requestBody: RequestBody): Flowable<JsonObject>
    //endregion



    //region 图片相关
    //删除用户的图片
    @POST("d2/photo/delete")
    fun deletePhoto(@Query("id")id: String,@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    //保存用户的图片
    @POST("d2/photo/save")
    fun savePhoto(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    //上传图片
    @Multipart
    @POST("d2/file/upload")
    fun uploadImg(@Part parts: List<MultipartBody.Part>):Flowable<JsonObject>
    //endregion

    //region 用户注册/认证

    //前端调用接口注册
    @POST("d2/singler/appUserRegister")
    fun register(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    //内部系统注册
    @POST("d2/singler/userRegister")
    fun userRegister(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    //查询用户实名认证状态
    @GET("d2/singler/isCertification")
    fun getUserAuthStatus(@QueryMap map: HashMap<String, String>): Flowable<HttpReponseEmpty>
    //endregion

    //region 会员信息
    //获取自己的会员信息
    @GET("d2/singler/get")
    fun getMiaiUserInfo(@QueryMap map: HashMap<String, String>): Flowable<JsonObject>

    //保存用户信息
    @POST("d2/singler/save")
    fun saveUserInfo(@Body requestBody: RequestBody): Flowable<JsonObject>

    //保存用户分享记录
    @POST("d2/shareSinglerRecord/save")
    fun saveUserShareRecord(@Body requestBody: RequestBody):Flowable<HttpReponseEmpty>
    //endregion

    //region 视频课程 文章 筛选条件
    //查询标签组
    @POST("d2/sov/groupListByScenesCode")
    fun getMaiaiFilterInfo(@Body requestBody: RequestBody): Flowable<JsonObject>
    //endregion

    // 保存文章分享记录
    @POST("d2/article/api/articleForward")
    fun saveArticleShareRecord(@Body requestBody: RequestBody):Flowable<HttpReponseEmpty>

    // 获取活动列表
    @POST("d2/activity/list")
    fun getActivityList(@Body requestBody: RequestBody):Flowable<JsonObject>

    // 获取活动详情
    @GET("d2/activity/get")
    fun getActivityDetail(@Query("id")id: String):Flowable<JsonObject>

    // 报名活动
    @POST("d2/activitySignup/save")
    fun activitySubmit(@Body requestBody: RequestBody):Flowable<HttpReponseEmpty>

    // 获取直播可否开播的审核状态值
    @GET("d2/live/getAppLiveAuditShow")
    fun getAppLiveAuditShow():Flowable<HttpReponseObject<String>>

    // 获取直播列表
    @POST("d2/live/listByIdentityStatus")
    fun getLiveList(@Body requestBody: RequestBody):Flowable<JsonObject>

    // 获取直播详情
    @POST("d2/live/getByLiveId")
    fun getLiveInfo(@Body requestBody: RequestBody):Flowable<JsonObject>

    // 获取app用户是否可以开直播
    @POST("d2/live/getIdentityStatus")
    fun getUserIsAnchor(@Body requestBody: RequestBody):Flowable<HttpReponseEmpty>

    //获取直播观众列表
    @POST("d2/live/listRecommendedCustomerByLiveId")
    fun getLiveUserList(@Body requestBody: RequestBody):Flowable<JsonObject>

    //region 单聊群聊

    // 根据id获取红娘信息
    @GET("d2/matchmaker/get")
    fun getMatchmakerInfo(@QueryMap map: HashMap<String, String>): Flowable<JsonObject>

    // 查询会员列表
    @POST("d2/singler/list2index")
    fun getMiaiUserList(@Body requestBody: RequestBody): Flowable<JsonObject>

    // 获取我的消息中的好友列表
    @POST("d2/message/getMyFriendList")
    fun getMessageFriends(@Body requestBody: RequestBody): Flowable<JsonObject>

    // 发送消息
    @POST("d2/message/sendMessage")
    fun sendMessage(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    // 获取极光会话频道的消息列表
    @POST("d2/message/getChannelMessageList")
    fun getChannelMessageList(@Body requestBody: RequestBody): Flowable<JsonObject>

    // 更新极光会话状态
    @POST("d2/message/updateMessageStatus")
    fun updateMessageStatus(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    // 初始化极光会话
    @POST("d2/message/initializeChannel")
    fun initializeChannel(@Body requestBody: RequestBody): Flowable<JsonObject>

    // 获取我方极光im用户密码
    @GET("d2/message/getJiGuangIMUserPassword")
    fun getJiGuangIMUserPassword():Flowable<JsonObject>

    // 注册我方极光im用户
    @GET("d2/message/registerJiGuangIMUser")
    fun registerJiGuangIMUser():Flowable<JsonObject>


    //endregion
}
