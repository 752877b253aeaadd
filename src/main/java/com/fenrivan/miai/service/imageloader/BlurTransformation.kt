/*
 * A Glide transformation. It copies the pixels, blurs each row into across, then blurs each column
 * of across back into pixels, and writes the result into a pooled ARGB_8888 bitmap of the source
 * size; outWidth and outHeight are not used. The cache key, equals and hashCode all depend on
 * radius, so different radii are cached apart.
 */
package com.fenrivan.miai.service.imageloader

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * loadWithBlur's blur: a box blur, `radius` pixels each side, run across then down.
 */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val pixels = IntArray(w * h)
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h)
        val across = IntArray(w * h)
        // Horizontal pass: lines of length w, pixels 1 apart, rows w apart.
        blur(pixels, across, w, h, 1, w)
        // Vertical pass: lines of length h, pixels w apart, columns 1 apart; the result lands back
        // in pixels.
        blur(across, pixels, h, w, w, 1)
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /** Averages each of `lines` lines of `len` pixels (`step` apart, lines `lineStep` apart) over the window. */
    private fun blur(src: IntArray, dst: IntArray, len: Int, lines: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges, so fewer pixels are averaged there. With
                // radius 2 at i = 0 it covers j = 0..2, so n is 3 instead of 5.
                for (j in maxOf(0, i - radius)..minOf(len - 1, i + radius)) {
                    val c = src[base + j * step]
                    // ushr reads alpha without sign extension, since alpha sits in the sign bit.
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF; n++
                }
                // Integer division rounds each channel average down.
                dst[base + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = radius + 31
}
