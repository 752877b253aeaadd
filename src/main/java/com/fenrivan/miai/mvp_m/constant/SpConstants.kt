/*
 * Keeps login, account, user status, location and one-time prompt flags in one shared object and
 * writes each of them through SPUtils. Each property is read from SPUtils once, when the object is
 * first used, and is then held in its backing field. Every assignment updates that field and
 * writes the new value back, so later reads come from memory. As a result, a change made to the
 * same key without going through these setters is not seen here. Status helpers such as isLogin
 * and isAuth work these cached values out into booleans, and each one has a property twin for
 * callers that read it as a property.
 */
package com.fenrivan.miai.mvp_m.constant

import com.fenrivan.miai.mvp_m.bean.UserInfo
import com.fenrivan.miai.mvp_m.bean.app.location.LocationBean
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.utils.SPUtils

object SpConstants {


    /**
     * Must stay declared first: object properties initialize top to bottom, and every initializer
     * below reads through this instance.
     */
    var spUtils: SPUtils = SPUtils.getInstance()

    /**==================================================================================
     *      登录信息
     * =================================================================================*/
    val LOGIN_BEAN = "login_bean"
    /**
     * Deserialized from JSON under LOGIN_BEAN on first access; the setter caches the new value,
     * including null, and hands it to putObjectWithJson.
     */
    var login_bean: LoginBean? = spUtils.getObjectWithJson(LOGIN_BEAN, LoginBean::class.java,null,true)
        set(value) {
            field = value
            spUtils.putObjectWithJson(LOGIN_BEAN, field,true)
        }

    /**
     * True only when a bean is cached and its registered field equals 1; a bean with registered =
     * 0 still counts as not logged in.
     */
    fun isLogin(): Boolean =
            login_bean != null && login_bean?.registered == 1
    // Some callers read these as properties: same values.
    @get:JvmName("isLoginProp") val isLogin: Boolean get() = isLogin()

    /**==================================================================================
     *      登录账号信息
     * =================================================================================*/
    val LOGIN_ACCOUNT="LOGIN_ACCOUNT"
    /**
     * Same read-once, write-through pattern as login_bean, under the LOGIN_ACCOUNT key.
     */
    var login_account: LoginAccountBean? = spUtils.getObjectWithJson(LOGIN_ACCOUNT, LoginAccountBean::class.java,null,true)
        set(value) {
            field = value
            spUtils.putObjectWithJson(LOGIN_ACCOUNT, field,true)
        }



    /**==================================================================================
     *             用户相关
     * =================================================================================*/


    val USER_AUTH_STATUS="user_auth_status"//0.未认证，1.认证中，2.已认证
    /**
     * Defaults to "0" when nothing is stored under the key.
     */
    var user_auth_status:String=spUtils.getString(USER_AUTH_STATUS,"0")
        get() = field
        set(value) {
                field=value
                spUtils.put(USER_AUTH_STATUS,field)
        }

    /**
     * These are exact string comparisons, so a stored value outside "0" to "2" makes all three
     * false; for "1", isAuth is false while isAuth2 and isAuthing are true.
     */
    fun isAuth():Boolean =user_auth_status=="2"
    fun isAuth2():Boolean =user_auth_status=="2" || user_auth_status=="1"
    fun isAuthing():Boolean =user_auth_status=="1"
    /**
     * The getters are renamed because a property isAuth and a function isAuth() would otherwise
     * both compile to the JVM method isAuth() and clash.
     */
    @get:JvmName("isAuthProp") val isAuth: Boolean get() = isAuth()
    @get:JvmName("isAuth2Prop") val isAuth2: Boolean get() = isAuth2()
    @get:JvmName("isAuthingProp") val isAuthing: Boolean get() = isAuthing()



    val LIVE_IS_SHOW="live_is_show"
    /**
     * Defaults to false; isShowLive returns the cached field without touching storage.
     */
    var live_is_show:Boolean=spUtils.getBoolean(LIVE_IS_SHOW,false)
        set(value) {
            field=value
            spUtils.put(LIVE_IS_SHOW,field)
        }
    fun isShowLive():Boolean =live_is_show


    val USER_IS_ANCHOR="user_is_anchor"//是否是主播  0.否，1.是
    /**
     * Defaults to "0" when nothing is stored; no helper in this object reads it.
     */
    var user_is_anchor:String=spUtils.getString(USER_IS_ANCHOR,"0")
        get() = field
        set(value) {
            field=value
            spUtils.put(USER_IS_ANCHOR,field)
        }


    /**==================================================================================
     *             最后一次查询修复列表日期
     * =================================================================================*/
    val LAST_QUERY_HOTFIX_DATE = "last_query_hotfix_date"
    /**
     * Stays 0 until a value is first assigned, so 0 means no query has been recorded.
     */
    var last_query_hotfix_date: Long = spUtils.getLong(LAST_QUERY_HOTFIX_DATE,0)
        set(value) {
            field = value
            spUtils.put(LAST_QUERY_HOTFIX_DATE, field)
        }




