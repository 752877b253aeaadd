/*
 * Draws a three-stage progress bar as a custom View: a gray track of three line segments joined by
 * two rings, which is then retraced in the progress color as the run advances. The integer mStatus
 * selects what drawProgress paints. Each status has one ValueAnimator whose listener writes a
 * 0–100 progress value and invalidates. When that animator reaches its end, it sets the next
 * status and calls onStatusChange to start the next animator. The two rings loop until the caller
 * reports a result through a set…Request… method, which also picks a tick or a cross for that
 * ring. A cross ends the run in STATUS_NONE with a failure callback, and a full run ends in
 * STATUS_COMPLE with onComple; all paths are built lazily on the first draw.
 */
package com.fenrivan.miai.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.utils.LogUtils

class TUHUProgressBar : View {

    /**
     * Property initializers have already run when this body executes, so the paints take the
     * current bgColor, progressColor and progressHeight, and initAnimator then builds the
     * animators. The progress paint uses round caps, so a partly traced line ends in a rounded
     * tip; the track paint keeps the default cap.
     */
    constructor(context: Context) : super(context) {
        bgPaint.color = bgColor
        bgPaint.strokeWidth = progressHeight.toFloat()
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.STROKE

        progressPaint = Paint()
        progressPaint?.color = progressColor
        progressPaint?.strokeWidth = progressHeight.toFloat()
        progressPaint?.isAntiAlias = true
        progressPaint?.style = Paint.Style.STROKE
        progressPaint?.strokeCap = Paint.Cap.ROUND

        initAnimator()
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bgPaint.color = bgColor
        bgPaint.strokeWidth = progressHeight.toFloat()
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.STROKE

        progressPaint = Paint()
        progressPaint?.color = progressColor
        progressPaint?.strokeWidth = progressHeight.toFloat()
        progressPaint?.isAntiAlias = true
        progressPaint?.style = Paint.Style.STROKE
        progressPaint?.strokeCap = Paint.Cap.ROUND

        initAnimator()
    }

