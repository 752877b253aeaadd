/*
 * Builds a ScaleTextView from builder fields, setting its left, top and right so that the touch
 * margin surrounds the requested position and width. The minimum size is a fixed 24dp square.
 */
package com.fenrivan.miai.widget.scale

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.SizeUtils

class ScaleTextViewBuilder(val context: Context, val parentView: ViewGroup) {
    var rotation: Float = 0.0f
    var x: Int = 0
    var y: Int = 0
    var width: Int = SizeUtils.dp2px(50f)
    var touchDistance = SizeUtils.dp2px(16f)
    var minWidth: Int = SizeUtils.dp2px(24f)
    var minHeight: Int = SizeUtils.dp2px(24f)
    fun build(): ScaleTextView {
        val scaleTextView = ScaleTextView(context)
        scaleTextView.parentView = parentView
        scaleTextView.rotation = rotation
        scaleTextView.touchDistance = touchDistance
        // Left and top move back by touchDistance, and right adds the width plus touchDistance on
        // both sides. For example, x=0, width=100 and touchDistance=32 give left -32 and right
        // 132.
        scaleTextView.left = x - touchDistance
        scaleTextView.top = y - touchDistance
        scaleTextView.right = scaleTextView.left + width + touchDistance + touchDistance
        scaleTextView.rotation = rotation
        computeMinSize()
        scaleTextView.minViewWidth = minWidth
        scaleTextView.minViewHeight = minHeight
        return scaleTextView
    }

    /**
     * This ignores the content size and resets both minimums to 24dp, which overwrites any values
     * set on the builder.
     */
    private fun computeMinSize() {
        minWidth = SizeUtils.dp2px(24f)
        minHeight = minWidth
    }

    companion object {
        fun generate(
            context: Context,
            parentView: ViewGroup,
            body: ScaleTextViewBuilder.() -> ScaleImageView
        ): ScaleImageView {
            // Returns whatever the caller's lambda returns when run with this fresh builder as its
            // receiver.
            val builderFactory = ScaleTextViewBuilder(context, parentView)
            return body.invoke(builderFactory)
        }
    }
}
