/*
 * Wraps Glide in a singleton so callers can load a model of any type into an ImageView, into a
 * Bitmap target or into a callback. Convenience overloads build RequestOptions through
 * createOption from crop, cache, placeholder and error settings, then funnel into one of two
 * dispatchers: one lets Glide choose the resource type and the other forces a Bitmap. The rounded,
 * circular, callback and blur helpers reuse one of those dispatchers, adding a custom target or a
 * transform. The remaining members pass straight through to Glide for pausing, cache clearing and
 * a blocking download.
 */
package com.fenrivan.miai.service.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.R
import com.fenrivan.miai.utils.LogUtils
import java.io.File
import java.util.concurrent.ExecutionException

object MyImageLoader {

    /**
     * 模糊处理值
     */
    var BLUR_VALUE = 20
        private set
    /**
     * 圆角大小
     */
    var CORNER_RADIUS = 20
        private set
    /**
     * 缩略图比例
     */
    var THUMB_SIZE = 0.5f
        private set
    /**
     * 加载默认图
     */
    var DEFAULT_IMG_1 = R.drawable.ic_default
        private set
    var DEFAULT_IMG_2 = R.drawable.ic_default_2
        private set
    var DEFAULT_IMG_3 = R.drawable.ic_default_3
        private set
    /**
     * 加载错误图
     */
    var ERROR_IMG_1 = R.drawable.ic_default
        private set
    var ERROR_IMG_2 = R.drawable.ic_default_2
        private set
    var ERROR_IMG_3 = R.drawable.ic_default_3
        private set

    /**
     * Shared default options, caching both source and transformed data on disk, used only by the
     * three-argument load; it has no initializer, so init must assign it before any use.
     */
    internal var sRequestOptions: RequestOptions

    /**
     * Runs once, on first access to the object, and reassigns the same values the declarations
     * already hold; it also reads MyApplication.app, so that must be available by then.
     */
    init {
        val default = 20
        BLUR_VALUE = default
        CORNER_RADIUS = default
        THUMB_SIZE = 0.5f
        DEFAULT_IMG_1 = R.drawable.ic_default
        DEFAULT_IMG_2 = R.drawable.ic_default_2
        DEFAULT_IMG_3 = R.drawable.ic_default_3
        ERROR_IMG_1 = R.drawable.ic_default
        ERROR_IMG_2 = R.drawable.ic_default_2
        ERROR_IMG_3 = R.drawable.ic_default_3

        sRequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        LogUtils.d("glide init")
        Glide.with(MyApplication.app)
    }

    fun load(context: Context, content: Any?, view: ImageView) {
        load(context, content, view, sRequestOptions)
    }

    fun load(context: Context, content: Any?, view: ImageView, options: RequestOptions) {
        // Every branch makes the same call, but smart casts make each one bind to a different
        // typed Glide load overload; null and any other type fall to else and go through the
        // Object overload.
        when (content) {
            is String -> Glide.with(context).load(content).apply(options).into(view)
            is Int -> Glide.with(context).load(content).apply(options).into(view)
            is File -> Glide.with(context).load(content).apply(options).into(view)
            is ByteArray -> Glide.with(context).load(content).apply(options).into(view)
            is Bitmap -> Glide.with(context).load(content).apply(options).into(view)
            is Drawable -> Glide.with(context).load(content).apply(options).into(view)
            is Uri -> Glide.with(context).load(content).apply(options).into(view)
            else -> Glide.with(context).load(content).apply(options).into(view)
        }
    }

    fun load(context: Context, content: Any?, options: RequestOptions, bitmapImageViewTarget: Target<Bitmap>) {
        // Same type dispatch, but asBitmap makes Glide decode every source, a Drawable included,
        // into a Bitmap for the target; because "is Any" matches every non-null value, else is
        // reached only for null.
        when (content) {
            is String -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is Int -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is File -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is ByteArray -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is Bitmap -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is Drawable -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is Uri -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            is Any -> Glide.with(context).asBitmap().load(content).apply(options).into(bitmapImageViewTarget)
            else -> Glide.with(context).asBitmap().load("").apply(options).into(bitmapImageViewTarget)
        }
    }

    /**
     * onSuccess also gets back the content passed to the load, unchanged, so one callback can
     * serve several loads and tell them apart.
     */
    interface CallBack {
        fun onSuccess(resource: Bitmap, content: Any? = null)
        fun onError(message: String)
    }

    fun loadForCallback(context: Context, content: Any?, callBack: CallBack, defaultImg: Int? = DEFAULT_IMG_1,
            errorImg: Int? = ERROR_IMG_1, isCentrCrop: Boolean = true, isCache: Boolean = true) {
        val createOption = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        loadForCallback(context, content, createOption, callBack)
    }

    fun loadForCallback(context: Context, content: Any?, callBack: CallBack) {
        // A fresh local options object that shadows the field: disk cache ALL, with no crop,
        // placeholder or error image.
        val sRequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        loadForCallback(context, content, sRequestOptions, callBack)
    }