    /**
     * Same setup again; defStyleAttr is only passed on to View.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        bgPaint.color = bgColor
        bgPaint.strokeWidth = progressHeight.toFloat()
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.STROKE

        progressPaint = Paint()
        progressPaint?.color = progressColor
        progressPaint?.strokeWidth = progressHeight.toFloat()
        progressPaint?.isAntiAlias = true
        progressPaint?.style = Paint.Style.STROKE
        progressPaint?.strokeCap = Paint.Cap.ROUND

        initAnimator()
    }


    /**
     * Ring diameter in pixels, read on the first draw where it also fixes the layout: each segment
     * is (width - 2 * circleWidth) / 3 in integer pixels.
     */
    var circleWidth = SizeUtils.dp2px(20f)//圆的直径
    /**
     * Computed once from the initial circleWidth by integer division (60 px gives 20), so
     * assigning circleWidth later does not update it.
     */
    var circleContentWidth = circleWidth / 3//里面圆的直径
    var bgColor = 0xffD0D0D0.toInt()//进度条的背景颜色
    /**
     * Stroke width for both paints, applied only in the constructors; colors likewise.
     */
    var progressHeight = SizeUtils.dp2px(2f)//进度条的高度
    var progressColor = 0xffFF0000.toInt()//进度条颜色
    /**
     * These durations are copied into the animators by initAnimator during construction. With the
     * defaults, a run in which each result arrives before its ring ends its first lap takes
     * 200+600+400+200+600+400+200 = 2600 ms.
     */
    var subsectionProgressTime: Long = 200//每一段时间不是其他动画时间
    var circleTime: Long = 600//圆圈动画时间
    var circleContentTime: Long = 400//中间图动画时间
    var mCompleTime: Long = 200//完成后存在过动画时间
    var bgPaint = Paint()
    /**
     * Nullable only by declaration; every constructor assigns it before any draw.
     */
    var progressPaint: Paint? = null
    /**
     * Holds the whole gray track with closed circles; its null value also signals that drawBg has
     * not built the geometry yet.
     */
    var mBgPath: Path? = null
    /**
     * Ring arcs traced during the circle stages, each starting at the ring's leftmost point.
     */
    var mCirclePath1: Path? = null
    var mCirclePath2: Path? = null
    /**
     * The True/False paths hold the tick and the cross; the plain content paths hold whichever one
     * the matching setter copied in, and only those are drawn.
     */
    var mCircleContentPath1: Path? = null
    var mCircleContentTruePath1: Path? = null
    var mCircleContentFalsePath1: Path? = null
    var mCircleContentPath2: Path? = null
    var mCircleContentTruePath2: Path? = null
    var mCircleContentFalsePath2: Path? = null
    /**
     * The three straight segments, left to right.
     */
    var mSubsectionPath1: Path? = null
    var mSubsectionPath2: Path? = null
    var mSubsectionPath3: Path? = null
    /**
     * Shared by every partial trace; setPath rebinds it on each draw.
     */
    private val mMeasure = PathMeasure()
    /**
     * All seven run 0f to 1f; only the two ring animators loop.
     */
    var mAnimatorProgress1: ValueAnimator? = null
    var mAnimatorProgress2: ValueAnimator? = null
    var mAnimatorProgress3: ValueAnimator? = null
    var mAnimatorProgressCircle1: ValueAnimator? = null
    var mAnimatorProgressCircle2: ValueAnimator? = null
    var mAnimatorProgressCircleContent1: ValueAnimator? = null
    var mAnimatorProgressCircleContent2: ValueAnimator? = null
    /**
     * Progress values 0–100, written by the animator listeners and read by drawProgress.
     */
    var mCircleContentProgress1: Int = 0
    var mCircleContentProgress2: Int = 0
    var mCircleProgress1: Int = 0
    var mCircleProgress2: Int = 0
    var mFirstProgress: Int = 0
    var mSecondProgress: Int = 0
    var mThirdlyProgress: Int = 0
    /**
     * Starts as STATUS_FIRST, so before start() the first branch runs with progress 0 and draws an
     * empty segment.
     */
    var mStatus: Int = STATUS_FIRST//状态

    /**
     * Statuses are only compared for equality, so the numbers need no order. The normal sequence
     * is FIRST, CILCLE1, CILCLE_CONTENT1, SECOND, CILCLE2, CILCLE_CONTENT2, THIRDLY, COMPLE, and
     * NONE follows a cross or reset().
     */
    companion object {
        val STATUS_NONE = -1//无状态
        val STATUS_FIRST = 0//first状态
        val STATUS_CILCLE1 = 1//first成功后的圆
        val STATUS_CILCLE_CONTENT1 = 2//first成功后失败后的中间图标
        val STATUS_SECOND = 3//second状态
        val STATUS_CILCLE2 = 4//second成功后的圆
        val STATUS_CILCLE_CONTENT2 = 5//second成功后失败后的中间图标
        val STATUS_THIRDLY = 6//完成前最后的状态
        val STATUS_COMPLE = -2//完成状态
    }

    /**
     * Scale for every progress value: the drawn fraction is progress / 100.
     */
    val MAX_PROGRESS: Int = 100//百分比上限
    /**
     * The success flags choose tick or cross tracing and which status follows the mark; the Comple
     * flags are what the looping rings wait for.
     */
    var mIsFirstRequstSuccess = false
    var mFirstRequestComple = false//第一请求是否已经请求完成
    var mSecondRequestComple = false//第二请求是否已经请求完成
    var mIsSecondRequstSuccess = false
    var progressListener: OnProgressListener? = null

    /**
     * Called from inside animator update listeners after mStatus has already changed, on the
     * thread running the animators.
     */
    interface OnProgressListener {
        fun onFirstFailure()
        fun onSecondFailure()
        fun onComple()
    }

