/*
 * Caches POST responses from the app's API hosts on disk, keyed by an MD5 hash of the URL plus the
 * request body. intercept reads the Cache-Control, Is-Page and Cache-Parame-Constraint request
 * headers to choose a cache mode. It then either returns a response rebuilt from disk or calls the
 * network and writes the fresh response back. createCache flattens a response into ten fields
 * joined by "&#&#", and combineCacheToResponse splits that string back into a Response by the same
 * index constants, so both must keep the same field order. Entries are stored as CacheBean
 * together with their write time, which the max-age check compares against.
 */
package com.fenrivan.miai.network.support.interceptor

import com.blankj.utilcode.util.EncryptUtils
import com.fenrivan.miai.network.response.CacheBean
import com.fenrivan.miai.network.support.ApiConstants
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.cache.AppCacheUtils
import com.fenrivan.miai.utils.cache.CacheDiskUtils
import com.fenrivan.miai.utils.net.NetworkUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.Util
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.Date

/**
 * 使用CacheDiskUtils作为缓存
 */
class PostCacheInterceptor : Interceptor {

    /**
     * Disk store for CacheBean entries; the read below uses a safe call, so a null store behaves
     * as an empty cache.
     */
    val mCacheUtils: CacheDiskUtils? = AppCacheUtils.netCacheUtils

    /**
     * Position of each field in the serialized cache string; createCache writes by these indices
     * and combineCacheToResponse reads by them.
     */
    private val REQUEST_URL = 0
    private val REQUEST_METHOD = 1
    private val REQUESTCONTENTTYPE = 2

    private val PROTOCAL = 3
    private val CODE = 4
    private val MESSAGE = 5
    private val REPONSE_BODY = 6
    private val MEDIA_TYPE = 7
    private val SETN_REQUEST_AT_MILLIS = 8
    private val RECEIVE_REPONSE_AT_MILLIS = 9
    /**
     * Size of the serialized array, one past the highest field index.
     */
    private val CACHE_LENGTH = 10


