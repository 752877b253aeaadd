/*
 * Configures Glide's disk cache, memory cache and bitmap pool; the last two share the same
 * memorySize.
 */
package com.fenrivan.miai.service.imageloader

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide 配置类
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {

    /**
     * 100 MiB, i.e. 104,857,600 bytes.
     */
    internal var diskSize = 1024 * 1024 * 100
    /**
     * One eighth of the heap limit: 256 MiB maxMemory gives 32 MiB, converted to Int before
     * dividing.
     */
    internal var memorySize = (Runtime.getRuntime().maxMemory()).toInt() / 8


    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Disk cache lives in the app's internal cache directory.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskSize.toLong()))
        builder.setMemoryCache(LruResourceCache(memorySize.toLong()))
        //自定义Bitmap池
        builder.setBitmapPool(LruBitmapPool(memorySize.toLong()))

    }


    fun registerComponents(context: Context, glide: Glide) {
    }
}
