/*
 * Models one response as plain data: a status, message, count and request id, plus a flat list of
 * places, each with title, address, category, type, coordinates, an integer adcode and its
 * province, city and district.
 */
package com.fenrivan.miai.mvp_m.bean.app.location

/**
 * Every property defaults to null, so an empty instance can be built and later filled field by
 * field.
 */
data class TxMapSuggestionBean(var status: Int? = null,
                               var message: String? = null,
                               var count: Int? = null,
                               var data: List<LocationSearchBean>? = null,
                               var request_id: String? = null) {

    data class LocationSearchBean(var id: String? = null,
                                  var title: String? = null,
                                  var address: String? = null,
                                  var category: String? = null,
                                  var type: Int? = null,
                                  var location: Location? = null,
                                  var adcode: Int? = null,
                                  var province: String? = null,
                                  var city: String? = null,
                                  var district: String? = null)

    /**
     * This nested type has the same shape as the Location in TxMapDistrictSearchBean but is a
     * distinct type.
     */
    data class Location(var lat: Double? = null,
                        var lng: Double? = null)
}
