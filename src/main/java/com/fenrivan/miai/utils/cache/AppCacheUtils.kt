/*
 * Holds a single disk cache for network data, rooted at Constants.FILE_CACHE_NET_PATH, and empties
 * it on request.
 */
package com.fenrivan.miai.utils.cache

import com.fenrivan.miai.mvp_m.constant.Constants
import java.io.File

object AppCacheUtils {

    //网络缓存目录
    var netCacheUtils: CacheDiskUtils = CacheDiskUtils.getInstance(File(Constants.FILE_CACHE_NET_PATH), 1024 * 100 * 1024L, 100)

    fun clearNetCache() {
        netCacheUtils.clear()
    }
}
