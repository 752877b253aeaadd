/*
 * Banner image loader that converts any path to a string and loads it through MyImageLoader,
 * passing ic_default for both drawable arguments.
 */
package com.fenrivan.miai.utils.image.banner

import android.content.Context
import android.widget.ImageView

import com.fenrivan.miai.R
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.youth.banner.loader.ImageLoader

class DisplayUtil : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        MyImageLoader.load(context, path.toString(), imageView, R.drawable.ic_default, R.drawable.ic_default)
    }
}
