/*
 * Draws a circular progress ring: a full background circle, plus a foreground arc whose sweep
 * follows the current progress and starts at 12 o'clock. Progress is set directly through
 * setProgress, or animated by startAnim. startAnim drives setProgress from a ValueAnimator and
 * passes its start, end and cancel events to an optional OnAnimListener. The color and width
 * setters update the two paints and redraw the view.
 */
package com.fenrivan.miai.widget.progress

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class CircleProgressBar : View {

    private var mColor = Color.BLACK
    private var mStrokeWidth: Float = 2.0f

    private var mBackgrouColor: Int = Color.GRAY
    private var mBackgrouStrokeWidth: Float = 2.0f

    /**
     * Progress paint. Its color and stroke width keep the Paint defaults until setColor and
     * setStorkeWidth are called, while mStrokeWidth already starts at 2.
     */
    private var mPaint: Paint? = Paint()
    private var mBackgroupPaint: Paint? = null

    /**
     * Fraction of the ring that is drawn, where 1.0 is full. Starting at 1.0 makes the first
     * startAnim begin from 0.
     */
    private var mCurrentProgress: Float = 1.0f

    private var mOnAnimListener: OnAnimListener? = null

    private var mIsClockwise: Boolean = true

    constructor(context: Context) : super(context) {
        mPaint?.style = Paint.Style.STROKE
        mPaint?.isAntiAlias = true
        mPaint?.strokeCap = Paint.Cap.ROUND

        mBackgroupPaint = Paint()
        mBackgroupPaint?.color = mBackgrouColor
        mBackgroupPaint?.style = Paint.Style.STROKE
        mBackgroupPaint?.isAntiAlias = true
        mBackgroupPaint?.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPaint?.style = Paint.Style.STROKE
        mPaint?.isAntiAlias = true
        mPaint?.strokeCap = Paint.Cap.ROUND

        mBackgroupPaint = Paint()
        mBackgroupPaint?.color = mBackgrouColor
        mBackgroupPaint?.style = Paint.Style.STROKE
        mBackgroupPaint?.isAntiAlias = true
        mBackgroupPaint?.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mPaint?.style = Paint.Style.STROKE
        mPaint?.isAntiAlias = true
        mPaint?.strokeCap = Paint.Cap.ROUND

        mBackgroupPaint = Paint()
        mBackgroupPaint?.color = mBackgrouColor
        mBackgroupPaint?.style = Paint.Style.STROKE
        mBackgroupPaint?.isAntiAlias = true
        mBackgroupPaint?.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Adds no sizing of its own, so the ring fills whatever bounds the layout gives. A non-square
     * view draws an oval.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawProgressBg(canvas)
        drawProgress(canvas)
    }

    /**
     * Both rings use the same bounds, inset by half of mStrokeWidth rather than the background
     * width, so the progress stroke stays inside the view edges.
     */
    private fun drawProgressBg(canvas: Canvas?) {
        // 绘制背景的圆环
        val backgroudRectF = RectF(0.0f + (mStrokeWidth / 2.0f),
            0.0f + (mStrokeWidth / 2.0f),
            width - (mStrokeWidth / 2.0f),
            height - (mStrokeWidth / 2.0f)
        )
        canvas?.drawArc(backgroudRectF, 0.0f, 360.0f, false, mBackgroupPaint)
    }

    private fun drawProgress(canvas: Canvas?) {
        // 绘制进度
        val mRectF = RectF(0.0f + (mStrokeWidth / 2.0f),
            0.0f + (mStrokeWidth / 2.0f),
            width - (mStrokeWidth / 2.0f),
            height - (mStrokeWidth / 2.0f)
        )

        // Sweep in degrees. A progress of 0.25 gives 90, running from 12 to 3 o'clock when
        // clockwise. The negative sweep runs the other way.
        val progressAngle = 360 * mCurrentProgress
        if (mIsClockwise) {
            canvas?.drawArc(mRectF, -90.0f, progressAngle, false, mPaint)
        } else {
            canvas?.drawArc(mRectF, -90.0f, -progressAngle, false, mPaint)
        }
    }

    private var mAnim: ValueAnimator? = null

    fun setProgress(progress: Float) {
        mCurrentProgress = progress
        invalidate()
    }

    fun startAnim(duration: Long, interpolator: TimeInterpolator = LinearInterpolator()) {
        // Cancelling the old animator fires its cancel and end callbacks, so the listener gets
        // those before the new start.
        if (mAnim != null && mAnim!!.isRunning) {
            mAnim?.cancel()
        }
        // A full ring restarts from empty. Any other value continues from where it is, so the
        // duration covers only the remaining range.
        if (mCurrentProgress == 1.0f) {
            mCurrentProgress = 0.0f
        }
        mAnim = ValueAnimator.ofFloat(mCurrentProgress, 1.0f)
        mAnim?.duration = duration
        mAnim?.interpolator = interpolator
        mAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
               // Each frame writes the animated value into mCurrentProgress and invalidates, so
               // the next onDraw uses it.
               var value = animation?.animatedValue as Float
                setProgress(value)
            }
        })
        mAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                if (mOnAnimListener != null) {
                    mOnAnimListener!!.onAnimationEnd()
                }
            }

            // Animator.cancel() is followed by onAnimationEnd, so a cancelled run reports both
            // cancel and end to the listener.
            override fun onAnimationCancel(animation: Animator?) {
                if (mOnAnimListener != null) {
                    mOnAnimListener!!.onAnimationCancel()
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                if (mOnAnimListener != null) {
                    mOnAnimListener!!.onAnimationStart()
                }
            }

        })
        mAnim?.start()
    }

    fun stopAnim() {
        mAnim?.cancel()
    }

    fun setColor(color: Int) {
        mColor = color
        mPaint?.color = mColor
        invalidate()
    }

    /**
     * This width also sets the inset used for both rings in onDraw.
     */
    fun setStorkeWidth(storkeWidth: Float) {
        mStrokeWidth = storkeWidth
        mPaint?.strokeWidth = mStrokeWidth
        invalidate()
    }

    fun setProgressBgColor(color: Int) {
        mBackgrouColor = color
        mBackgroupPaint?.color = mBackgrouColor
        invalidate()
    }

    /**
     * Only sets the background paint width. The ring bounds still follow mStrokeWidth.
     */
    fun setProgressBgStorkeWidth(storkeWidth: Float) {
        mBackgrouStrokeWidth = storkeWidth
        mBackgroupPaint?.strokeWidth = mBackgrouStrokeWidth
        invalidate()
    }

    /**
     * 进度是否是顺时针
     */
    fun setIsClockwise(isClockwise: Boolean) {
        this.mIsClockwise = isClockwise
        invalidate()
    }

    fun setOnAnimListener(listener: OnAnimListener) {
        mOnAnimListener = listener
    }

    interface OnAnimListener {
        fun onAnimationStart()

        fun onAnimationEnd()

        fun onAnimationCancel()
    }
}