    /**
     * Track first, then progress on top, so the colored strokes cover the gray.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBg(canvas)
        drawProgress(canvas)
    }

    /**
     * Builds all geometry once, on the first draw, from the size at that moment; later size
     * changes do not rebuild it. Example: width 300, height 60 and circleWidth 60 give segments at
     * y = 30 spanning 0–60, 120–180 and 240–300, with ring centers at x = 90 and 210.
     */
    fun drawBg(canvas: Canvas) {
        if (mBgPath == null) {
            mBgPath = Path()
            mSubsectionPath1 = Path()
            mSubsectionPath2 = Path()
            mSubsectionPath3 = Path()
            mCirclePath1 = Path()
            mCirclePath2 = Path()
            mCircleContentPath1 = Path()
            mCircleContentPath2 = Path()
            mCircleContentTruePath1 = Path()
            mCircleContentFalsePath1 = Path()
            mCircleContentTruePath2 = Path()
            mCircleContentFalsePath2 = Path()

            val centerY = height.toFloat() / 2//进度条y中轴点
            // Integer division: with width 301 each segment is still 60, and the spare pixel lies
            // past the end of segment 3.
            val subsectionLength = (width - circleWidth * 2) / 3//分段长度
            var lastX = 0f//上一次的x

            mBgPath?.reset()

            //path1
            mSubsectionPath1?.moveTo(lastX, centerY)
            // mBgPath receives the same lines as the segment paths, so the completed state can
            // draw it in the progress color.
            mBgPath?.moveTo(lastX, centerY)
            mSubsectionPath1?.lineTo(lastX + subsectionLength, centerY)
            mBgPath?.lineTo(lastX + subsectionLength, centerY)
            lastX += subsectionLength
            val midX = lastX + circleWidth / 2f
            val appearance1 = RectF(
                lastX,
                height.toFloat() / 2 - circleWidth / 2f,
                lastX + circleWidth,
                height.toFloat() / 2 + circleWidth / 2f
            )//画圆的矩形
            // Android angles run clockwise from the positive x axis, so 180° is the leftmost
            // point, where segment 1 ends, and the arc goes up over the top. The sweep stops 0.1°
            // short of a full turn, leaving one open contour.
            mCirclePath1?.addArc(appearance1, 180f, 359.9f)//矩形,起始角度,扫过角度
            // The track gets a closed circle around the same center.
            mBgPath?.addCircle(midX, height.toFloat() / 2, circleWidth / 2f, Path.Direction.CW)
            //中间图标
            val mCircleContentRadio = circleContentWidth / 2//里面圆的半径
            val mCircleContentOrigin =
                PointF(midX - mCircleContentRadio, height.toFloat() / 2 - mCircleContentRadio)//里面圆矩形参数
            var top = mCircleContentOrigin
            // Tick, in that example: from the middle of the left edge (80,30) to the middle of the
            // bottom edge (90,40), then to the top-right corner (100,20). It is a single contour,
            // so one PathMeasure pass traces it.
            var middle =
                PointF(
                    top.x,
                    top.y + mCircleContentRadio
                )//中间点 1
            var left =
                PointF(
                    top.x + mCircleContentRadio,
                    top.y + circleContentWidth
                )
            var right =
                PointF(
                    top.x + circleContentWidth,
                    top.y
                )
            mCircleContentTruePath1?.moveTo(middle.x, middle.y)
            mCircleContentTruePath1?.lineTo(left.x, left.y)
            mCircleContentTruePath1?.lineTo(right.x, right.y)

            top = mCircleContentOrigin
            val topLeft = PointF(top.x, top.y)
            val bottomRight = PointF(top.x + circleContentWidth, top.y + circleContentWidth)
            val topRight = PointF(top.x + circleContentWidth, top.y)
            val bottomLeft = PointF(top.x, top.y + circleContentWidth)
            // Cross: two separate contours, top-left to bottom-right and then top-right to
            // bottom-left, which drawProgress traces one after the other.
            mCircleContentFalsePath1?.moveTo(topLeft.x, topLeft.y)
            mCircleContentFalsePath1?.lineTo(bottomRight.x, bottomRight.y)
            mCircleContentFalsePath1?.moveTo(topRight.x, topRight.y)
            mCircleContentFalsePath1?.lineTo(bottomLeft.x, bottomLeft.y)

            //第二段
            lastX += circleWidth
            // lastX was just advanced past ring 1's right edge, so segment 2 starts there.
            mSubsectionPath2?.moveTo(lastX, centerY)
            mBgPath?.moveTo(lastX, centerY)
            lastX += subsectionLength
            mSubsectionPath2?.lineTo(lastX, centerY)
            mBgPath?.lineTo(lastX, centerY)
            // lastX is now ring 2's center, so this box is built around the center; it matches
            // ring 1's box shape.
            lastX += circleWidth / 2f
            val appearance2 = RectF(
                lastX - circleWidth / 2f,
                centerY - circleWidth / 2f,
                lastX + circleWidth / 2f,
                centerY + circleWidth / 2f
            )//画圆的矩形

            // Same start angle as ring 1, so the trace begins where segment 2 ends.
            mCirclePath2?.addArc(
                appearance2,
                180f,
                359.9f
            )//矩形,起始角度,扫过角度

            mBgPath?.addCircle(
                lastX,
                centerY,
                circleWidth / 2f,
                Path.Direction.CW
            )

            //中间图标
            top = PointF(
                lastX - mCircleContentRadio,
                centerY - mCircleContentRadio
            )
            // Same tick and cross shapes as ring 1, offset to ring 2's center.
            middle =
                PointF(
                    top.x,
                    top.y + mCircleContentRadio
                )//中间点 1
            left =
                PointF(
                    top.x + mCircleContentRadio,
                    top.y + circleContentWidth
                )
            right =
                PointF(
                    top.x + circleContentWidth,
                    top.y
                )
            mCircleContentTruePath2?.moveTo(middle.x, middle.y)
            mCircleContentTruePath2?.lineTo(left.x, left.y)
            mCircleContentTruePath2?.lineTo(right.x, right.y)

            top = PointF(
                lastX - mCircleContentRadio,
                centerY - mCircleContentRadio
            )
            val topLeft2 = PointF(top.x, top.y)
            val bottomRight2 = PointF(top.x + circleContentWidth, top.y + circleContentWidth)
            val topRight2 = PointF(top.x + circleContentWidth, top.y)
            val bottomLeft2 = PointF(top.x, top.y + circleContentWidth)
            mCircleContentFalsePath2?.moveTo(topLeft2.x, topLeft2.y)
            mCircleContentFalsePath2?.lineTo(bottomRight2.x, bottomRight2.y)
            mCircleContentFalsePath2?.moveTo(topRight2.x, topRight2.y)
            mCircleContentFalsePath2?.lineTo(bottomLeft2.x, bottomLeft2.y)

            //第三段
            lastX += circleWidth / 2f
            // Segment 3 ends at 2 * circleWidth + 3 * segment, which equals the width only when
            // the division left no remainder.
            mSubsectionPath3?.moveTo(lastX, centerY)
            mBgPath?.moveTo(lastX, centerY)
            lastX += subsectionLength
            mSubsectionPath3?.lineTo(lastX, centerY)
            mBgPath?.lineTo(lastX, centerY)
        }
        // Drawn on every frame, including after a failure, so the gray track always stays visible.
        canvas.drawPath(mBgPath, bgPaint)
    }

