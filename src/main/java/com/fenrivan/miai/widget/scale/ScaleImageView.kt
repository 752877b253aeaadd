/*
 * Turns an image into an overlay that can be moved, resized and rotated inside a parent ViewGroup.
 * Each touch first goes to actionForDown or actionForPointerDown, which copy the view's inner
 * rectangle (its bounds minus touchDistance padding on every side) into the ori fields and pick a
 * drag zone. delDrag then changes that rectangle on each move. checkLocationAndSize clamps it,
 * keeps the sizeScale aspect ratio and applies it with layout. A GestureDetector runs on the same
 * events to handle taps: a confirmed tap on the top-left box removes the view, and a tap in the
 * middle calls onClick. Bounds and removal depend on parentView, which is assigned from outside
 * this class.
 */
package com.fenrivan.miai.widget.scale

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.utils.LogUtils

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class ScaleImageView : AppCompatImageView, View.OnTouchListener {
    /**
     * Width divided by height that checkLocationAndSize forces on the inner rectangle; 1 keeps it
     * square, 2 makes it twice as wide as tall.
     */
    var sizeScale = 1f
    /**
     * Thickness in pixels of the padding band on each side. It also sets the size the icons are
     * scaled to and the depth of the edge and corner zones in getDirection.
     */
    var touchDistance = SizeUtils.dp2px(16F)
    /**
     * How far, in pixels, the inner rectangle must stay inside the parent when it is pushed past
     * an edge.
     */
    private var minInParentSize = SizeUtils.dp2px(50F)
    /**
     * Set and cleared only by onFocusChanged; it decides whether the frame and icons are drawn and
     * whether edge or corner drags have any effect.
     */
    var isEditing = false
    var listener: ScaleViewListener? = null
    protected var paint = Paint()
    /**
     * The getter reads parentView's measured width on every access, so the value is 0 while
     * parentView is null and the setter's value is never read back.
     */
    protected var screenWidth: Int = 0
        get() = parentView?.measuredWidth ?: 0
        set(value) {
            field = value
        }
    protected var screenHeight: Int = 0
        get() = parentView?.measuredHeight ?: 0
        set(value) {
            field = value
        }
    /**
     * Working copy of the inner rectangle in parent coordinates; moves change it, and it only
     * reaches the screen when checkLocationAndSize calls layout.
     */
    private var oriLeft = 0
    private var oriRight = 0
    private var oriTop = 0
    private var oriBottom = 0
    /**
     * Angle between the two pointers when the pinch began; each later move measures rotation
     * against it.
     */
    private var oriDegree = 0f
    /**
     * Raw screen coordinates of the previous event; raw values are used so that moving the view
     * does not skew the offsets.
     */
    protected var lastX = 0

    protected var lastY = 0

    protected var lastViewX = 0

    protected var lastViewY = 0

    /**
     * Zone code chosen when the finger goes down; it picks the branch in delDrag and the tap
     * action in onSingleTapConfirmed.
     */
    private var dragDirection = 0

    /**
     * Once true, later moves skip the touch-slop check; a second finger sets it at once.
     */
    var isMoved = false
    var getector: GestureDetector? = null
    var touchSlop = 0
    protected var downX = 0

    protected var downY = 0

    protected var downViewX = 0

    protected var downViewY = 0
    /**
     * True only if the view already had focus at the down, so the first tap on an unfocused view
     * only focuses it and does not remove or click it.
     */
    var isTouchHasFocus = false

    /**
     * Every constructor registers the view as its own touch listener and sets mContext before
     * init, which needs it to load resources.
     */
    constructor(context: Context) : super(context) {
        setOnTouchListener(this)
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener(this)
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        setOnTouchListener(this)
        mContext = context
        init()
    }

    lateinit var mContext: Context
    /**
     * Distance between the two pointers at the previous move; each move scales by new distance
     * over this value, so the scale is step by step, not from the start of the pinch.
     */
    private var oriDis = 1.0f
    lateinit var moveBitmapMatrix: Matrix
    lateinit var moveBitmap: Bitmap
    lateinit var closeBitmapMatrix: Matrix
    lateinit var closeBitmap: Bitmap
    /**
     * Smallest inner width and height allowed; checkLocationAndSize enforces them.
     */
    var minViewWith = SizeUtils.dp2px(40F)
    var minViewHeight = SizeUtils.dp2px(50F)
    /**
     * Prepares the paint for a one-pixel-dp white stroke, sets padding so the image sits inside
     * the touch band, and scales both icons to touchDistance wide.
     */
    fun init() {
        getector = GestureDetector(mContext, MySimpleOnGestureListener())
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        paint.setColor(Color.WHITE)
        paint.strokeWidth = SizeUtils.dp2px(1F).toFloat()
        paint.style = Paint.Style.STROKE
        setPadding(touchDistance, touchDistance, touchDistance, touchDistance)
        closeBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_action_close)
        closeBitmapMatrix = Matrix()
        // The same factor is used on both axes, so the aspect ratio is kept: a 96 px wide icon
        // with touchDistance 48 gives a scale of 0.5.
        val scaleWidth = touchDistance.toFloat() / closeBitmap.width
        closeBitmapMatrix.setScale(scaleWidth, scaleWidth)
        closeBitmap = Bitmap.createBitmap(
            closeBitmap,
            0,
            0,
            closeBitmap.width,
            closeBitmap.height,
            closeBitmapMatrix,
            false
        )


        moveBitmap =
            BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_action_unfold_more)
        moveBitmapMatrix = Matrix()
        val scaleWidth2 = touchDistance.toFloat() / moveBitmap.width
        moveBitmapMatrix.setScale(scaleWidth2, scaleWidth2)
        moveBitmap = Bitmap.createBitmap(
            moveBitmap,
            0,
            0,
            moveBitmap.width,
            moveBitmap.height,
            moveBitmapMatrix,
            false
        )
    }

    /**
     * The frame runs through the middle of the padding band. The close icon fills the top-left box
     * and the move icon the bottom-right box, the same places getDirection reports as LEFT_TOP and
     * RIGHT_BOTTOM.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isEditing) {

            canvas.drawRect(
                RectF(
                    touchDistance / 2f,
                    touchDistance / 2f,
                    width - touchDistance / 2f,
                    height - touchDistance / 2f
                ), paint
            )
            canvas.drawBitmap(closeBitmap, 0f, 0f, paint)
            canvas.drawBitmap(
                moveBitmap, width.toFloat() - touchDistance,
                height.toFloat() - touchDistance,
                paint
            )
        }
    }

    /**
     * Downs are handled first to reset the state, then delDrag handles moves and ups for every
     * event, then the gesture detector sees the event. Returning true consumes the whole stream.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> actionForDown(v, event)
            // A pointer-down with more than one pointer starts a pinch; otherwise it is treated
            // like a new down.
            MotionEvent.ACTION_POINTER_DOWN ->
                if (event.pointerCount > 1) {
                    actionForPointerDown(v, event)
                } else {
                    actionForDown(v, event)
                }
        }
        delDrag(v, event, (event.action and MotionEvent.ACTION_MASK))
        getector?.onTouchEvent(event)
        return true
    }

    /**
     * Restarts the working rectangle from the current bounds and records the angle and distance of
     * the two pointers, which TOUCH_TWO moves are measured against.
     */
    private fun actionForPointerDown(v: View, event: MotionEvent) {
        isMoved = true
        //位置获取
        oriLeft = v.left + touchDistance
        oriRight = v.right - touchDistance
        oriTop = v.top + touchDistance
        oriBottom = v.bottom - touchDistance
        lastY = event.rawY.toInt()
        lastX = event.rawX.toInt()
        downY = event.rawY.toInt()
        downX = event.rawX.toInt()
        lastViewY = event.y.toInt()
        lastViewX = event.x.toInt()
        downViewY = event.y.toInt()
        downViewX = event.x.toInt()
        oriDegree = getDegree(event)
        dragDirection = TOUCH_TWO
        oriDis = distance(event)
    }

    /**
     * atan2 gives the angle of the vector from pointer 1 to pointer 0 in the range -180 to 180
     * degrees; dx = 10 and dy = 10 give 45.
     */
    private fun getDegree(event: MotionEvent): Float {
        val deltaX = (event.getX(0) - event.getX(1)).toDouble()
        val deltaY = (event.getY(0) - event.getY(1)).toDouble()
        val radians = atan2(deltaY, deltaX)
        return Math.toDegrees(radians).toFloat()
    }

    /**
     * Requesting focus here calls onFocusChanged, which sets isEditing, so a drag that starts on
     * an unfocused view can already resize it.
     */
    private fun actionForDown(v: View, event: MotionEvent) {
        if (!this@ScaleImageView.hasFocus()) {
            isTouchHasFocus = false
            this@ScaleImageView.requestFocus()
        } else {
            isTouchHasFocus = true
        }
        isMoved = false
        //位置获取
        oriLeft = v.left + touchDistance
        oriRight = v.right - touchDistance
        oriTop = v.top + touchDistance
        oriBottom = v.bottom - touchDistance
        lastY = event.rawY.toInt()
        lastX = event.rawX.toInt()
        downY = event.rawY.toInt()
        downX = event.rawX.toInt()
        lastViewY = event.y.toInt()
        lastViewX = event.x.toInt()
        downViewY = event.y.toInt()
        downViewX = event.x.toInt()
        dragDirection = getDirection(v, event.x.toInt(), event.y.toInt())
    }

    /**
     * Gaining focus turns editing on, redraws and tells the listener; losing focus only turns
     * editing off and redraws.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            isEditing = true
            invalidate()
            listener?.onFocus()
        } else {
            isEditing = false
            invalidate()
        }
    }

    /**
     * Up and pointer-up commit the rectangle again. Moves take offsets since the previous event
     * and only act once the finger has passed touchSlop, either in this event or since the down.
     */
    protected fun delDrag(
        v: View, event: MotionEvent, action: Int
    ) {
        when (action) {
            MotionEvent.ACTION_UP -> checkLocationAndSize()
            MotionEvent.ACTION_MOVE -> {
                val offsetX = event.rawX.toInt() - lastX
                val offsetY = event.rawY.toInt() - lastY
                val offViewX = event.x - lastViewX
                val offViewY = event.y - lastViewY
                val dis_x = event.rawX.toInt() - downX
                val dis_y = event.rawY.toInt() - downY
                if (isMoved || abs(offsetX) > touchSlop || abs(offsetY) > touchSlop || abs(dis_x) > touchSlop || abs(
                        dis_y
                    ) > touchSlop
                ) {
                    isMoved = true
                    // Every zone except RIGHT_BOTTOM and TOUCH_TWO moves the view. CENTER moves it
                    // even when not editing; the others do so only while editing.
                    if (dragDirection == LEFT) { // 左边缘
                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } else if (dragDirection == RIGHT) { // 右边缘

                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } else if (dragDirection == BOTTOM) { // 下边缘

                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } else if (dragDirection == TOP) { // 上边缘

                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } else if (dragDirection == CENTER) { // 点击中心->移动
                        center(v, offsetX, offsetY)
                    } else if (dragDirection == LEFT_BOTTOM) { // 左下

                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } else if (dragDirection == LEFT_TOP) {
                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } // 左上
                    else if (dragDirection == RIGHT_BOTTOM) { // 右下
                        // Grows from the top-left using the larger local delta as a fraction of
                        // the inner size. With an inner size of 200×100 and offViewX = 20, f =
                        // 0.1, so the right side grows by 20 and the bottom by 10.
                        if (isEditing) {
                            val f: Float = if (abs(
                                    offViewX.toDouble()
                                ) > abs(offViewY.toDouble())
                            ) {
                                offViewX / (oriRight.toFloat() - oriLeft)
                            } else {
                                offViewY / (oriBottom.toFloat() - oriTop)
                            }
                            val dww_w = (oriRight.toFloat() - oriLeft) * f
                            val dww_h = (oriBottom.toFloat() - oriTop) * f
                            leftAndRight(v, 0, dww_w.toInt())
                            topAndBottom(v, 0, dww_h.toInt())
                            checkLocationAndSize()
                        }
                    } else if (dragDirection == RIGHT_TOP) {
                        if (isEditing) {
                            center(v, offsetX, offsetY)
                        }
                    } // 右上
                    else if (dragDirection == TOUCH_TWO) {
                        // A step from 100 px to 110 px gives f = 1.1. For an inner width of 200
                        // that gives offLeft = 10, so each side moves out by 10 and the view grows
                        // around its center.
                        if (event.pointerCount > 1) {
                            val newDistance = distance(event)
                            val f = newDistance / oriDis
                            oriDis = newDistance
                            val offLeft =
                                ((oriRight - oriLeft) * f - (oriRight - oriLeft)) / 2
                            val offTop =
                                ((oriBottom - oriTop) * f - (oriBottom - oriTop)) / 2
                            leftAndRight(v, -offLeft.toInt(), offLeft.toInt())
                            topAndBottom(v, -offTop.toInt(), offTop.toInt())
                            // Adds the angle change since the pinch began to the current rotation,
                            // then pulls the result back by one turn if it goes past ±360.
                            val rotate: Float = rotation + getDegree(event) - oriDegree
                            v.rotation = if (rotate > 360) rotate - 360 else {
                                if (rotate < -360) rotate + 360 else rotate
                            }
                            checkLocationAndSize()
                        }
                    }
                }
                // Updated after every move, including moves under slop, so the next offset covers
                // only one event.
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                lastViewX = event.x.toInt()
                lastViewY = event.y.toInt()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                checkLocationAndSize()
            }
        }
    }

    /**
     * Shifts all four edges by the same amount, then clamps and lays out.
     */
    private fun center(v: View, dx: Int, dy: Int) {
        oriTop += dy
        oriBottom += dy
        oriLeft += dx
        oriRight += dx

        // 控制不能超出屏幕
        checkLocationAndSize()
    }

    /**
     * Only changes the working rectangle; the caller must call checkLocationAndSize to apply it.
     */
    private fun topAndBottom(v: View, topDy: Int, bottomDy: Int) {
        oriTop = oriTop + topDy
        oriBottom = oriBottom + bottomDy
    }

    private fun leftAndRight(v: View, leftDx: Int, rightDx: Int) {
        oriRight = oriRight + rightDx
        oriLeft = oriLeft + leftDx
    }

    /**
     * Runs in order: keep at least minInParentSize visible on each edge, enforce the minimum size,
     * enforce the aspect ratio, then lay out with the padding added back.
     */
    fun checkLocationAndSize() {

        // With top = -300, bottom = 20 and minInParentSize = 50, the height of 320 is kept and the
        // rectangle moves to top = -270, bottom = 50.
        if (oriTop < 0 && oriBottom < minInParentSize) {
            val h = oriBottom - oriTop
            oriBottom = minInParentSize
            oriTop = oriBottom - h
        }

        if (oriBottom > screenHeight && screenHeight - oriTop < minInParentSize) {
            val h = oriBottom - oriTop
            oriTop = screenHeight - minInParentSize
            oriBottom = oriTop + h
        }

        if (oriLeft < 0 && oriRight < minInParentSize) {
            val w = oriRight - oriLeft
            oriRight = minInParentSize
            oriLeft = oriRight - w
        }

        if (oriRight > screenWidth && screenWidth - oriLeft < minInParentSize) {
            val w = oriRight - oriLeft
            oriLeft = screenWidth - minInParentSize
            oriRight = oriLeft + w
        }

        //控制锁不能过小
        if (oriBottom - oriTop < minViewHeight ||
            oriRight - oriLeft < minViewWith
        ) {
            oriBottom = oriTop + minViewHeight
            oriRight = oriLeft + minViewWith
        }
        //等比例缩放
        val tAl = (oriBottom - oriTop)
        val tAw = (oriRight - oriLeft)
        if (tAw.toFloat() / tAl.toFloat() != sizeScale) {
            if (tAw.toFloat() / tAl.toFloat() > sizeScale) {//按宽度调整底部
                val tOh = (tAw.toFloat() / sizeScale).toInt()
                oriBottom = oriTop + tOh

            } else {//按高度调整右边
                val tOw = (tAl.toFloat() * sizeScale).toInt()
                oriRight = oriLeft + tOw
            }
        }
        // Adds touchDistance back on each side so the padding band, and with it the handles,
        // surrounds the inner rectangle.
        this.layout(
            oriLeft - touchDistance,
            oriTop - touchDistance,
            oriRight + touchDistance,
            oriBottom + touchDistance
        )
    }

    /**
     * x and y are view-local, and right - left is the view width. Corners are tested before edges
     * so the corner boxes win; with width 300, touchDistance 48 and x = 260, the distance to the
     * right edge is 40, which counts as the right side.
     */
    protected fun getDirection(v: View, x: Int, y: Int): Int {
        val left = v.left
        val right = v.right
        val bottom = v.bottom
        val top = v.top
        if (x < touchDistance && y < touchDistance) {
            return LEFT_TOP
        }
        if (y < touchDistance && right - left - x < touchDistance) {
            return RIGHT_TOP
        }
        if (x < touchDistance && bottom - top - y < touchDistance) {
            return LEFT_BOTTOM
        }
        if (right - left - x < touchDistance && bottom - top - y < touchDistance) {
            return RIGHT_BOTTOM
        }
        if (x < touchDistance) {
            return LEFT
        }
        if (y < touchDistance) {
            return TOP
        }
        if (right - left - x < touchDistance) {
            return RIGHT
        }
        return if (bottom - top - y < touchDistance) {
            BOTTOM
        } else CENTER
    }

    /**
     * Straight-line distance between pointers 0 and 1 in view-local coordinates.
     */
    private fun distance(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * 手势事件
     */
    inner class MySimpleOnGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return super.onSingleTapUp(e)
        }

        override fun onDown(e: MotionEvent?): Boolean {
            LogUtils.d("onDown")
            return super.onDown(e)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            LogUtils.d("onFling")
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtils.d("onDoubleTap")
            return super.onDoubleTap(e)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            LogUtils.d("onScroll")
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onContextClick(e: MotionEvent?): Boolean {
            LogUtils.d("onContextClick")
            return super.onContextClick(e)
        }

        /**
         * Fires only once a tap is known not to be a double tap. It acts on the zone from the last
         * down and only if the view already had focus then.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtils.d("isEditing $isEditing")

            if (dragDirection == LEFT_TOP && isTouchHasFocus) {
                removeFromParent()
            } else if (dragDirection == CENTER && isTouchHasFocus) {
                listener?.onClick()
            }
            LogUtils.d("onSingleTapConfirmed")
            return super.onSingleTapConfirmed(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            LogUtils.d("onShowPress")
            super.onShowPress(e)
        }

        /**
         * GestureDetector calls this for the down, moves and up of the second tap, so
         * onDoubleClick fires only on the up, once per double tap.
         */
        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtils.d("onDoubleTapEvent")
            if (e?.actionMasked == MotionEvent.ACTION_UP) {
                listener?.onDoubleClick()
            }
            return super.onDoubleTapEvent(e)
        }

        override fun onLongPress(e: MotionEvent?) {
            LogUtils.d("onLongPress")
            super.onLongPress(e)
        }


    }

    /**
     * Gives the bounds for clamping and the target for removal; it is cleared on detach, so the
     * bounds then read as 0.
     */
    var parentView: ViewGroup? = null
    /**
     * onRemove is called even when parentView is null and nothing was removed.
     */
    fun removeFromParent() {
        parentView?.removeView(this)
        listener?.onRemove()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        parentView = null
    }

    /**
     * Callbacks for removal, single tap, double tap and gaining focus.
     */
    interface ScaleViewListener {
        /**
         * 删除事件
         */
        fun onRemove()

        /**
         * 点击事件
         */
        fun onClick()

        /**
         * 双击事件
         */
        fun onDoubleClick()

        /**
         * 获得焦点事件
         */
        fun onFocus()
    }

    /**
     * Zone codes used only to compare with dragDirection; each value is distinct.
     */
    companion object {
        private var TOP = 21
        private var LEFT = 22
        private var BOTTOM = 23
        private var RIGHT = 24

        private var LEFT_TOP = 17
        private var RIGHT_TOP = 18
        private var LEFT_BOTTOM = 19
        private var RIGHT_BOTTOM = 20

        /**
         * Marks a two-finger pinch that is scaling and rotating the view, set by
         * actionForPointerDown rather than by getDirection.
         */
        private var TOUCH_TWO = 33

        private var CENTER = 25
    }
}
