/*
 * A Retrofit converter factory. A response declared as String is read whole as text. Any other
 * type is parsed from the body's character stream by the Gson adapter for that exact type. Request
 * bodies are serialized with the declared type and sent as UTF-8 JSON. Both response paths close
 * the body through use, even when reading fails.
 */
package com.fenrivan.miai.network.support.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson both ways; a String response (e.g. Flowable<String>) is the body text as it came.
 */
class MyGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create() = MyGsonConverterFactory(Gson())
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // String is checked first so plain-text bodies never reach Gson, which would expect a
        // quoted JSON string.
        if (type == String::class.java) return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.charStream()) } }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
            Converter<Any, RequestBody> { RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(it, type)) }
}