    //进度
    fun drawProgress(canvas: Canvas) {
        // Each branch draws finished parts whole and the active part as a prefix. getSegment
        // copies the first length × progress/100 of the contour into a fresh dst, so progress 50
        // on a 60 px segment draws 0–30. STATUS_NONE draws nothing here, leaving only the track.
        if (mStatus == STATUS_NONE) {
        } else if (mStatus == STATUS_FIRST) {
            mMeasure.setPath(mSubsectionPath1, false)
            val dst = Path()
            mMeasure.getSegment(
                0f,
                (mMeasure?.length ?: 0f) * (mFirstProgress / MAX_PROGRESS.toFloat()),
                dst,
                true
            )
            canvas.drawPath(dst, progressPaint)
        } else if (mStatus == STATUS_CILCLE1) {//画第一个圆前的线和第一个圆
            canvas.drawPath(mSubsectionPath1, progressPaint)

            mMeasure.setPath(mCirclePath1, false)
            val dst = Path()
            mMeasure.getSegment(
                0f,
                (mMeasure?.length ?: 0f) * (mCircleProgress1 / MAX_PROGRESS.toFloat()),
                dst,
                true
            )
            canvas.drawPath(dst, progressPaint)
        } else if (mStatus == STATUS_CILCLE_CONTENT1) {//画first图标
            canvas.drawPath(mSubsectionPath1, progressPaint)
            canvas.drawPath(mCirclePath1, progressPaint)

            mMeasure.setPath(mCircleContentPath1, false)
            val dst = Path()
            // The tick is one contour traced across the full 0–100.
            if (mIsFirstRequstSuccess) {//first请求成功，对号 走法不一样
                mMeasure.getSegment(
                    0f,
                    (mMeasure?.length ?: 0f) * (mCircleContentProgress1 / MAX_PROGRESS.toFloat()),
                    dst,
                    true
                )
                canvas.drawPath(dst, progressPaint)
            } else {
                // Cross: from 0 to 50 the first diagonal is traced at progress/50. Above 50 it is
                // drawn whole, and nextContour moves to the second diagonal, traced at (progress −
                // 50)/50, so at 75 the second diagonal is half drawn.
                if (mCircleContentProgress1 > 50) {
                    mMeasure.getSegment(
                        0f,
                        mMeasure.length,
                        dst,
                        true
                    )
                    canvas.drawPath(dst, progressPaint)
                    mMeasure.nextContour()
                    // dst is not cleared after the first getSegment, and getSegment appends, so
                    // this draw holds the whole first diagonal plus the partial second.
                    mMeasure.getSegment(
                        0f,
                        (mMeasure?.length ?: 0f) * ((mCircleContentProgress1 - 50) / (MAX_PROGRESS / 2).toFloat()),
                        dst,
                        true
                    )
                    canvas.drawPath(dst, progressPaint)
                } else {
                    mMeasure.getSegment(
                        0f,
                        (mMeasure?.length
                            ?: 0f) * (mCircleContentProgress1 / (MAX_PROGRESS / 2).toFloat()),
                        dst, true
                    )
                    canvas.drawPath(dst, progressPaint)
                }
            }

        } else if (mStatus == STATUS_SECOND) {
            //画第一段和first图标，再画第二段线
            canvas.drawPath(mSubsectionPath1, progressPaint)
            // Every later stage redraws all finished paths in full on each frame.
            canvas.drawPath(mCirclePath1, progressPaint)
            // STATUS_SECOND follows only a tick, so this draws the tick.
            canvas.drawPath(mCircleContentPath1, progressPaint)

            mMeasure.setPath(mSubsectionPath2, false)
            val dst = Path()
            mMeasure.getSegment(
                0f,
                (mMeasure?.length ?: 0f) * (mSecondProgress / MAX_PROGRESS.toFloat()),
                dst,
                true
            )
            canvas.drawPath(dst, progressPaint)
        } else if (mStatus == STATUS_CILCLE2) {
            //second成功后的圆
            canvas.drawPath(mSubsectionPath1, progressPaint)
            canvas.drawPath(mCirclePath1, progressPaint)
            canvas.drawPath(mCircleContentPath1, progressPaint)
            canvas.drawPath(mSubsectionPath2, progressPaint)

            mMeasure.setPath(mCirclePath2, false)
            val dst = Path()
            mMeasure.getSegment(
                0f,
                (mMeasure?.length ?: 0f) * (mCircleProgress2 / MAX_PROGRESS.toFloat()),
                dst,
                true
            )
            canvas.drawPath(dst, progressPaint)
        } else if (mStatus == STATUS_CILCLE_CONTENT2) {
            canvas.drawPath(mSubsectionPath1, progressPaint)
            canvas.drawPath(mCirclePath1, progressPaint)
            canvas.drawPath(mCircleContentPath1, progressPaint)
            canvas.drawPath(mSubsectionPath2, progressPaint)
            canvas.drawPath(mCirclePath2, progressPaint)

            mMeasure.setPath(mCircleContentPath2, false)
            val dst = Path()
            // Same tick and cross rules as ring 1, with the ring 2 fields.
            if (mIsSecondRequstSuccess) {//second请求成功，对号 走法不一样
                mMeasure.getSegment(
                    0f,
                    (mMeasure?.length ?: 0f) * (mCircleContentProgress2 / MAX_PROGRESS.toFloat()),
                    dst,
                    true
                )
                canvas.drawPath(dst, progressPaint)
            } else {
                if (mCircleContentProgress2 > 50) {
                    mMeasure.getSegment(
                        0f,
                        (mMeasure?.length ?: 0f),
                        dst,
                        true
                    )
                    canvas.drawPath(dst, progressPaint)
                    mMeasure.nextContour()
                    mMeasure.getSegment(
                        0f,
                        (mMeasure?.length ?: 0f) * ((mCircleContentProgress2 - 50) / (MAX_PROGRESS / 2).toFloat()),
                        dst,
                        true
                    )
                    canvas.drawPath(dst, progressPaint)
                } else {
                    mMeasure.getSegment(
                        0f,
                        (mMeasure?.length
                            ?: 0f) * (mCircleContentProgress2 / (MAX_PROGRESS / 2).toFloat()),
                        dst,
                        true
                    )
                    canvas.drawPath(dst, progressPaint)
                }
            }
        } else if (mStatus == STATUS_THIRDLY) {
            canvas.drawPath(mSubsectionPath1, progressPaint)
            canvas.drawPath(mCirclePath1, progressPaint)
            canvas.drawPath(mCircleContentPath1, progressPaint)
            canvas.drawPath(mSubsectionPath2, progressPaint)
            canvas.drawPath(mCirclePath2, progressPaint)
            canvas.drawPath(mCircleContentPath2, progressPaint)

            mMeasure.setPath(mSubsectionPath3, false)
            val dst = Path()
            mMeasure.getSegment(
                0f,
                (mMeasure?.length ?: 0f) * (mThirdlyProgress / MAX_PROGRESS.toFloat()),
                dst,
                true
            )
            canvas.drawPath(dst, progressPaint)
        } else if (mStatus == STATUS_COMPLE) {
            // Completed: the whole track path in the progress color, full circles included, plus
            // both marks.
            canvas.drawPath(mBgPath, progressPaint)
            canvas.drawPath(mCircleContentPath1, progressPaint)
            canvas.drawPath(mCircleContentPath2, progressPaint)
        }
    }

