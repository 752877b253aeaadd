/*
 * Draws a filled circle of mColor in the center of the view. When the view is selected, it also
 * draws a ring around the circle, separated from it by a gap. The two- and three-argument
 * constructors read the stroke width, gap and color from XML through init, while the one-argument
 * constructor keeps the dp defaults. onSizeChanged stores the size that onDraw needs, and nothing
 * is drawn until that size is non-zero.
 */
package com.fenrivan.miai.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R

class ColorView : View {

    var mWidth = 0
    var mHeight = 0

    var mStrokeWidth = SizeUtils.dp2px(2f).toFloat()
    var mStrokePadding = SizeUtils.dp2px(2f).toFloat()

    /**
     * Setting the color repaints the view at once, so callers need not invalidate it themselves.
     */
    var mColor :Int = 0
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(context: Context?, attrs: AttributeSet?){
        // Values are read at indexes 2, 1 and 0 of this styleable, and any attribute that is
        // absent keeps the current default.
        val array: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.PasswordEditText)
        mStrokeWidth = array?.getDimension(2, mStrokeWidth) ?: mStrokeWidth
        mStrokePadding = array?.getDimension(1, mStrokePadding) ?: mStrokePadding
        mColor = array?.getColor(0, mColor) ?: mColor
        array?.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mWidth == 0 || mHeight == 0) {
            return
        }

        val min = kotlin.math.min(mWidth, mHeight)
        // With a 4px stroke, a 4px gap, no padding, width 101 and height 120, min is the width, so
        // (101-0-0)/2 is integer 50, the fill radius is 50-4-4 = 42, and the ring radius is 46.
        val fillRadius = if (min == mWidth) (min - paddingStart - paddingEnd) / 2 - mStrokeWidth - mStrokePadding
        else (min - paddingTop - paddingBottom) / 2 - mStrokeWidth - mStrokePadding
        val strokeRadius = fillRadius + mStrokePadding

        val paint = Paint().apply { color = mColor }
        if (isSelected) {
            // 先画外圈
            paint.style = Paint.Style.STROKE
            // A stroke is centered on its radius, so in that example the ring reaches 46+2 = 48
            // and stays within the half-width of 50.
            paint.strokeWidth = mStrokeWidth
            canvas?.drawCircle(mWidth/2f,mHeight/2f,strokeRadius,paint)
            // 填充内圈
            paint.style = Paint.Style.FILL
            canvas?.drawCircle(mWidth/2f,mHeight/2f,fillRadius,paint)
        } else {
            // 填充内圈
            paint.style = Paint.Style.FILL
            canvas?.drawCircle(mWidth/2f,mHeight/2f,fillRadius,paint)
        }

    }
}
