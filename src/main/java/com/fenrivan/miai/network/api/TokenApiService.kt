/*
 * Declares the token refresh call, which returns a synchronous Retrofit Call rather than a
 * Flowable.
 */
package com.fenrivan.miai.network.api

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface TokenApiService {
    //刷新token
    @GET("user/oauth/refresh")
    fun refreshToken(@Query("refresh_token")refresh_token: String) : Call<JsonObject>
}