    /**
     * Called once from each constructor. Each listener first checks mStatus, so it acts only while
     * its own stage is active.
     */
    fun initAnimator() {
        mAnimatorProgress1 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(subsectionProgressTime)
        mAnimatorProgress2 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(subsectionProgressTime)
        mAnimatorProgress3 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(subsectionProgressTime)
        mAnimatorProgressCircle1 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(circleTime)
        mAnimatorProgressCircle2 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(circleTime)
        mAnimatorProgressCircleContent1 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(circleContentTime)
        mAnimatorProgressCircleContent2 =
            ValueAnimator.ofFloat(0f, 1f).setDuration(circleContentTime)
        // The rings repeat until their own listener cancels them.
        mAnimatorProgressCircle1?.repeatCount = ValueAnimator.INFINITE
        mAnimatorProgressCircle2?.repeatCount = ValueAnimator.INFINITE

        mAnimatorProgress1?.addUpdateListener {
            if (mStatus == STATUS_FIRST) {
                // (100 × value).toInt() truncates, so progress hits 100 only when the value is
                // exactly 1f, which a non-repeating animator delivers on its last frame.
                mFirstProgress = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                // The status changes before postInvalidate, so this frame already draws the next
                // stage; onStatusChange starts the ring.
                if (mFirstProgress == MAX_PROGRESS) {
                    mStatus = STATUS_CILCLE1
                    onStatusChange()
                }
                postInvalidate()
            }
        }
        mAnimatorProgress2?.addUpdateListener {
            if (mStatus == STATUS_SECOND) {
                mSecondProgress = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                if (mSecondProgress == MAX_PROGRESS) {
                    mStatus = STATUS_CILCLE2
                    onStatusChange()
                }
                postInvalidate()
            }
        }
        mAnimatorProgress3?.addUpdateListener {
            if (mStatus == STATUS_THIRDLY) {
                mThirdlyProgress = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                if (mThirdlyProgress == MAX_PROGRESS) {
                    // No onStatusChange here: COMPLE has no animator.
                    mStatus = STATUS_COMPLE
                    progressListener?.onComple()
                }
                postInvalidate()
            }
        }
        mAnimatorProgressCircle1?.addUpdateListener {
            if (mStatus == STATUS_CILCLE1) {
                mCircleProgress1 = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                // A looping animator wraps into a new lap instead of resting on 1f, so 99 is
                // accepted too, giving a window from 0.99. With a 600 ms lap that window is about
                // 6 ms. If no frame lands in it, or the request is not complete yet, the ring runs
                // another lap.
                if (mCircleProgress1 == MAX_PROGRESS || mCircleProgress1 == (MAX_PROGRESS - 1)) {//99或者100进行下一步
                    LogUtils.d("mFirstRequestComple $mFirstRequestComple")
                    if (mFirstRequestComple) {
                        // Cancelling stops further laps; onStatusChange then starts the mark
                        // animator.
                        mAnimatorProgressCircle1?.cancel()
                        mStatus = STATUS_CILCLE_CONTENT1
                        onStatusChange()
                    }
                }
                postInvalidate()
            }
        }
        mAnimatorProgressCircle2?.addUpdateListener {
            if (mStatus == STATUS_CILCLE2) {
                mCircleProgress2 = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                // Same rule as ring 1, with the completion flag folded into the condition.
                if ((mCircleProgress2 == MAX_PROGRESS || mCircleProgress2 == (MAX_PROGRESS - 1)) && mSecondRequestComple) {
                    mAnimatorProgressCircle2?.cancel()
                    mStatus = STATUS_CILCLE_CONTENT2
                    onStatusChange()
                }
                postInvalidate()
            }
        }
        mAnimatorProgressCircleContent1?.addUpdateListener {
            if (mStatus == STATUS_CILCLE_CONTENT1) {
                mCircleContentProgress1 = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                // At the end of the mark, success moves on. Failure sets NONE, so the next draw
                // shows only the track, and then notifies the listener.
                if (mCircleContentProgress1 == MAX_PROGRESS) {
                    if (mIsFirstRequstSuccess) {
                        mStatus = STATUS_SECOND
                        onStatusChange()
                    } else {
                        mStatus = STATUS_NONE
                        progressListener?.onFirstFailure()
                    }
                }
                postInvalidate()
            }
        }
        mAnimatorProgressCircleContent2?.addUpdateListener {
            if (mStatus == STATUS_CILCLE_CONTENT2) {
                mCircleContentProgress2 = (MAX_PROGRESS * (it.animatedValue as Float)).toInt()
                // Ring 2 counterpart: success starts segment 3, failure stops the run with
                // onSecondFailure.
                if (mCircleContentProgress2 == MAX_PROGRESS) {
                    if (mIsSecondRequstSuccess) {
                        mStatus = STATUS_THIRDLY
                        onStatusChange()
                    } else {
                        mStatus = STATUS_NONE
                        progressListener?.onSecondFailure()
                    }
                }
                postInvalidate()
            }
        }
    }

