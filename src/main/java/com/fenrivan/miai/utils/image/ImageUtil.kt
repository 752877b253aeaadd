/*
 * Provides image helpers for the app. They save bitmaps to timestamp-named files, download a
 * remote image with okdownload, build thumbnail URLs by appending query text, and composite
 * bitmaps on a Canvas. All the compositing methods resize through getNewSizeBitmap, and
 * getPosterImage first blurs the background with rsBlur before layering a cover, a bottom strip
 * and an optional top image on it. compressImages and compressAndUploadImgs form an asynchronous
 * chain: each file is compressed on an IO thread, results arrive on the main thread, and only when
 * every file has succeeded is the list handed to uploadFile. The tint helpers wrap and mutate a
 * drawable so the tint applies to that instance alone.
 */
package com.fenrivan.miai.utils.image

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.webkit.MimeTypeMap

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.utils.LogUtils as MiaiLogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * 图片的工具类
 */
object ImageUtil {
    /**
     * 低质量缩略图,列表里
     */
    var NORMAL_PREVIEW = 10
    /**
     * 普通质量缩略图，预览
     */
    var NORMAL_THUMBNAIL = 50
        /**
         * Only the setter is private, so NORMAL_THUMBNAIL can be read anywhere but changed only
         * inside this object, unlike NORMAL_PREVIEW, whose setter is public.
         */
        private set


