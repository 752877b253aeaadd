/*
 * Finds which of three known map apps are installed and opens a driving route between two points
 * in the one chosen. getMapAppList scans the installed packages and keeps those whose name equals
 * TENCENT_MAP, BAIDU_MAP or MINIMAP. A caller passes one of those PackageInfo objects, with origin
 * and destination coordinates and titles, to toMapApp, which dispatches by package name to the
 * matching launcher. Each launcher builds an app-specific URI with both titles escaped by
 * Uri.encode and starts it from the given Activity.
 */
package com.fenrivan.miai.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri

import java.net.URISyntaxException
import java.util.ArrayList

object MapUtils {
    /**
     * These three names are distinct and are the only values toMapApp dispatches on.
     */
    val TENCENT_MAP = "com.tencent.map" //腾讯地图包名
    val BAIDU_MAP = "com.baidu.BaiduMap" //百度地图包名
    val MINIMAP = "com.autonavi.minimap"//高德地图包名
    /**
     * Route-mode values embedded in the launch URIs.
     */
    val TENCENT_TYPE = "drive" //路线-驾车路线规划
    val MINI_TYPE = "0" //高德导航类型
    val BAIDU_TYPE = "driving" //百度导航路线方式
    /**
     * 获取手机上的地图应用
     *
     * @param context
     * @return 地图应用集合
     */
    fun getMapAppList(context: Context): List<PackageInfo?> {
        val packageManager = context.packageManager
        // Flag 0 requests plain package info with no extra fields.
        val packageInfoList =
            packageManager.getInstalledPackages(0)

        //筛选出地图应用
        val arrayList = ArrayList<PackageInfo?>()
        // The names are distinct, so each package matches at most one check and is added once; the
        // list is empty when none is installed.
        for (packageInfo in packageInfoList) {
            if (packageInfo.packageName == TENCENT_MAP) {
                arrayList.add(packageInfo)
            } //腾讯
            if (packageInfo.packageName == BAIDU_MAP) {
                arrayList.add(packageInfo)
            } //百度
            if (packageInfo.packageName == MINIMAP) {
                arrayList.add(packageInfo)
            } //高德
        }
        return arrayList
    }


    /**
     * A package name other than the three constants falls through every branch and nothing is
     * launched.
     */
    @Throws(URISyntaxException::class)
    fun toMapApp(
        packageInfo: PackageInfo,
        activity: Activity,
        latitudeA: Double,
        longitudeA: Double,
        latitudeB: Double,
        longitudeB: Double,
        locationTitle:String,
        shopTitle:String,
    ) {
        val packageName = packageInfo.packageName
        if (packageName == MapUtils.TENCENT_MAP) {
            MapUtils.gotoTengxun(activity, latitudeA, longitudeA, latitudeB, longitudeB, locationTitle, shopTitle)
        } else if (packageName == MapUtils.BAIDU_MAP) {
            MapUtils.setUpBaiduAPPByLoca(activity, latitudeA, longitudeA, latitudeB, longitudeB, locationTitle, shopTitle)
        } else if (packageName == MapUtils.MINIMAP) {
            MapUtils.setUpGaodeAppByLoca(activity, latitudeA, longitudeA, latitudeB, longitudeB, locationTitle, shopTitle)
        }
    }

    //高德
    @Throws(URISyntaxException::class)
    fun setUpGaodeAppByLoca(activity: Activity, latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double,locationTitle:String,shopTitle:String) {
        // Coordinates are joined by Double's string form, so a latitude of 31.2 and a longitude of
        // 121.5 give "&slat=31.2&slon=121.5"; the titles are encoded so spaces or & in them cannot
        // break the query.
        val intent = Intent.getIntent("androidamap://route?" + "sourceApplication=" + "softname" + "&slat=" + latitudeA + "&slon=" + longitudeA + "" + "&sname=" + Uri.encode(locationTitle) + "&dlat=" + latitudeB + "&dlon=" + longitudeB + "&dname=" + Uri.encode(shopTitle) + "" + "&dev=0" + "&m=0&t=1")
        // If no installed app handles the intent, Android's startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent)
    }
    //百度
    @Throws(URISyntaxException::class)
    fun setUpBaiduAPPByLoca(activity: Activity,latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double,locationTitle:String,shopTitle:String) {
        // Intent.getIntent parses the #Intent;...;end suffix into an intent with scheme bdapp and
        // an explicit package, and it throws URISyntaxException if the string is malformed.
        val intent = Intent.getIntent(
            "intent://map/direction?" +
                    "origin=latlng:"+latitudeA+","+longitudeA+"|name:"+Uri.encode(locationTitle)+"&" +                                                 //起点
                    "destination=latlng:"+latitudeB+","+longitudeB+"|name:"+Uri.encode(shopTitle)+"&" +  //终点
                     "mode=$BAIDU_TYPE&" +                                                //导航路线方式
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end"
        )
        activity.startActivity(intent)
    }
    //腾讯
    fun gotoTengxun(activity: Activity, latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double,locationTitle:String,shopTitle:String) {
        // Built with Intent(ACTION_VIEW, Uri.parse(...)) rather than Intent.getIntent, so this
        // launcher declares no URISyntaxException; both coordinate pairs are written as
        // latitude,longitude.
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "qqmap://map/routeplan?" +
                            "type=$TENCENT_TYPE&" +                   //路线规划方式
                            "from=${Uri.encode(locationTitle)}&" +               //起点
                            "fromcoord=$latitudeA,$longitudeA&" +  //起点 的 坐标
                            "to=${Uri.encode(shopTitle)}&" +                    //终点 名字
                            "tocoord=$latitudeB,$longitudeB&" +    //终点的 坐标
                            "referer=中国好邻居"                        //来源
                )
            )
        )
    }
}