    /**
     * Begins a run from segment 1. The completion flags are cleared so the rings wait for fresh
     * results. Success flags and progress values are left as they are, and each stage's first
     * frames overwrite its progress value.
     */
    fun start() {
        mStatus = STATUS_FIRST
        mFirstRequestComple = false
        mSecondRequestComple = false
        onStatusChange()
    }

    /**
     * onStatusChange has no branch for NONE, so no animator is started. The looping rings are
     * cancelled; other running ones are not, but their status checks make them inert.
     */
    fun reset() {
        // Only the looping animators would keep running; the one-shot ones end on their own.
        mAnimatorProgressCircle1?.cancel()
        mAnimatorProgressCircle2?.cancel()
        mStatus = STATUS_NONE
        mFirstRequestComple = false
        mSecondRequestComple = false
        onStatusChange()
    }

    /**
     * Restarts a ring that onDetachedFromWindow cancelled, from the start of a lap. Other
     * animators are not cancelled on detach, so they need no restart.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mStatus == STATUS_CILCLE1 || mStatus == STATUS_CILCLE2) {
            onStatusChange()
        }
    }

    override fun onDetachedFromWindow() {
        mAnimatorProgressCircle1?.cancel()
        mAnimatorProgressCircle2?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Call only after mStatus is set; it starts that status's animator. NONE and COMPLE have no
     * branch and start nothing.
     */
    fun onStatusChange() {
        when (mStatus) {
            STATUS_FIRST -> {
                mAnimatorProgress1?.start()
            }
            STATUS_CILCLE1 -> {
                mAnimatorProgressCircle1?.start()
            }
            STATUS_CILCLE_CONTENT1 -> {
                mAnimatorProgressCircleContent1?.start()
            }
            STATUS_SECOND -> {
                mAnimatorProgress2?.start()
            }
            STATUS_CILCLE2 -> {
                mAnimatorProgressCircle2?.start()
            }
            STATUS_CILCLE_CONTENT2 -> {
                mAnimatorProgressCircleContent2?.start()
            }
            STATUS_THIRDLY -> {
                mAnimatorProgress3?.start()
            }
        }
    }

