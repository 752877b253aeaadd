/*
 * Small Android helpers: copying text to the clipboard, choosing a cache directory path from the
 * external storage state, opening the dialer for a number and drawing a view into a bitmap.
 */
package com.fenrivan.miai.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.view.View

/**
 * 复制到剪切板
 */
fun copyText(context: Context, text: String) {
    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The same text serves as both the clip label and its content.
    cmb.setPrimaryClip(ClipData.newPlainText(text, text))
}

fun compressImage() {

}


/**
 * 获取缓存文件目录
 */
fun getDiskCacheDir(mContext: Context): String {
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        mContext.externalCacheDir!!.path
    } else {
        mContext.cacheDir.path
    }
}

/**
 * 拨打电话
 */
fun toCall(phone: String, context: Context?) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    // ACTION_DIAL only opens the dialer with the number filled in; a null context starts nothing.
    context?.startActivity(intent)

}

fun view2Bitmap(view: View): Bitmap {
    // The view must already be laid out, because createBitmap throws IllegalArgumentException when
    // the width or height is 0.
    val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val cv = Canvas(b)
    view.draw(cv)
    return b
}

/**
 * 存入缓存, 获取你应用的缓存路径
 */
fun getDiskCachePath(context: Context): String {
    // If external storage is mounted or not removable but externalCacheDir is null, this falls
    // back to the internal cacheDir.
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
        (context.externalCacheDir ?: context.cacheDir).path
    } else {
        context.cacheDir.path
    }
}
