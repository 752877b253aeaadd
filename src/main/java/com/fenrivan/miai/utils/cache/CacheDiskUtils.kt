package com.fenrivan.miai.utils.cache

/** blankj's disk cache under the name the app imports. */
typealias CacheDiskUtils = com.blankj.utilcode.util.CacheDiskUtils