    /**
     * Puts the tick into ring 1's mark and marks the first request complete; the ring moves on at
     * its next 99–100 frame. Before the first draw the paths are still null, so the safe calls
     * skip the copy and only the flags change.
     */
    fun setFirstRequestSuccess() {
        mCircleContentPath1?.reset()
        mCircleContentPath1?.addPath(mCircleContentTruePath1)
        mFirstRequestComple = true
        mIsFirstRequstSuccess = true
    }

    /**
     * Same as success but with the cross; once the cross is drawn the run stops with
     * onFirstFailure.
     */
    fun setFirstRequestFailure() {
        mCircleContentPath1?.reset()
        mCircleContentPath1?.addPath(mCircleContentFalsePath1)
        mFirstRequestComple = true
        mIsFirstRequstSuccess = false
    }

    /**
     * Ring 2 counterpart of setFirstRequestSuccess, read by the second ring and its mark.
     */
    fun setSecondRequestSuccess() {
        mCircleContentPath2?.reset()
        mCircleContentPath2?.addPath(mCircleContentTruePath2)
        mSecondRequestComple = true
        mIsSecondRequstSuccess = true
    }

    /**
     * Ring 2 counterpart with the cross, ending the run with onSecondFailure after it is drawn.
     */
    fun setSecondRequestFailure() {
        mCircleContentPath2?.reset()
        mCircleContentPath2?.addPath(mCircleContentFalsePath2)
        mSecondRequestComple = true
        mIsSecondRequstSuccess = false
    }
}
