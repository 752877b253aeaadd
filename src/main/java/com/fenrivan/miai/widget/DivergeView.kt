/*
 * Keeps a list of hearts with their start times. Each onDraw removes the hearts older than
 * DURATION, places the rest by the elapsed fraction t, and requests another frame while any
 * remain, so redrawing stops once the last heart fades.
 */
package com.fenrivan.miai.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import java.util.Random

/**
 * Like hearts: each addLoveIcon floats one image up from (startX, bottom) with a random sideways
 * drift, fading out over about two seconds.
 */
class DivergeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Horizontal centre of each heart's path, in view pixels.
     */
    var startX: Int = 0

    private class Heart(val icon: Drawable, val drift: Int, val start: Long)

    private val mHearts = mutableListOf<Heart>()
    private val mRandom = Random()

    fun addLoveIcon(resId: Int) {
        /**
         * mutate gives this heart its own drawable state, so its alpha changes do not affect other
         * drawables loaded from the same resource.
         */
        val icon = ContextCompat.getDrawable(context, resId)?.mutate() ?: return
        /**
         * nextInt(121) returns 0..120, so the drift ranges from -60 to 60 pixels.
         */
        mHearts.add(Heart(icon, mRandom.nextInt(121) - 60, System.currentTimeMillis()))
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.currentTimeMillis()
        mHearts.removeAll { now - it.start > DURATION }
        for (heart in mHearts) {
            val t = (now - heart.start).toFloat() / DURATION
            // The heart is drawn as a square of its intrinsic width, at least 1 pixel.
            val size = heart.icon.intrinsicWidth.coerceAtLeast(1)
            val x = (startX + heart.drift * t).toInt() - size / 2
            // y moves from height - size at t = 0 to 0 at t = 1. At t = 0.5 the alpha below is 127
            // and the heart is halfway up.
            val y = ((height - size) * (1 - t)).toInt()
            heart.icon.setBounds(x, y, x + size, y + size)
            heart.icon.alpha = (255 * (1 - t)).toInt()
            heart.icon.draw(canvas)
        }
        if (mHearts.isNotEmpty()) postInvalidateOnAnimation()
    }

    companion object {
        const val DURATION = 2000L
    }
}
