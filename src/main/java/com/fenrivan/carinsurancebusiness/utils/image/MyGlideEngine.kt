/*
 * Adapts Matisse's ImageEngine to the app's MyImageLoader by building Glide RequestOptions for
 * each call. Thumbnails are square (resize by resize), center-cropped and shown over the given
 * placeholder. Full images use resizeX by resizeY with fitCenter and high priority, and they have
 * no placeholder. The GIF methods build the same options as the static ones, and
 * supportAnimatedGif returns true.
 */
package com.fenrivan.carinsurancebusiness.utils.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.zhihu.matisse.engine.ImageEngine

class MyGlideEngine : ImageEngine {

    override fun loadThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // centerCrop fills the square cell and trims the overflow. For example, a 200x100 image
        // with resize 100 is scaled to 200x100, and its middle 100x100 is kept.
        val options = RequestOptions.placeholderOf(placeholder)
            .override(resize, resize)
            .centerCrop()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun loadGifThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        val options = RequestOptions.placeholderOf(placeholder)
            .override(resize, resize)
            .centerCrop()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun loadImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        // fitCenter keeps the whole image inside the box. For example, a 400x200 image in a
        // 100x100 box becomes 100x50.
        val options = RequestOptions.priorityOf(Priority.HIGH)
            .override(resizeX, resizeY)
            .fitCenter()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun loadGifImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        val options = RequestOptions.priorityOf(Priority.HIGH)
            .override(resizeX, resizeY)
            .fitCenter()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
