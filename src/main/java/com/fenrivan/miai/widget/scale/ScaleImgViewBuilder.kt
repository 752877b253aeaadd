/*
 * Collects position, size, rotation and touch margin for a ScaleImageView and applies them in
 * build(). build() widens the view's bounds by the touch margin on every side and derives a
 * minimum size that keeps the image's aspect ratio. generate() creates a builder and runs a caller
 * lambda with it as receiver, and the lambda sets the fields and returns the view, for example by
 * calling build().
 */
package com.fenrivan.miai.widget.scale

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.SizeUtils

class ScaleImgViewBuilder(val context: Context, val parentView: ViewGroup) {
    var rotation: Float = 0.0f
    var x: Int = 0
    var y: Int = 0
    var width: Int = SizeUtils.dp2px(50f)
    var height: Int = SizeUtils.dp2px(50f)
    var touchDistance = SizeUtils.dp2px(16f)
    var minWidth: Int = SizeUtils.dp2px(24f)
    var minHeight: Int = SizeUtils.dp2px(24f)
    fun build(): ScaleImageView {
        val scaleImageView = ScaleImageView(context)
        scaleImageView.parentView = parentView
        scaleImageView.rotation = rotation
        scaleImageView.touchDistance = touchDistance
        // x and y mark the image's top-left corner, and the view extends touchDistance beyond it
        // on each side. For example, x=100, width=200 and touchDistance=32 give left 68 and right
        // 68+200+64=332.
        scaleImageView.left = x - touchDistance
        scaleImageView.top = y - touchDistance
        scaleImageView.right = scaleImageView.left + width + touchDistance + touchDistance
        scaleImageView.bottom = scaleImageView.top + height + touchDistance + touchDistance
        scaleImageView.rotation = rotation
        // This call overwrites minWidth and minHeight, so any values set on the builder for them
        // are discarded.
        computeMinSize(width, height)
        scaleImageView.minViewWith = minWidth
        scaleImageView.minViewHeight = minHeight
        // The ratio of width to height, so a 200x100 image gives 2.0.
        scaleImageView.sizeScale = width.toFloat() / height.toFloat()
        return scaleImageView
    }

    /**
     * The shorter side gets the 24dp minimum and the longer side is scaled by the same factor.
     * Width 100, height 50 and a 48px minimum give minHeight 48 and minWidth 100/(50/48)=96. Equal
     * sides take the else branch.
     */
    private fun computeMinSize(imgWith: Int, imgHeight: Int) {
        val minSize = SizeUtils.dp2px(24f)
        if (imgWith > imgHeight) {
            minHeight = minSize
            minWidth = (imgWith / (imgHeight.toFloat() / minHeight.toFloat())).toInt()
        } else {
            minWidth = minSize
            minHeight = (imgHeight / (imgWith.toFloat() / minWidth.toFloat())).toInt()
        }
    }

    companion object {
        fun generate(
            context: Context,
            parentView: ViewGroup,
            body: ScaleImgViewBuilder.() -> ScaleImageView
        ): ScaleImageView {
            val builderFactory = ScaleImgViewBuilder(context, parentView)
            return body.invoke(builderFactory)
        }
    }
}
