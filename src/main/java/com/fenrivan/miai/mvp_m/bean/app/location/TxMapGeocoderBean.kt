/*
 * Models a map reverse-geocoding response as nested data classes that mirror the attribute table
 * below, with snake_case property names matching its keys. Result is the hub: it ties together the
 * coordinates, formatted addresses, address parts, reference points, administrative info and
 * nearby POIs. Most properties are nullable with null defaults, so a partly filled response still
 * builds. The shared Location type carries coordinates at every level.
 */
package com.fenrivan.miai.mvp_m.bean.app.location

/**
 * 描述：腾讯地图的返回的对象
 */
data class TxMapGeocoderBean(
        var status:Int?=null,
        var message:String?=null,
        var request_id:String?=null,
        var result:Result?=null
) {
    /*
    *属性	    类型	描述
result	Object	搜索结果节点
address	String	规整后的结构化地址描述(省 市 区 ）
formatted_addresses	FormattedAddresses	结合知名地点为用户优化的描述
address_component	AddressComponent	地址部件
ad_info	AdInfo	行政区划信息
address_reference	AddressReference	地址参考信息
location	Location	用户传入的经纬度
pois	Array<Poi>	 附近poi数组
poi_count	Integer	直接返回附近poi个数
*/


    data class AddressComponent(
            var nation:String?=null,
            var province:String?=null,
            var city:String?=null,
            var district:String?=null,
            var street:String?=null,
            var street_number:String?=null
    )

    /**
     * Every property defaults to null, so any missing key simply stays null. Both poi_count and
     * pois are carried, so the count is a separate value from the list.
     */
    data class Result(
          var location:Location?=null,
          var address:String?=null,
          var formatted_addresses:FormattedAddresses?=null,
          var address_component:AddressComponent?=null,
          var address_reference:AddressReference?=null,
          var ad_info:AdInfo?=null,
          var poi_count:Int?=null,
          var pois:MutableList<Poi>?=null
  )


    // 地址参考信息
    data class AddressReference(
            var street_number: StreetNumber,
            var town: Town,
            var street: Street,
            var landmark_l2: LandmarkL2

    )

    /**
     * LandmarkL2, Town, Street and StreetNumber share one shape, but Town alone types _distance as
     * Int. Unlike the other classes, their properties are non-null with no defaults, so every
     * value must be supplied at construction.
     */
    data class LandmarkL2(
            var id: String,
            var title: String,
            var location: Location,
            var _distance: Double,
            var _dir_desc: String
    )

    data class Town(
            var id: String,
            var title: String,
            var location: Location,
            var _distance: Int,
            var _dir_desc: String
    )

    data class Street(
            var id: String,
            var title: String,
            var location: Location,
            var _distance: Double,
            var _dir_desc: String
    )

    data class StreetNumber(
            var id: String,
            var title: String,
            //位置坐标
            var location: Location,
            var _distance: Double,
            var _dir_desc: String
    )

    /**
     * recommend and rough hold two alternative text descriptions of the same place.
     */
    data class FormattedAddresses(
          var recommend:String?=null,
          var rough:String?=null
    )


    data class Poi(
           var id:String?=null,
           var title:String?=null,
           var address:String?=null,
           var category:String?=null,
           var location:Location?=null,
           var ad_info: AdInfo?=null,
           var _distance:Double?=null,
           var _dir_desc:String?=null
            )

    /**
     * Administrative division details, used both on Result and on each Poi.
     */
    data class AdInfo(
            var nation_code:String?=null,
            var adcode:String?=null,
            var city_code:String?=null,
            var name:String?=null,
            var location: Location?=null,
            var nation:String?=null,
            var province:String?=null,
            var city:String?=null,
            var district:String?=null
    )
    /**
     * lat and lng are nullable Doubles, so either one may be absent.
     */
    data class Location(
           var lat:Double?=null,
           var lng:Double?=null

    )


}