    /**
     * Requests rejected by isSystemRequest pass straight through without touching the cache.
     */
    override fun intercept(chain: Interceptor.Chain): Response? {
        LogUtils.d("PostCacheInterceptor")
        // 仅处理post请求
        if (isSystemRequest(chain)) {
            val nowTime = System.currentTimeMillis()
            val requestCacheControl = chain.request().header("Cache-Control")
            val isPage = chain.request().header("Is-Page")
            //如果是分页面
            val isPageBoolean = when (isPage) {
                "true" -> true
                "false" -> false
                else -> false
            }
            // Defaults to "normal"; only the value "use_cache" changes behaviour, forcing a
            // cache-only answer.
            val requestConstraint = chain.request().header("Cache-Parame-Constraint") ?: "normal"
            var cacheType = ""
            var effectiveTime = 0
            // Maps Cache-Control to a mode. "public,max-age=N" gives N seconds in milliseconds, so
            // "public,max-age=60" yields 60000. "if_no_net" never expires but is served only when
            // offline. Anything else, including a missing header, means no caching.
            when {
                requestCacheControl != null && requestCacheControl.isNotEmpty() -> when {
                    requestCacheControl.startsWith("public,max-age=") -> {
                        // 15 is the length of the "public,max-age=" prefix, so the remainder is
                        // the seconds value.
                        val max_age_str = requestCacheControl.substring(15, requestCacheControl.length)
                        effectiveTime = max_age_str.toInt() * 1000
                        cacheType = "public,max-age="
                    }
                    requestCacheControl.startsWith("if_no_net") -> {
                        cacheType = "if_no_net"
                        effectiveTime = Integer.MAX_VALUE
                    }
                    requestCacheControl.startsWith("no-store") ->  {
                        cacheType = "no-store"
                        effectiveTime = 0

                    }
                    else -> {
                        cacheType = "no-store"
                        effectiveTime = 0

                    }
                }
                else -> {
                    cacheType = "no-store"
                    effectiveTime = 0
                }
            }
            // For paged lists only page 1 is cached; any other page, or a body that can't be read,
            // goes straight to the network.
            if(isPageBoolean){
               if(!isFirstPage(chain.request())){
                   cacheType = "no-store"
                   effectiveTime = 0
               }
           }
            LogUtils.d("缓存：：：缓存类型：" + cacheType + "，缓存有效期：" + effectiveTime)
            // no-store requests skip both reading and writing the cache.
            if (cacheType == "no-store") return chain.proceed(chain.request())

            //取得本地缓存
            val cacheKey = createKey(chain.request())
            LogUtils.d("缓存：：：cache key: $cacheKey")

            var cachedResponse: Response? = null
            // An existing entry is rebuilt into a Response up front, so every branch below can
            // return it directly.
            val cacheBean = mCacheUtils?.getParcelable(cacheKey, CacheBean.CREATOR) as CacheBean?
            if (cacheBean != null) {
                cachedResponse = combineCacheToResponse(cacheBean.cancelStr)
            }
            // Never touches the network. It yields an empty 504 response when nothing is cached.
            if ("use_cache" == requestConstraint) {
                LogUtils.d("缓存：：：强制使用缓存", true, true)
                return if (cachedResponse != null) {
                    cachedResponse
                } else {
                    Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(504)
                        .message("Unsatisfiable Request (only-if-cached)")
                        .body(Util.EMPTY_RESPONSE)
                        .sentRequestAtMillis(-1L)
                        .receivedResponseAtMillis(System.currentTimeMillis())
                        .build()
                }
            } else if (NetworkUtils.isConnected().not()
                    && (cacheType == "public,max-age=" || cacheType == "if_no_net")
                ) {
                // When offline, a stored entry is returned whatever its age; with no entry,
                // control falls through to the network call.
                if (cachedResponse != null) {
                    LogUtils.d("缓存：：：无网络，使用缓存")
                    return cachedResponse
                }
            } else if (cacheType == "public,max-age=") {
                //有缓存,判断缓存是否过期
                if (null != cacheBean) {
                    if (cachedResponse != null) {
                        // The entry is fresh only while its age is below the max-age window. For
                        // example, an entry written 30000 ms ago with a 60000 ms window is
                        // returned.
                        if (nowTime - cacheBean.time < effectiveTime) {
                            LogUtils.d("缓存：：：缓存在有效期，使用缓存")
                            return cachedResponse
                        }
                    }
                }
            }
            // Reached on a cache miss, an expired entry, or the online if_no_net case; from here
            // the caller receives a network response.
            val serverReset:Response? = try {
                LogUtils.d("缓存：：：无缓存，开始请求服务器")
                chain.proceed(chain.request())
            } catch (e: Throwable) {
                LogUtils.d("缓存：：：服务器请求的数据为空")
                cachedResponse?.let {
                    // The rebuilt cached response is not returned on this path, so its body is
                    // closed.
                    if (HttpHeaders.hasBody(it)) {
                        Util.closeQuietly(it?.body())
                    }
                }
                return chain.proceed(chain.request())
            }
            if(serverReset == null){
                LogUtils.d("缓存：：：服务器请求的数据为空")
                cachedResponse?.let {
                    if (HttpHeaders.hasBody(it)) {
                        Util.closeQuietly(it?.body())
                    }
                }
                return chain.proceed(chain.request())
            }
            LogUtils.d("缓存：：：缓存服务器返回的数据")
            //重新请求，并缓存数据
            if (cachedResponse != null) {
                // The stored copy is attached to a body-less GET request built from the original
                // URL, headers and tag. createCache therefore records the method as GET and falls
                // back to the form content type for the request.
                val networkResponse = serverReset.newBuilder()
                    .request(
                        Request.Builder()
                            .method("GET", null)
                            .url(chain.request().url())
                            .headers(chain.request().headers())
                            .tag(chain.request().tag())
                            .build()
                    )
                    .build()
                LogUtils.d("缓存：：：更新本地缓存信息")
                // Overwrites the old entry with a new timestamp, which restarts the max-age
                // window.
                mCacheUtils!!.put(
                    cacheKey,
                    CacheBean(Date().time, createCache(networkResponse))
                )
                if (HttpHeaders.hasBody(cachedResponse)) {
                    Util.closeQuietly(cachedResponse?.body())
                }
                // createCache read the body from a clone of the buffered source, so serverReset's
                // body is still unread for the caller.
                return serverReset
            } else {
                val networkResponse = serverReset.newBuilder()
                    .request(
                        Request.Builder()
                            .method("GET", null)
                            .url(chain.request().url())
                            .headers(chain.request().headers())
                            .tag(chain.request().tag())
                            .build()
                    )
                    .build()
                LogUtils.d("缓存：：：创建本地缓存信息")
                // An entry is created only when the response has a body; a failed write is logged
                // and the live response is still returned.
                if (HttpHeaders.hasBody(networkResponse)) {
                    try {
                        mCacheUtils!!.put(
                            cacheKey,
                            CacheBean(Date().time, createCache(networkResponse))
                        )
                    } catch (ex: Exception) {
                        LogUtils.d("缓存：：：创建本地缓存信息失败")
                    }
                }
                return serverReset
            }
        } else {
            return chain.proceed(chain.request())
        }
    }



    /**
     * True only for POSTs whose URL contains ApiConstants.mUseUrl or ApiConstants.API_BASE_URL.
     * The length checks skip searching for a string longer than the URL.
     */
    fun isSystemRequest(chain: Interceptor.Chain): Boolean {
        val request = chain.request()

        var mURL = request.url().toString()

        return (request.method() == "POST"
                && ((mURL.length
                >= ApiConstants.mUseUrl.length && mURL.indexOf(ApiConstants.mUseUrl) != -1)
                || (mURL.length >= ApiConstants.API_BASE_URL.length && mURL.indexOf(
            ApiConstants.API_BASE_URL
        ) != -1)))
    }


