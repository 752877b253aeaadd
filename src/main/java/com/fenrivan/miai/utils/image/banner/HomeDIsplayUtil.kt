/*
 * Banner image loader that passes the nullable path to MyImageLoader unchanged, with ic_default_2
 * for both drawable arguments.
 */
package com.fenrivan.miai.utils.image.banner

import android.content.Context
import android.widget.ImageView

import com.fenrivan.miai.R
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.youth.banner.loader.ImageLoader

class HomeDIsplayUtil : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        MyImageLoader.load(context, path, imageView, R.drawable.ic_default_2, R.drawable.ic_default_2)
    }
}
