/*
 * Launches the Matisse picker, the UCrop cropper and the system camera for an Activity or
 * Fragment, and converts between files and URIs. Each launcher only starts another screen, and its
 * result comes back through the caller's onActivityResult under REQUEST_CODE_CHOOSE_IMG,
 * REQUEST_CODE_CROP_IMG or REQUEST_CODE_CAMERA from Constants. toCamera stores the capture URI and
 * file path in fields of this singleton object, so every caller shares them. getFileForCamera
 * should therefore be read after the camera result arrives, since a later toCamera call replaces
 * the values.
 */
package com.fenrivan.carinsurancebusiness.utils.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.image.ImageUtil
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

/**
 * Desc：选择图片、拍照、裁剪工具类
 */
object ImageChooseUtils {

    /**
     * Media type codes used by both chooseImage overloads: 1 is images, 2 is video and 3 is both;
     * any other value falls back to images when the MIME set is picked.
     */
    val TYPE_IMG = 1
    val TYPE_VIDEO = 2
    val TYPE_ALL = 3

    /**
     * 图片选择(手机相册，拍照)
     * Activity
     * 单选或多选
     */
    fun chooseImage(
        activity: Activity,
        maxCount: Int,
        withCapture: Boolean = true,
        type: Int = TYPE_IMG
    ) {
        Matisse.from(activity)
            .choose(
                if (type == TYPE_IMG) MimeType.ofImage()
                else if (type == TYPE_VIDEO) MimeType.ofVideo()
                else if (type == TYPE_ALL) MimeType.ofAll()
                else MimeType.ofImage()
            )
            .apply {
                // For TYPE_ALL, maxSelectablePerMediaType(maxCount, 1) allows up to maxCount
                // images but at most one video; a type code outside 1 to 3 sets no selection limit
                // in this block.
                if (type == TYPE_IMG) {
                    this.maxSelectable(maxCount)
                } else if (type == TYPE_VIDEO) {
                    this.maxSelectable(maxCount)
                } else if (type == TYPE_ALL) {
                    this.maxSelectablePerMediaType(maxCount, 1)
                }
            }
            .countable(true)
            .thumbnailScale(0.85f)
            .capture(withCapture)
            .captureStrategy(CaptureStrategy(true, "com.fenrivan.miai.fileProvider"))
            .imageEngine(MyGlideEngine())
            .captureStrategy(CaptureStrategy(true, "com.fenrivan.miai.fileProvider"))
            .theme(R.style.Matisse_Zhihu)
            .forResult(Constants.REQUEST_CODE_CHOOSE_IMG)
    }

    fun chooseImage(
        fragment: Fragment,
        maxCount: Int,
        withCapture: Boolean = true,
        type: Int = TYPE_IMG
    ) {
        // Unlike the Activity overload, this one applies maxSelectable(maxCount) for every type,
        // including TYPE_ALL, so images and videos share a single limit.
        Matisse.from(fragment)
            .choose(
                if (type == TYPE_IMG) MimeType.ofImage()
                else if (type == TYPE_VIDEO) MimeType.ofVideo()
                else if (type == TYPE_ALL) MimeType.ofAll()
                else MimeType.ofImage()
            )
            .countable(true)
            .maxSelectable(maxCount)
            .thumbnailScale(0.85f)
            .imageEngine(MyGlideEngine())
            .capture(withCapture)
            .captureStrategy(CaptureStrategy(true, "com.fenrivan.miai.fileProvider"))
            .imageEngine(MyGlideEngine())
            .captureStrategy(CaptureStrategy(true, "com.fenrivan.miai.fileProvider"))
            .theme(R.style.Matisse_Zhihu)
            .forResult(Constants.REQUEST_CODE_CHOOSE_IMG)
    }


    /**
     * 图片裁剪
     *
     * @param activity         目标Activity
     * @param sourceFilePath   需要裁剪的图片文件路径
     * @param xRatio           裁剪框比例(x)，与y均为-1则可以任意比例裁剪
     * @param yRatio           裁剪框比例(y)，与x均为-1则可以任意比例裁剪
     */
    fun cropImage(
        activity: Activity,
        sourceFilePath: String,
        xRatio: Float,
        yRatio: Float
    ) {
        LogUtils.d("x $xRatio y $yRatio")
        val sourceUri = Uri.fromFile(File(sourceFilePath))
        // The destination file is created first. If that fails, no crop starts and the caller gets
        // no result. The crop writes into that same file.
        val destFile = File("${Constants.FILE_CACHE_IMG_PATH}${TimeUtils.getNowMills()}.jpg")
        if (FileUtils.createOrExistsFile(destFile)) {
            val uCrop = UCrop.of(
                sourceUri,
                Uri.fromFile(destFile)
            )
            val uCropOptions = UCrop.Options()
            // Free-style cropping is enabled only when both ratios are exactly -1f; any other
            // pair, such as 1f and 1f, fixes the crop box to that shape (a square in that case).
            if (xRatio == -1f && yRatio == -1f) {
                uCropOptions.setFreeStyleCropEnabled(true)
            } else {
                uCropOptions.withAspectRatio(xRatio, yRatio)
            }
            uCrop.withOptions(uCropOptions)
            uCrop.start(activity, Constants.REQUEST_CODE_CROP_IMG)
        }
    }