    /**
     * The key is the MD5 hex of the URL, an "&", and the body text decoded with the body's charset
     * or UTF-8. For example, URL U with body {"id":5} hashes "U&{"id":5}", so the same URL and
     * body give the same key. Requires a non-null body.
     */
    private fun createKey(request: Request): String {
        val body = request.body()
        var charset: Charset? = Charset.forName("UTF-8")
        //取得这个请求的baseUrl + param str
        val keyString = StringBuilder()
        keyString.append(request.url().toString() + "&")
        val contentType = body!!.contentType()
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset()
        }
        val buffer = Buffer()
        // If the body can't be written out, the error is logged and the key covers only the URL
        // and "&".
        try {
            body.writeTo(buffer)
            keyString.append(buffer.readString(charset!!))
        } catch (e: Exception) {
            LogUtils.d("read request error: $e")
        } finally {
            buffer.close()
        }

        //返回MD5字符串
        return EncryptUtils.encryptMD5ToString(keyString.toString())
    }

    /**
     * True only when the body parses as a JSON object whose pageNumber reads as 1. A missing or
     * null pageNumber, any other number, a non-numeric value or an unparseable body all give
     * false.
     */
    private fun isFirstPage(request: Request): Boolean {
        val body = request.body()
        var charset: Charset? = Charset.forName("UTF-8")
        val contentType = body!!.contentType()
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset()
        }
        val buffer = Buffer()
        try {
            body.writeTo(buffer)
            val jsonString = buffer.readString(charset!!)
            val json = JSONObject(jsonString)
            if(json.isNull("pageNumber")){
                return false
            }
            val pageNumber = json.getString("pageNumber")
            if (pageNumber.toInt() != 1){
                return  false
            }
        } catch (e: Exception) {
            LogUtils.d("read request error: $e")
            return false
        } finally {
            buffer.close()
        }
        return  true
    }

    /**
     * 组装response
     */
    private fun combineCacheToResponse(cache: String?): Response? {
        // The trailing separator written by createCache leaves an empty last piece, which
        // dropLastWhile removes before indexing.
        val strings = cache!!.split("&#&#").dropLastWhile { it.isEmpty() }.toTypedArray()
        if (strings.isNotEmpty()) {
            val request = Request.Builder()
                    .url(strings[REQUEST_URL])
                    .method(strings[REQUEST_METHOD], null)
                    .build()
            val builder = Response.Builder()
            try {
                builder.protocol(Protocol.get(strings[PROTOCAL]))
            } catch (e: IOException) {
                e.printStackTrace()
            }

            builder.message(strings[MESSAGE])
                    .code(strings[CODE].toInt())
                    .request(request)
            // The stored send and receive times are restored, so the response reports when it was
            // first fetched.
            builder.receivedResponseAtMillis(strings[RECEIVE_REPONSE_AT_MILLIS].toLong())
            builder.sentRequestAtMillis(strings[SETN_REQUEST_AT_MILLIS].toLong())
            // The body is rebuilt from the stored text with the stored media type.
            builder.body(ResponseBody.create(MediaType.parse(strings[MEDIA_TYPE]), strings[REPONSE_BODY]))
            return builder.build()
        }
        return null
    }

    /**
     * 创建缓存string
     */
    private fun createCache(response: Response): String {
        // Each slot starts as null; a slot left unset is joined as the text "null".
        val strings = arrayOfNulls<String>(CACHE_LENGTH)
        strings[REQUEST_URL] = response.request().url().toString()
        strings[REQUEST_METHOD] = response.request().method()
        if (response.request().body() != null) {
            if (response.request().body()!!.contentType() != null) {
                strings[REQUESTCONTENTTYPE] = response.request().body()!!.contentType()!!.toString()
            } else {
                strings[REQUESTCONTENTTYPE] = "application/x-www-form-urlencoded"
            }
        } else {
            strings[REQUESTCONTENTTYPE] = "application/x-www-form-urlencoded"
        }
        strings[PROTOCAL] = response.protocol().toString()
        strings[CODE] = response.code().toString() + ""
        strings[MESSAGE] = response.message()
        if (response.body() != null) {
            if (response.body()!!.contentType() != null) {
                strings[MEDIA_TYPE] = response.body()!!.contentType()!!.toString()
            } else {
                strings[MEDIA_TYPE] = "application/x-www-form-urlencoded"
            }
        } else {
            strings[MEDIA_TYPE] = "application/x-www-form-urlencoded"
        }
        strings[SETN_REQUEST_AT_MILLIS] = response.sentRequestAtMillis().toString() + ""
        strings[RECEIVE_REPONSE_AT_MILLIS] = response.receivedResponseAtMillis().toString() + ""

        if (HttpHeaders.hasBody(response)) {
            // request(Long.MAX_VALUE) buffers the whole body, and reading a clone leaves the
            // original buffer intact for the caller.
            val source = response.body()!!.source()
            try {
                source.request(java.lang.Long.MAX_VALUE)
                val buffer = source.buffer()
                val charset = response.body()!!.contentType()?.charset()

                strings[REPONSE_BODY] = buffer.clone().readString(charset ?: Charset.forName("UTF-8"))

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        var result = ""
        // Every field, the last one included, is followed by "&#&#", giving the layout that
        // combineCacheToResponse splits.
        for (string in strings) {
            result += string + "&#&#"
        }
        return result
    }
}
