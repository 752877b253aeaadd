/*
 * Holds app version data such as the download address, force-update flag, upgrade log and version
 * numbers; every field is nullable and null by default.
 */
package com.fenrivan.miai.mvp_m.bean.app

data class VersionBean(
    /** 板块编号 */
    var appCode: String? = null,
    /** 端系统 */
    var appSys: String? = null,
    /** 下载地址 */
    var dowlondUrl: String? = null,
    /** 是否强制更新 */
    var forceUpdateFlag: String? = null,
    /** 版本编号 */
    var publicVersion: String? = null,
    /** 升级内容 */
    var upgradeLog: String? = null,
    /** 版本编号 */
    var versionCode: Int? = null
)