    fun loadForCallback(context: Context, content: Any?, options: RequestOptions, callBack: CallBack) {
        // SimpleTarget with no size loads at the image's original size; both methods are called
        // back on the main thread by Glide.
        load(context, content, options, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callBack.onSuccess(resource, content)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callBack.onError("加载失败")
            }
        })
    }

    fun load(context: Context, content: Any?, view: ImageView, defaultImg: Int? = DEFAULT_IMG_1,
             errorImg: Int? = ERROR_IMG_1, isCentrCrop: Boolean = true, isCache: Boolean = true) {
        val createOption = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        load(context, content, view, createOption)
    }

    private fun createOption(isCentrCrop: Boolean, isCache: Boolean, defaultImg: Int?, errorImg: Int?): RequestOptions {
        // The strategy set here is always overwritten just below. Example: createOption(false,
        // false, null, x) gives no crop, cache NONE, no placeholder and error image x.
        var sRequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        if (isCentrCrop) {
            sRequestOptions = sRequestOptions.centerCrop()
        }
        // NONE keeps both the source and the transformed result off disk; the memory cache is
        // still used.
        sRequestOptions = if (isCache) {
            sRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else {
            sRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        // A null id adds no placeholder, so passing null is how a caller turns the default image
        // off.
        if (defaultImg != null) {
            sRequestOptions = sRequestOptions.placeholder(defaultImg)
        }
        if (errorImg != null) {
            sRequestOptions = sRequestOptions.error(errorImg)
        }
        return sRequestOptions
    }

    fun loadRoundImage(context: Context, content: Any?, imageView: ImageView, radius: Int,
            defaultImg: Int? = DEFAULT_IMG_1, errorImg: Int? = ERROR_IMG_1, isCentrCrop: Boolean = true,
            isCache: Boolean = true) {
        val options = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        // Glide calls setResource with the decoded bitmap; super first shows it as is, then it is
        // replaced by the rounded drawable.
        load(context, content, options, object : BitmapImageViewTarget(imageView) {
            override fun setResource(resource: Bitmap?) {
                super.setResource(resource)
                val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources,
                        resource)
                // radius is in dp; for example, 8 dp on a density-3 screen gives a 24 px corner.
                circularBitmapDrawable.cornerRadius = SizeUtils.dp2px(radius.toFloat()).toFloat()
                imageView.setImageDrawable(circularBitmapDrawable)
            }
        })
    }

    fun loadCirclePic(context: Context, content: Any?, imageView: ImageView,
            defaultImg: Int? = DEFAULT_IMG_1, errorImg: Int? = ERROR_IMG_1, isCentrCrop: Boolean = true,
            isCache: Boolean = true) {
        val options = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        load(context, content, options, object : BitmapImageViewTarget(imageView) {
            // super is not called, so only the circular drawable is set, and it is built from the
            // application's resources, not the passed context.
            override fun setResource(resource: Bitmap?) {
                val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.app.resources,
                        resource)
                // Circular mode sets the corner radius to half of the bitmap's smaller side.
                circularBitmapDrawable.isCircular = true
                imageView.setImageDrawable(circularBitmapDrawable)
            }
        })
    }

    fun loadWithBlur(context: Context, content: Any?, view: ImageView, defaultImg: Int? = null,
            errorImg: Int? = null, isCentrCrop: Boolean = true, isCache: Boolean = true, level: Int = 25) {
        // Placeholder and error default to null here, so unlike the other loaders no fallback
        // image is shown unless one is passed. level is the blur radius in pixels.
        val option = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        val blur = BlurTransformation(level)
        // A level of 0 or less skips blurring entirely. transform replaces the centerCrop set by
        // createOption, so CenterCrop is added again ahead of the blur so that cropping happens
        // before blurring; for example, level 25 with crop on runs CenterCrop and then
        // BlurTransformation(25).
        load(context, content, view, if (level <= 0) option else if (isCentrCrop) option.transform(CenterCrop(), blur) else option.transform(blur))
    }

    /**
     * glide 恢复请求
     */
    fun resumeRequests(context: Context) {
        // Restarts requests held by pauseRequests for the same context's request manager.
        Glide.with(context).resumeRequests()
    }

    /**
     * glide 暂停请求
     */
    fun pauseRequests(context: Context) {
        // Stops new loads for this context until resumeRequests is called, for example while a
        // list is flinging.
        Glide.with(context).pauseRequests()
    }

    fun GuideClearDiskCache(mContext: Context) {
        // Glide requires this call on a background thread and throws on the main thread.
        Glide.get(mContext).clearDiskCache()
    }

    fun GuideClearMemory(mContext: Context) {
        // Unlike clearDiskCache, this must run on the main thread.
        Glide.get(mContext).clearMemory()
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    fun downImage(context: Context, url: String): File {
        // DATA keeps the original downloaded bytes on disk, so the returned File is the unmodified
        // source.
        val sRequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
        // get() blocks until the download finishes and must not be called on the main thread; a
        // failed load surfaces as an ExecutionException.
        return Glide.with(context)
                .load(url)
                .apply(sRequestOptions)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
    }
}
