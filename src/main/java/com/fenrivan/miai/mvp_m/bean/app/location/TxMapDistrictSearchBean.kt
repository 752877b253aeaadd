/*
 * Models one response as plain data: a status, message and data version, plus results grouped as a
 * list of lists, each entry naming a place with its pinyin, level, coordinates and address.
 */
package com.fenrivan.miai.mvp_m.bean.app.location

/**
 * All properties are nullable and default to null, so a no-argument instance exists and missing
 * fields stay null.
 */
data class TxMapDistrictSearchBean(var status: Int? = null,
                                   var message: String? = null,
                                   var data_version: String? = null,
                                   var result: List<List<Result>>? = null) {

    data class Result(var id: String? = null,
                      var name: String? = null,
                      var fullname: String? = null,
                      var pinyin: List<String>? = null,
                      var level: Int? = null,
                      var location: Location? = null,
                      var address: String? = null)

    data class Location(var lat: Double? = null,
                        var lng: Double? = null)
}