    /**==================================================================================
     *             用户信息在 SP 中的 key
     * =================================================================================*/
    val USER_INFO = "user_info"


    /**==================================================================================
     *             加载用户信息
     *********************************************************************************************/
    @get:JvmName("userInfoProp") var userInfo: UserInfo? = spUtils.getObjectWithJson(USER_INFO, UserInfo::class.java,null,true) as? UserInfo
        set(value) {
            field = value
            SPUtils.getInstance().putObjectWithJson(USER_INFO, field,true)

        }
    /**
     * The property getter above is renamed to userInfoProp because its default JVM name,
     * getUserInfo, would clash with this function.
     */
    fun getUserInfo() = userInfo

    /**
     * 最后一次加载前台广告的json字符串
     */
    val LAST_WELCOME_ADV_JSON = "last_welcome_adv_json"


    /**
     * 加载前台广告数据的间隔 毫秒数
     */
    val LOAD_FOREGROUND_INTERVAL = 1000 * 60 * 60

    /**
     * LOAD_FOREGROUND_INTERVAL above is 1000 * 60 * 60 = 3,600,000 ms, one hour; this key stores
     * the timestamp of the last foreground load.
     */
    val LAST_LOAD_FOREGROUND_TIME = "last_load_foreground_time"
    var last_load_foreground_time: Long = spUtils.getLong(LAST_LOAD_FOREGROUND_TIME, 0)
        set(value) {
            field = value
            spUtils.put(LAST_LOAD_FOREGROUND_TIME, field)
        }



    /**==================================================================================
     *             最后一次加载版本信息
     * =================================================================================*/
    val LAST_APP_VERSION_CODE = "last_app_version_code"
    /**
     * Defaults to 0 until a version code is first stored.
     */
    var last_app_version_code: Int = spUtils.getInt(LAST_APP_VERSION_CODE, 0)
        set(value) {
            field = value
            spUtils.put(LAST_APP_VERSION_CODE, field)
        }


    /**==================================================================================
     *             城市定位信息
     * =================================================================================*/

    val DEFALUT_CITY="全国"
    val CURRENT_CITY_NAME = "CURRENT_CITY_NAME"
    /**
     * Falls back to DEFALUT_CITY when no city name has been stored yet.
     */
    var mCurrentCityName: String = spUtils.getString(CURRENT_CITY_NAME, DEFALUT_CITY)
        set(value) {
            field = value
            spUtils.put(CURRENT_CITY_NAME, field)
        }


    val LAST_REAL_LOCATION = "LAST_REAL_LOCATION"
    /**
     * Null until a location is stored; the setter serializes the new value as JSON.
     */
    var mLastRealLocation: LocationBean? = spUtils.getObjectWithJson(LAST_REAL_LOCATION, LocationBean::class.java,null,false)
        set(value) {
            field = value
            spUtils.putObjectWithJson(LAST_REAL_LOCATION, field,true)
        }

    val IS_USE_DEFAULT_CITY = "IS_USE_DEFAULT_CITY"
    /**
     * Defaults to true, so the default city is used until the flag is stored as false.
     */
    var mUseDefaltCity: Boolean = spUtils.getBoolean(IS_USE_DEFAULT_CITY, true)
        set(value) {
            field = value
            spUtils.put(IS_USE_DEFAULT_CITY, field,true)
        }


    val CURRENT_LOCATION = "CURRENT_LOCATION"
    /**
     * Kept under its own key, apart from mLastRealLocation, so the two can hold different
     * locations.
     */
    var mCurrentLocation: LocationBean? = spUtils.getObjectWithJson(CURRENT_LOCATION, LocationBean::class.java,null,false)
        set(value) {
            field = value
            spUtils.putObjectWithJson(CURRENT_LOCATION, field,true)
        }


    /**==================================================================================
     *             打开浮窗后，标记是否已经提示用户
     * =================================================================================*/

    val IS_SHOW_ALERT_WINDOW = "IS_SHOW_ALERT_WINDOW"//已经告诉用户需求打开浮窗功能


    /**
     * False until set, so the floating-window notice counts as not yet shown on first run.
     */
    var isShowedAlertWindow:Boolean=spUtils.getBoolean(IS_SHOW_ALERT_WINDOW,false)
    set(value) {
        field=value
        spUtils.put(IS_SHOW_ALERT_WINDOW,field,true)
    }

    /**==================================================================================
     *             首页弹框 是否引导过用户
     * =================================================================================*/

    val IS_HOME_LAYER_SHOWED = "IS_HOME_LAYER_SHOWED"


    /**
     * False until set; it marks whether the home-page guide layer has been shown.
     */
    var isHomeLayerShowed:Boolean=spUtils.getBoolean(IS_HOME_LAYER_SHOWED,false)
        set(value) {
            field=value
            spUtils.put(IS_HOME_LAYER_SHOWED,field,true)
        }
}