    /**
     * 保存网络图片
     */
    fun downImage(url: String, path: String) {
        var taskRetryTimes = 0
        // The file name comes from the current time text, so two downloads started with the same
        // time text would target the same file.
        val filename = TimeUtils.getNowString() + ".jpg"
        // The directory and file name are given separately here, but completed() rebuilds the full
        // path as path + filename, so path must end with a separator for the media scan and the
        // toast to name the saved file.
        val task = DownloadTask
                .Builder(url, path, filename)   //下载链接和本地保存路径
                .setAutoCallbackToUIThread(true) //是否在主线程运行回调
                .setMinIntervalMillisCallbackProcess(500) // 进度回调间隔时间（ms）
                .setPassIfAlreadyCompleted(false) //任务过去已完成是否要重新下载
                .build()

        // enqueue starts the download asynchronously and returns at once; because of
        // setAutoCallbackToUIThread(true), the callbacks below run on the main thread, where the
        // toasts in completed and error are shown.
        task.enqueue(object : DownloadListener3() {
            override fun warn(task: DownloadTask) {
                MiaiLogUtils.d("warn")
            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                //连接成功，重置重试次数
                taskRetryTimes = 0
                MiaiLogUtils.d("connected")
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                MiaiLogUtils.d("retry")
            }

            override fun started(task: DownloadTask) {
                MiaiLogUtils.d("started")
            }

            override fun completed(task: DownloadTask) {
                MiaiLogUtils.d("completed")
                //告诉系统媒体库刷新缓存
                MyApplication.app.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path + filename))))
                ToastUtils.showToast("已保存$path"+filename)
            }

            // A failure is only logged and shown as a fixed toast; downImage returns nothing, so
            // the caller never learns the outcome.
            override fun error(task: DownloadTask, e: Exception) {
                e.printStackTrace()
                MiaiLogUtils.d("error")
                ToastUtils.showToast("下载失败")
            }

            override fun canceled(task: DownloadTask) {
                MiaiLogUtils.d("canceled")
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                MiaiLogUtils.d("progress")
            }
        })
    }

    /**
     * 保存图片到相机缓存
     */
    fun saveImageToCancle(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
        // Each call makes a fresh millisecond-stamped path, so two saves in the same millisecond
        // would target the same file.
        val filePath = getCacleImgFilePath()
        // Creates the parent directories and an empty file first, so ImageUtils.save writes into a
        // location that already exists.
        FileUtils.createOrExistsFile(filePath)
        ImageUtils.save(bitmap, filePath, format)
        return filePath
    }

    // 相机缓存路径
    fun getCacleImgFilePath(): String {
        // For a clock reading of 12345 this gives FILE_CACHE_IMG_PATH followed by 12345.jpg; the
        // .jpg suffix stays even when the save methods are given PNG or WEBP.
        return Constants.FILE_CACHE_IMG_PATH + TimeUtils.getNowMills().toString() + ".jpg"
    }


    /**
     * 保存图片到下载文件夹
     */
    fun saveImageToPosts(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, isRefreshPhoto: Boolean = false): String {
        val filePath = getDownImgFilePath()
        FileUtils.createOrExistsFile(filePath)
        ImageUtils.save(bitmap, filePath, format)
        // The scan broadcast is sent only when isRefreshPhoto is true; by default no broadcast is
        // sent.
        if (isRefreshPhoto) {
            //告诉系统媒体库刷新缓存
            MyApplication.app.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        }

        return filePath
    }

    fun getDownImgFilePath(): String {
        return Constants.IMG_PATH + TimeUtils.getNowMills().toString() + ".jpg"
    }

    /**
     * 保存私生活图片到本地
     */
    fun saveImageToHideImg(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
        // Same steps as saveImageToCancle, differing only in the directory taken from
        // getHideImgFilePath; no media scan is sent.
        val filePath = getHideImgFilePath()
        FileUtils.createOrExistsFile(filePath)
        ImageUtils.save(bitmap, filePath, format)
        return filePath
    }

    fun getHideImgFilePath(): String {
        return Constants.IMG_HIDE_PATH + TimeUtils.getNowMills().toString() + ".jpg"
    }

    /**
     * Appends w and h as encoded query parameters through Uri.Builder and keeps any query already
     * present; for example, a.jpg with 200 and 100 becomes a.jpg?w=200&h=100.
     */
    fun getThumbnailUrl(url: String?, width: Int, height: Int): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        builder.appendQueryParameter("w", width.toString() + "")
        builder.appendQueryParameter("h", height.toString() + "")
        return builder.toString()
    }

    /**
     * 根据比例获得缩略图
     */
    fun getThumbnail(url: String?, percentage: Int): String {
        // Unlike getThumbnailUrl, this is plain string joining, so it expects a url without a
        // query; with 30, a.jpg becomes a.jpg?imageMogr2/thumbnail/!30p, and a null url yields
        // text starting with null.
        return url + "?imageMogr2/thumbnail/!" + percentage + "p"
    }

    /**
     * 普通质量缩略图，预览
     */
    fun getNormalThumbnail(url: String?): String {
        // Same pattern as getThumbnail, with the percentage taken from NORMAL_THUMBNAIL, which
        // defaults to 50.
        return url + "?imageMogr2/thumbnail/!" + NORMAL_THUMBNAIL + "p"
    }


    /**
     * 低质量缩略图,列表里
     */
    fun getPerviewThumbnail(url: String): String {
        // Uses NORMAL_PREVIEW, default 10; because that var has a public setter, a change made
        // anywhere alters every later preview url.
        return url + "?imageMogr2/thumbnail/!" + NORMAL_PREVIEW + "p"
    }

    /**
     * 拼接两张bitmap 如果图片宽度不一致则原比例缩放至相同宽度
     * @return 获取合并后的bitmap
     */
    fun createBitmap(topBitmap: Bitmap, bottomBitmap: Bitmap): Bitmap {
        // Stacks bottomBitmap under topBitmap in a new ARGB_8888 bitmap as wide as the wider
        // input; the narrower input is scaled up to that width, keeping its aspect ratio.
        val topWidth = topBitmap.width
        val imgHeight = topBitmap.height

        val bottomWidth = bottomBitmap.width
        val bottomHeight = bottomBitmap.height
        val newBitmap: Bitmap
        if (bottomWidth != topWidth) {
            if (topWidth > bottomBitmap.width) {
                // With integer math, a 1080x600 top over a 540x300 bottom gives 1080*300/540 =
                // 600, so the result is 1080x1200 and the scaled bottom is drawn from y = 600.
                val mBottomHeight = topWidth * bottomHeight / bottomBitmap.width
                newBitmap = Bitmap.createBitmap(topWidth, imgHeight + mBottomHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBitmap)
                //缩放botitom图片
                val newSizeBitmap = getNewSizeBitmap(bottomBitmap, topWidth, mBottomHeight)
                canvas.drawBitmap(topBitmap, 0f, 0f, null)
                canvas.drawBitmap(newSizeBitmap, 0f, imgHeight.toFloat(), null)
            } else {
                // In the mirror case, a 540x300 top over a 1080x500 bottom gives a scaled top
                // height of 1080*300/540 = 600 and a 1080x1100 canvas; the bottom is drawn at the
                // scaled top's actual height.
                val mTopHeight = bottomWidth * imgHeight / topBitmap.width
                newBitmap = Bitmap.createBitmap(bottomWidth, bottomHeight + mTopHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBitmap)
                //缩放top图片
                val newSizeBitmap = getNewSizeBitmap(topBitmap, bottomWidth, mTopHeight)
                canvas.drawBitmap(newSizeBitmap, 0f, 0f, null)
                canvas.drawBitmap(bottomBitmap, 0f, newSizeBitmap.height.toFloat(), null)
            }

        } else {
            // Equal widths need no scaling, so the two inputs are drawn one after the other
            // vertically.
            newBitmap = Bitmap.createBitmap(topWidth, imgHeight + bottomBitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            canvas.drawBitmap(topBitmap, 0f, 0f, null)
            canvas.drawBitmap(bottomBitmap, 0f, imgHeight.toFloat(), null)
        }
        LogUtils.d("create success")
        return newBitmap
    }

    /**
     * 更改图片宽度和高度
     */
    fun getNewSizeBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height

        // The x and y factors are separate, so the aspect ratio holds only if the caller passes a
        // matching pair; 540x300 to 1080x600 gives factors 2 and 2. The true argument turns on
        // bilinear filtering, and because the output size comes from the scaled source rectangle,
        // it can differ from the request by rounding.
        val scaleWidth = newWidth.toFloat() / w
        val scaleHeight = newHeight.toFloat() / h
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
    }

    /**
     * 获取海报封面
     * @param floatBottomBitmap 底部图标
     * @param floatTopBitmap 上层专辑/做品/图片
     */
    fun getPosterImage(postBitmap: Bitmap, floatBottomBitmap: Bitmap, floatTopBitmap: Bitmap?): Bitmap {
        // Builds the poster on a blurred copy of the background. The sharp background is scaled
        // into a centered cover band below a top margin of 3.7% of the height. The bottom strip
        // fills the space down to the bottom edge, and the optional top image sits bottom-aligned
        // inside the cover band.
        var mPostBitmap = postBitmap
        //底图比底部图标窄时，将底图等比放大到和底部图标一样宽
        var mfloatBottomBitmap = floatBottomBitmap
        // Trace: a 720x1280 background with a 1080x200 strip gives f = 1280 * 1080/720 = 1920, so
        // the background becomes 1080x1920.
        if (mPostBitmap.width < floatBottomBitmap.width) {
            var f = (mPostBitmap.height).toFloat()
            f *= (floatBottomBitmap.width).toFloat() / mPostBitmap.width
            mPostBitmap = getNewSizeBitmap(mPostBitmap, floatBottomBitmap.width, f.toInt())
        }

        //底图背景虚化
        val overlayedBitmap = rsBlur(Utils.getApp(), mPostBitmap, 24)

        //对放样底图的图标放大到和背景一样宽
        if (floatBottomBitmap.width != mPostBitmap.width) {
            //等比放大
            val f = floatBottomBitmap.height.toFloat() * (overlayedBitmap.width.toFloat() / floatBottomBitmap.width.toFloat())
            // After the step above, the background is never narrower than the strip, so this
            // branch only scales a narrower strip up to the blurred width; rsBlur keeps the size,
            // so that width equals mPostBitmap's.
            mfloatBottomBitmap = getNewSizeBitmap(floatBottomBitmap, overlayedBitmap.width, f.toInt())
        }
        // Drawing goes onto the blurred bitmap itself, which serves both as the background layer
        // and as the returned result.
        val canvas = Canvas(overlayedBitmap)

        //封面顶部偏移
        val coverHeight = overlayedBitmap.height.toDouble() * 0.037
        //封面图片高度
        val coverScalc = mPostBitmap.height.toDouble() - coverHeight - 0.0 - mfloatBottomBitmap.height.toDouble()
        //专辑图片按比例放大到封面大图后的宽度
        val bgcoverWidth = mPostBitmap.width * (coverScalc.toFloat() / mPostBitmap.height)
        // Continuing the trace: coverHeight = 1920*0.037 ≈ 71.04, coverScalc = 1920 - 71.04 - 200
        // = 1648.96 and bgcoverWidth = 1080 * 1648.96/1920 ≈ 927.5, so the cover is about 927x1648
        // and keeps its proportions.
        val newSizeBitmap = getNewSizeBitmap(mPostBitmap, bgcoverWidth.toInt(), coverScalc.toInt())
        // Centers the cover horizontally: (1080 - 927.5)/2 ≈ 76.25.
        canvas.drawBitmap(newSizeBitmap, (overlayedBitmap.width - bgcoverWidth) / 2, coverHeight.toFloat(), null)
        // The strip starts where the cover ends, at 71.04 + 1648.96 = 1720, so a 200-high strip
        // reaches exactly the bottom edge at 1920.
        canvas.drawBitmap(mfloatBottomBitmap, 0f, (coverHeight+coverScalc+0.0).toFloat(), null)
        //叠加上层专辑
        if (floatTopBitmap != null) {

            //根据上一个转换比例再次缩放到放样封面后的宽度
            val albumHeight = floatTopBitmap.height * ((bgcoverWidth / floatTopBitmap.width).toFloat())
            // The top image is scaled to the cover's width with its own ratio and drawn so its
            // bottom edge meets the cover's bottom; if it is taller than coverScalc, it extends
            // above the cover's top.
            val newTopSizeBitmap = getNewSizeBitmap(floatTopBitmap, bgcoverWidth.toInt(), albumHeight.toInt())

            canvas.drawBitmap(newTopSizeBitmap, (overlayedBitmap.width - bgcoverWidth) / 2, (coverHeight + (coverScalc - albumHeight)).toFloat(), null)
            recycleBitmap(floatTopBitmap)
        }
        recycleBitmap(floatBottomBitmap)
        return overlayedBitmap
    }

    /**
     * 覆盖图片，不改变原图层大小
     */
    fun coverImage(postBitmap: Bitmap, floatTopBitmap: Bitmap): Bitmap {
        //新合成的图层宽度不改变
        val topWidth = postBitmap.width
        val bottomWidth = floatTopBitmap.width
        // Draws on a mutable ARGB_8888 copy, so postBitmap's pixels are not changed; in every
        // branch the overlay is bottom-aligned.
        val mPostBitmap = postBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (topWidth == bottomWidth) {
            val canvas = Canvas(mPostBitmap)
            canvas.drawBitmap(floatTopBitmap, 0f, (postBitmap.height - floatTopBitmap.height).toFloat(), null)
        } else {
            if (topWidth > bottomWidth) {
                //topbitmap图层比bottombitmap宽度大，需要缩放浮层
                val floatTopHeight = topWidth * floatTopBitmap.height / bottomWidth
                val canvas = Canvas(mPostBitmap)
                //缩放top图片
                val newSizeBitmap = getNewSizeBitmap(floatTopBitmap, topWidth, floatTopHeight)
                canvas.drawBitmap(newSizeBitmap, 0f, (postBitmap.height - floatTopHeight).toFloat(), null)
            } else {
                //topbitmap图层比bottombitmap宽度小，需要缩放底层
                val resultHeight = bottomWidth * postBitmap.height / topWidth
                val bottomBitmap = getNewSizeBitmap(postBitmap, bottomWidth, resultHeight)
                val canvas = Canvas(bottomBitmap)
                canvas.drawBitmap(floatTopBitmap, 0f, (bottomBitmap.height - floatTopBitmap.height).toFloat(), null)
                return bottomBitmap
            }
        }
        return mPostBitmap
    }

    /**
     * 覆盖图片,底部预留一定空间，不改变原图层大小
     * @param bottom 底部预留空间
     */
    fun coverImage(postBitmap: Bitmap, floatTopBitmap: Bitmap, bottom: Int): Bitmap {
        //新合成的图层宽度不改变
        val topWidth = postBitmap.width
        val bottomWidth = floatTopBitmap.width
        // Same three cases as the other coverImage, each lifting the overlay by bottom pixels;
        // with a 1920-high base, a 200-high overlay and bottom = 50, it is drawn at y = 1670.
        val mPostBitmap = postBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (topWidth == bottomWidth) {
            val canvas = Canvas(mPostBitmap)
            canvas.drawBitmap(floatTopBitmap, 0f, (postBitmap.height - floatTopBitmap.height - bottom).toFloat(), null)
        } else {
            if (topWidth > bottomWidth) {
                //topbitmap图层比bottombitmap宽度大，需要缩放浮层
                val floatTopHeight = topWidth * floatTopBitmap.height / bottomWidth
                val canvas = Canvas(mPostBitmap)
                //缩放top图片
                val newSizeBitmap = getNewSizeBitmap(floatTopBitmap, topWidth, floatTopHeight)
                canvas.drawBitmap(newSizeBitmap, 0f, (postBitmap.height - floatTopHeight - bottom).toFloat(), null)
            } else {
                //topbitmap图层比bottombitmap宽度小，需要缩放底层
                val resultHeight = bottomWidth * postBitmap.height / topWidth
                val bottomBitmap = getNewSizeBitmap(postBitmap, bottomWidth, resultHeight)
                val canvas = Canvas(bottomBitmap)
                canvas.drawBitmap(floatTopBitmap, 0f, (bottomBitmap.height - floatTopBitmap.height - bottom).toFloat(), null)
                return bottomBitmap
            }
        }
        return mPostBitmap
    }

    /**
     * 根据视频图片宽度设置一个与图片宽度成比例的水印到图片右下角
     * @param watermarkProportion 水印与视频图片的宽度比
     */
    fun watermarkToImaeg(postBitmap: Bitmap, watermarkBitmap: Bitmap, watermarkProportion: Float = 0.13f): Bitmap {
        //新合成的图层宽度不改变
        val topWidth = postBitmap.width
        val bottomWidth = watermarkBitmap.width
        val bottomHeight = watermarkBitmap.height
        val mPostBitmap = postBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mPostBitmap)
        // The watermark width is a fixed share of the image width; a 1080-wide image with the
        // default 0.13 gives 140.4, and a 200x80 watermark scales to 140.4x56.16.
        val bottomWidth1 = topWidth * watermarkProportion
        val resultHeight = bottomHeight.toFloat() * (bottomWidth1 / bottomWidth)
        val newSizeBitmap = getNewSizeBitmap(watermarkBitmap, bottomWidth1.toInt(), resultHeight.toInt())
        // The right and bottom margins are one fifth of the watermark width and one third of its
        // height: x = 1080 - 140.4 - 28.08 = 911.52 and y = height - 56.16 - 18.72.
        canvas.drawBitmap(newSizeBitmap,
                topWidth - bottomWidth1 - bottomWidth1 / 5, postBitmap.height - resultHeight - resultHeight / 3, null)
        return mPostBitmap
    }


    //图片虚化
    fun rsBlur(context: Context, source: Bitmap, radius: Int): Bitmap {
        //Create the bitmap on which to perform blur
        val destBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        // Drawing the source onto a fresh ARGB_8888 bitmap gives the U8_4 allocation a matching
        // 4-byte pixel format and leaves the source untouched, because the blur is copied back
        // into destBitmap.
        val canvas = Canvas(destBitmap)
        canvas.drawBitmap(source, 0f, 0f, null)

        //Create the RenderScript instance
        val rs = RenderScript.create(context)
        //Create an intrinsic Blur script using the Renderscript
        val rsScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps

        val allIn = Allocation.createFromBitmap(rs, destBitmap)
        // The output allocation shares the input's type, so the blurred result has exactly the
        // source's width and height.
        val allOut = Allocation.createTyped(rs, allIn.type)

        //Set the radius of the blur
        rsScript.setRadius(radius.toFloat())

        //Perform the Renderscript
        rsScript.setInput(allIn)

        // ScriptIntrinsicBlur accepts radii above 0 up to 25 and rejects others in setRadius, so
        // radius must stay in that range; getPosterImage passes 24.
        rsScript.forEach(allOut)

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(destBitmap)

        // rs is destroyed only after copyTo, because both allocations belong to it.
        rs.destroy()
        //After finishing everything, we destroy the Renderscript.

        return destBitmap
    }


    /**
     * 回收图片（当前不做处理）
     */
    fun recycleBitmap(bitmap: Bitmap?) {
    }


    /**
     * 截图并将其转换成Bitmap
     * 也可使用ImageUtils.save直接保存图片
     */
    fun view2Bitmap(view: View): Bitmap {
        // Uses the view's current laid-out size; before layout, the width or height is 0 and
        // Bitmap.createBitmap throws IllegalArgumentException.
        val cachebmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cachebmp)
        view.draw(canvas)
        return cachebmp
    }

    /**
     * Callbacks for compressImages; onStart and onProgress have empty defaults, and compressImages
     * itself invokes only onSuccess and onFailure.
     */
    interface CompressFilesListener {
        fun onSuccess(file: List<File>)
        fun onStart() {}
        fun onFailure(throwable: Throwable)
        fun onProgress(progress: Float) {}
    }

    /**
     * Reports an upload result as paired lists of urls and keys, which AppPresneter.uploadImg
     * fills through the listener.
     */
    interface UpdateFileListener {
        fun onSuccess(urls: List<String>, keys: List<String>)
        fun onFailure(throwable: Throwable)
    }

    /**
     * 压缩图片，默认质量为10
     */
    fun compressImages(context: Context, files: List<File>, compressListener: CompressFilesListener, quality: Int = 10) {
        // count starts at the number of files and drops once per compressed file; all callbacks
        // are observed on the main thread, so count, outFiles and isFailure are changed from one
        // thread only.
        val totalCount = files.size
        var count = totalCount
        val outFiles = mutableListOf<File>()
        var isFailure = false
        // Each file gets its own Compressor subscription, so the files compress concurrently on
        // the IO scheduler and outFiles fills in completion order, not input order.
        for (file in files) {
            //压缩
            Compressor(context)
                    .setQuality(quality)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { file1: File ->
                        outFiles.add(file1)
                        // onSuccess fires only when the last success brings count to 0; for 3
                        // files, that is the third success. If any file fails, count never reaches
                        // 0 and onSuccess is not called. An empty list starts no work and calls
                        // neither callback.
                        if (--count == 0) {
                            compressListener.onSuccess(outFiles)
                        }
                    }, Consumer { throwable: Throwable? ->
                        if (!isFailure) {
                            // The flag limits reporting to the first failure, even if several
                            // files fail.
                            isFailure = true
                            compressListener.onFailure(throwable!!)
                        }
                    })

        }


    }

    /**
     * 上传返回urls
     */
    fun uploadFile(files: List<File>, uploadListener: UpdateFileListener) {
        // Passes the files and the listener straight to AppPresneter.uploadImg, which reports
        // success or failure through that listener.
        AppPresneter.uploadImg(files, uploadListener)
    }

    fun getMimeType(filePath: String): String {
        try {
            // For a.png, the extension is png and the map gives image/png. An unknown extension
            // returns null, which fails Kotlin's non-null check on this String return and is
            // caught, so the result is then empty.
            val extension = MimeTypeMap.getFileExtensionFromUrl(filePath)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 获取文件扩展名
     */
    fun getExtensionName(filename: String?): String? {
        var filename: String? = filename
        // Examples: photo.jpg gives jpg; noext, and a name ending in a dot such as archive., come
        // back whole; null and the empty string are returned as they are.
        if (filename != null && filename!!.length > 0) {
            val dot = filename!!.lastIndexOf('.')
            if (dot > -1 && dot < filename!!.length - 1) {
                return filename!!.substring(dot + 1)
            }
        }
        return filename
    }


    /**
     * 压缩后上传，返回url
     */
    fun compressAndUploadImgs(context: Context, files: List<File>, uploadListener: UpdateFileListener, quality: Int = 10) {

        // Upload starts only after every file has been compressed; a compression failure goes
        // straight to uploadListener.onFailure and nothing is uploaded.
        compressImages(context, files, object : CompressFilesListener {
            override fun onSuccess(file: List<File>) {
                uploadFile(file, uploadListener)
            }

            override fun onFailure(throwable: Throwable) {
                uploadListener.onFailure(throwable)
            }

        }, quality)

    }

    /**
     * Matches any path starting with http, which covers both the http and https forms.
     */
    fun isUrlPath(path: String) = path.startsWith("http")

    fun jointQiniuImg(path: String): String {
        // Plain concatenation with no separator added, so the prefix constant and path must
        // already fit together.
        return Constants.QINIU_IMG_PREFIX + path
    }


    fun setDrawableTint(context: Context, drawable: Drawable, @ColorRes colorRes: Int): Drawable {
        // Resolves the color resource to an int and delegates to the tinting overload that takes a
        // color value.
        return setDrawableTint(drawable, context.resources.getColor(colorRes))
    }

    fun setDrawableTint(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable {
        // Loads the drawable from its resource id, then passes it on through the color-resource
        // overload.
        var drawable = context.resources.getDrawable(drawableRes)
        return setDrawableTint(context, drawable, colorRes)
    }

    fun setDrawableTint(drawable: Drawable, tint: Int): Drawable {
        // mutate() after wrapping gives this drawable its own state, so the tint does not spread
        // to other drawables loaded from the same resource.
        val wrapDrawable = DrawableCompat.wrap(drawable).mutate()
        DrawableCompat.setTint(wrapDrawable, tint)
        return wrapDrawable
    }


}