    /**
     * This overload always fixes the aspect ratio, so -1/-1 does not enable free-style cropping.
     * Output goes to ImageUtil.getCacleImgFilePath().
     */
    fun cropImage(
        context: Context,
        fragment: Fragment,
        sourceFilePath: String,
        xRatio: Float,
        yRatio: Float
    ) {
        // Both the source and the destination go through file2Uri, so on API 24 and above UCrop
        // receives FileProvider content URIs, and the result is delivered to the fragment.
        UCrop.of(file2Uri(context, File(sourceFilePath)), file2Uri(context, File(ImageUtil.getCacleImgFilePath())))
            .withAspectRatio(xRatio, yRatio)
            .start(context, fragment, Constants.REQUEST_CODE_CROP_IMG)
    }

    fun file2Uri(context: Context, file: File): Uri {
        val mImageCaptureUri: Uri = if (Build.VERSION.SDK_INT >= 24/*Build.VERSION_CODES.N*/) {
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        return mImageCaptureUri
    }

    /**
     * uri转文件
     */
    fun uri2File(context: Context, uri: Uri): File? {
        // Only file and content schemes are resolved; any other scheme returns null.
        var img_path: String? = null
        if ("file" == uri.scheme) {
            var encodedPath: String? = uri.encodedPath
            if (encodedPath != null) {
                encodedPath = Uri.decode(encodedPath)
                val cr = context.contentResolver
                val buff = StringBuffer()
                // Builds the selection "(_data=?)" and binds the decoded path as its argument, so
                // MediaStore rows whose DATA column equals the file path are matched.
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                    .append("?").append(")")
                val cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                    buff.toString(),
                    arrayOf(encodedPath),
                    null
                )
                var index = 0
                var dataIdx = 0
                try {
                    cur.moveToFirst()
                    // Each matching row overwrites index and encodedPath, so the last row wins. If
                    // no row matches, encodedPath keeps the decoded input path and index stays 0.
                    while (!cur.isAfterLast) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                        dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        encodedPath = cur.getString(dataIdx)
                        cur.moveToNext()
                    }
                } finally {
                    cur.close()
                }
                if (index != 0) {
                    val u = Uri.parse("content://media/external/images/media/$index")
                    println("temp uri is :" + u)
                }
            }
            if (encodedPath != null) {
                return File(encodedPath)
            }
        } else if ("content" == uri.scheme) {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver
                .query(uri, proj, null, null, null)!!
            try {
                // Only the first row's DATA value is read. An empty cursor leaves img_path null,
                // so the method returns null.
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    img_path = cursor.getString(columnIndex)
                }
            } finally {
                cursor.close()
            }
            return img_path?.let { File(it) }
        }
        return null
    }

    //打开本地相机拍照
    var mCameraUri: Uri? = null
    /**
     * Set by getOutputMediaFileUri and read through getFileForCamera; it stays null until a camera
     * path has been built.
     */
    var mCameraFilePath: String? = null

    /**
     * The URI is passed as EXTRA_OUTPUT, so the camera writes the full-size photo to that file
     * rather than returning a thumbnail. The write grant lets the camera app open the FileProvider
     * URI.
     */
    fun toCamera(activity: Activity) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        mCameraUri = getOutputMediaFileUri(activity)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_CAMERA)
    }

    fun getFileForCamera(): String? {
        return mCameraFilePath
    }

    /**
     * Every call targets the same file, <external storage>/Pictures/temp.jpg, so each capture
     * overwrites the previous one. It returns null only when the storage directory is missing and
     * cannot be created.
     */
    fun getOutputMediaFileUri(context: Context): Uri? {
        var fileName: File? = null
        try {
            val storeDir = File(Environment.getExternalStorageDirectory().absolutePath)
            if (!storeDir.exists()) {
                if (!storeDir.mkdirs()) {
                    return null
                }
            }
            fileName = File(storeDir.path + File.separator + "Pictures/temp.jpg")
            // The path is recorded before the URI is built, so getFileForCamera names the same
            // file the camera writes to.
            mCameraFilePath = fileName.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val mImageCaptureUri: Uri
        mImageCaptureUri = if (Build.VERSION.SDK_INT >= 24/*Build.VERSION_CODES.N*/) {
            // This uses the authority packageName + ".provider", a different name from the one in
            // file2Uri. getUriForFile throws IllegalArgumentException if no provider for that
            // authority covers the file.
            FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                fileName!!
            )
        } else {
            Uri.fromFile(fileName)
        }
        return mImageCaptureUri
    }
}
