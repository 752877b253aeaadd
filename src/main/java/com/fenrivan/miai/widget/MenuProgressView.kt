/*
 * Draws a horizontal rounded track with a shorter rounded bar that slides along it. The bar's
 * width is a proportion of the measured width. setProportion sets that width, and onDraw
 * recomputes it while it is still zero, which covers a proportion given before measurement.
 * setProgress moves the bar and redraws the view, whereas setProportion only stores its value,
 * which appears on the next draw.
 */
package com.fenrivan.miai.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

/**
 *@description :  横向进度bar
 */
class MenuProgressView : View {
    private var mLineWidth = 0f
    private var mProportion = 0f
    var mColorBg = Color.parseColor("#FFCCCCCC")
        set(value) {
            field = value
            mBgPaint.color = field
        }

    var mColorLine = Color.parseColor("#FF666666")
        set(value) {
            field = value
            mLinePaint?.color = field
        }

    private var mProgress = 0f

    private var mBgPaint: Paint = Paint()


    private var mLinePaint: Paint? = null


    constructor(context: Context) : super(context) {
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mColorBg
        mLinePaint = Paint()
        mLinePaint!!.isAntiAlias = true
        mLinePaint!!.color = mColorLine
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mColorBg
        mLinePaint = Paint()
        mLinePaint!!.isAntiAlias = true
        mLinePaint!!.color = mColorLine
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mColorBg
        mLinePaint = Paint()
        mLinePaint!!.isAntiAlias = true
        mLinePaint!!.color = mColorLine
    }

    fun setProportion(proportion: Float) {
        mProportion = proportion
        // With a measured width of 300 and a proportion of 0.2, the bar is 60px wide.
        mLineWidth = measuredWidth * proportion
    }

    fun setProgress(progress:Float){
        mProgress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mLineWidth == 0f) {
            mLineWidth = measuredWidth * mProportion
        }
        drawBg(canvas)
        drawLine(canvas)
    }

    fun drawBg(canvas:Canvas?){

        val rect = RectF(0f, 0f, width.toFloat(),height.toFloat())
        // Both corner radii are a fixed 40dp, whatever the height of the view.
        canvas?.drawRoundRect(rect, SizeUtils.dp2px(40f).toFloat(), SizeUtils.dp2px(40f).toFloat(),mBgPaint)
    }

    fun drawLine(canvas: Canvas?){

        // Progress maps 0..1 onto the free space: with width 300, a 60px bar and progress 0.5,
        // left is 120 and right is 180, and progress 1 puts the right edge at 300.
        val left = (width-mLineWidth)*mProgress
        val rect = RectF(left,0f,mLineWidth+left, height.toFloat())
        canvas?.drawRoundRect(rect, SizeUtils.dp2px(40f).toFloat(), SizeUtils.dp2px(40f).toFloat(),mLinePaint)

    }

}
