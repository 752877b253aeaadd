package com.fenrivan.miai.widget.particle

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * The view SmashAnimator draws its particles on: each frame it draws every animator made by with().
 */
class ParticleSmasher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val mAnimators = ArrayList<SmashAnimator>()

    fun with(): SmashAnimator = SmashAnimator(this).also { mAnimators.add(it) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mAnimators.forEach { it.draw(canvas) }
    }
}
