/*
 * Implements a text box that the user can drag, resize and rotate inside a parent layout. The
 * box's own rectangle is kept in the ori* fields in parent coordinates, inset by touchDistance of
 * padding on each side; that padding holds the border and the close and resize icons drawn while
 * the view has focus. onTouch resets the anchors on each down, delDrag turns moves into new bounds
 * through checkLocationAndSize, and lifting a finger calls refreshView to re-fit the height to the
 * wrapped text. Taps go through a GestureDetector that reports remove, click, double click and
 * focus to a ScaleViewListener.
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
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.utils.LogUtils

class ScaleTextView : AppCompatTextView, View.OnTouchListener {

    companion object {

        /**
         * Distinct codes for the touch zone chosen on down; only their equality with dragDirection
         * matters, not their values.
         */
        private var TOP = 21
        private var LEFT = 22
        private var BOTTOM = 23
        private var RIGHT = 24
        private var LEFT_TOP = 17
        private var RIGHT_TOP = 18
        private var LEFT_BOTTOM = 19
        private var RIGHT_BOTTOM = 20
        private var TOUCH_TWO = 33
        private var CENTER = 25
    }

    /**
     * Width in pixels of the padding band (16 dp) on every side; it is both the hit zone for edges
     * and corners and the drawn size of each icon.
     */
    var touchDistance = SizeUtils.dp2px(16f)
    /**
     * Raw screen position of the previous event, used for per-move deltas; downX and downY keep
     * the raw position of the first down for the slop test.
     */
    protected var lastX: Int = 0
    protected var lastY: Int = 0
    protected var downX = 0
    protected var downY = 0
    /**
     * The same positions in the view's own coordinates, used for the bottom-right resize.
     */
    protected var lastViewX: Int = 0
    protected var lastViewY: Int = 0
    protected var downViewX: Int = 0
    protected var downViewY: Int = 0
    /**
     * Set once a move exceeds touchSlop or a second finger goes down; afterwards every move is
     * applied without the slop test until the next down.
     */
    var isMoved = false

    var touchSlop: Int = 0
    private var dragDirection = 0
    /**
     * Mirrors focus via onFocusChanged and gates drawing of the frame and every edge and corner
     * drag except CENTER.
     */
    var isEditing = false
    var listener: ScaleViewListener? = null
    /**
     * Whether the view already had focus when the current touch began; single-tap actions are
     * ignored otherwise.
     */
    var isTouchHasFocus = false

    /**
     * Parent size used as the bounds in checkLocationAndSize; both read 0 while parentView is
     * null, as after detach.
     */
    protected var screenWidth: Int = 0
        get() {
            return parentView?.measuredWidth ?: 0
        }

    protected var screenHeight: Int = 0
        get() {
            return parentView?.measuredHeight ?: 0
        }

    var parentView: ViewGroup? = null

    /**
     * Box rectangle in parent coordinates, excluding the padding; it is reloaded from the view's
     * bounds on each down and is the source for each layout call.
     */
    private var oriLeft = 0
    private var oriRight = 0
    private var oriTop = 0
    private var oriBottom = 0

    /**
     * At least this much of the box must stay inside the parent on any edge that goes off-screen.
     */
    private var minInParentSize = SizeUtils.dp2px(50f)

    protected var paint = Paint()
    private var oriDegree = 0f
    private var oriDis = 1f


    /**
     * Minimum box size enforced by checkLocationAndSize, not counting padding.
     */
    var minViewWidth = SizeUtils.dp2px(40f)
    var minViewHeight = SizeUtils.dp2px(50f)
    lateinit var closeBitmap: Bitmap
    lateinit var closeBitmapMatrix: Matrix
    lateinit var moveBitmap: Bitmap
    lateinit var moveBitmapMatrix: Matrix
    var getector: GestureDetector? = null

    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.setOnTouchListener(this)
        mContext = context;
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.setOnTouchListener(this)
        mContext = context;
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)    : super(context, attrs, defStyle) {
        this.setOnTouchListener(this)
        mContext = context;
        init()
    }


    /**
     * Runs from every constructor before the first draw, since the lateinit icons are created
     * here.
     */
    fun init() {
        getector = GestureDetector(mContext, MySimpleOnGestureListener())
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        paint.color = Color.WHITE
        paint.strokeWidth = SizeUtils.dp2px(1f).toFloat()
        paint.style = Paint.Style.STROKE

        // Equal padding keeps the text out of the band where the frame and icons are drawn.
        setPadding(touchDistance, touchDistance, touchDistance, touchDistance)
        closeBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_action_close)
        closeBitmapMatrix = Matrix()

        // Scales each icon so its width equals touchDistance; e.g. a 96 px wide resource with
        // touchDistance 48 gives scale 0.5, and createBitmap returns the resized copy.
        var scale = touchDistance.toFloat() / closeBitmap.width.toFloat()
        closeBitmapMatrix.setScale(scale, scale)
        closeBitmap = Bitmap.createBitmap(closeBitmap, 0, 0, closeBitmap.width, closeBitmap.height, closeBitmapMatrix, false)

        moveBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_action_unfold_more)
        moveBitmapMatrix = Matrix()
        scale = touchDistance.toFloat() / moveBitmap.width.toFloat()
        moveBitmapMatrix.setScale(scale, scale)
        moveBitmap = Bitmap.createBitmap(moveBitmap, 0, 0, moveBitmap.width, moveBitmap.height, moveBitmapMatrix, false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isEditing) {
            // The frame runs through the middle of the padding band, and the icons sit in the
            // top-left and bottom-right corners, matching the LEFT_TOP and RIGHT_BOTTOM zones in
            // getDirection.
            canvas.drawRect(RectF(touchDistance / 2f, touchDistance / 2f, width - touchDistance / 2f, height - touchDistance / 2f), paint)
            canvas.drawBitmap(closeBitmap, 0f, 0f, paint)
            canvas.drawBitmap(moveBitmap, (width - touchDistance).toFloat(), (height - touchDistance).toFloat(), paint)
        }
    }


    /**
     * Consumes every event so later moves and ups keep coming to this view.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        val id = event.action and MotionEvent.ACTION_MASK
        // Down handling must run before delDrag so the anchors and dragDirection are fresh; the
        // event is then also fed to the gesture detector for taps.
        if (id == MotionEvent.ACTION_DOWN)
            actionForDown(v, event)

        if (id == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.pointerCount > 1) {
                actionForPointerDown(v, event)
            } else {
                actionForDown(v, event)
            }
        }

        delDrag(v, event, id)

        getector?.onTouchEvent(event)

        return true
    }

    /**
     * Starts a two-finger gesture: reloads the box from the view bounds, forces isMoved so moves
     * skip the slop test, and records the finger angle that later moves compare against.
     */
    private fun actionForPointerDown(v: View, event: MotionEvent) {
        isMoved = true
        oriLeft = v.left + touchDistance
        oriRight = v.right  - touchDistance
        oriTop = v.top  + touchDistance
        oriBottom = v.bottom  - touchDistance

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
     * Angle in degrees of the line from pointer 1 to pointer 0, in -180..180 from atan2; e.g.
     * pointer 0 at (100, 0) and pointer 1 at (0, 0) gives 0, and swapping them gives 180.
     */
    private fun getDegree(event: MotionEvent): Float {
        val deltaX = (event.getX(0) - event.getX(1)).toDouble()
        val deltaY = (event.getY(0) - event.getY(1)).toDouble()
        val radians = Math.atan2(deltaY, deltaX)
        return Math.toDegrees(radians).toFloat()
    }

    /**
     * Starts a one-finger touch: records prior focus, reloads the box from the view bounds, resets
     * the move anchors and chooses the zone that decides what a drag will do.
     */
    private fun actionForDown(v: View, event: MotionEvent) {
        if (!hasFocus()) {
            isTouchHasFocus = false
            // requestFocus leads to onFocusChanged, which switches on editing and calls the
            // listener's onFocus.
            requestFocus()
        } else {
            isTouchHasFocus = true
        }
        isMoved = false
        oriLeft = v.left  + touchDistance
        oriRight = v.right  - touchDistance
        oriTop = v.top  + touchDistance
        oriBottom = v.bottom  - touchDistance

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
     * Redraws on each change so the frame and icons appear or vanish with focus.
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

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
    }

    /**
     * Applies a move to the box according to dragDirection; up, cancel and a lifted second finger
     * clamp the box and re-fit its height.
     */
    protected fun delDrag(v: View, event: MotionEvent, id: Int) {
        when (id) {
            MotionEvent.ACTION_MOVE -> {
                // dx and dy are raw screen deltas since the last event, so dragging is unaffected
                // by the view moving under the finger.
                val dx = event.rawX.toInt() - lastX
                val dy = event.rawY.toInt() - lastY
                // viewX and viewY are the same delta in the view's own coordinates, which follow
                // its rotation.
                val viewX = event.x - lastViewX
                val viewY = event.y  - lastViewY

                val viewDx = event.rawX.toInt() - downX
                val viewDy = event.rawY.toInt() - downY


                // Nothing moves until the finger has gone past touchSlop from the down point or in
                // one step; e.g. with touchSlop 24, moves of 10 px each start dragging at the
                // third.
                if (isMoved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop
                        || Math.abs(viewDx) > touchSlop || Math.abs(viewDy) > touchSlop) {
                    isMoved = true
                    if (dragDirection == LEFT) { // 左边缘
                        if (isEditing) {
                            center(v, dx, dy)
                        }
                    } else if (dragDirection == RIGHT) { // 右边缘
                        if (isEditing) {
                            center(v, dx, dy)
                        }
                    } else if (dragDirection == BOTTOM) { // 下边缘

                        if (isEditing) {
                            center(v, dx, dy)
                        }
                    } else if (dragDirection == TOP) { // 上边缘


                        if (isEditing) {
                            center(v, dx, dy)
                        }
                    } else if (dragDirection == CENTER) { // 点击中心 - 移动
                        // The centre moves the box even when not editing.
                        center(v, dx, dy)
                    } else if (dragDirection == LEFT_BOTTOM) { // 左下


                        if (isEditing)
                            center(v, dx, dy)
                    } else if (dragDirection == LEFT_TOP) { // 左上
                        if (isEditing) {
                            center(v, dx, dy)
                        }
                    } else if (dragDirection == RIGHT_BOTTOM) { // 右下
                        if (isEditing) {
                            // Only the right and bottom edges follow the finger, so this corner
                            // resizes while the top-left stays fixed; checkLocationAndSize then
                            // enforces the minimum size.
                            leftAndRight(v, 0, viewX.toInt())
                            topAndBottom(v, 0, viewY.toInt())
                            checkLocationAndSize()
                        }
                    } else if (dragDirection == RIGHT_TOP) { // 右上
                        if (isEditing) {
                            center(v, dx, dy)
                        }
                    } else if (dragDirection == TOUCH_TWO) {
                        if (event.pointerCount > 1) {
                            // Adds the change in finger angle since the second finger went down to
                            // the current rotation, then wraps once; e.g. 350 plus 30 gives 380,
                            // stored as 20.
                            var degree = rotation + getDegree(event) - oriDegree
                            if (degree > 360) {
                                degree -= 360
                            }
                            if (degree < -360) {
                                degree += 360
                            }
                            v.rotation = degree
                            checkLocationAndSize()
                        }
                    }
                }
                // Anchors advance on every move, including those under the slop, so the first
                // applied delta is only the latest step.
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()

                lastViewX = event.x.toInt()
                lastViewY = event.y.toInt()
            }
            // Clamps again, then re-fits the height, since resizing changes how the text wraps.
            MotionEvent.ACTION_UP -> {
                checkLocationAndSize()
                refreshView()

            }

            MotionEvent.ACTION_CANCEL -> {
                checkLocationAndSize()
                refreshView()
            }

            MotionEvent.ACTION_POINTER_UP -> {
                checkLocationAndSize()
                refreshView()
            }
            else -> {
            }
        }
    }

    /**
     * 移动
     */
    private fun center(v: View, dx: Int, dy: Int) {
        // Shifts all four sides, keeping the size, then clamps and lays out.
        oriTop += dy
        oriBottom += dy
        oriLeft += dx
        oriRight += dx

        checkLocationAndSize()
    }

    /**
     * 更新上下边界
     */
    private fun topAndBottom(v: View, top: Int, bottom: Int) {
        // Only adjusts the fields; the caller must run checkLocationAndSize to apply them.
        oriTop += top
        oriBottom += bottom
    }

    /**
     * 更新左右边界
     */
    private fun leftAndRight(v: View, left: Int, right: Int) {

        // 更新边界
        oriRight += right
        oriLeft += left
    }

    /**
     * 更新View 边界
     */
    fun checkLocationAndSize() {
        // If the box has gone past the top so that less than minInParentSize remains visible, it
        // is shifted down keeping its height; e.g. with minInParentSize 150, top -200 and bottom
        // -20 become -30 and 150. The other three edges follow the same rule.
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

        // The minimum size grows the bottom and right sides, so the top-left corner stays put.
        if (oriBottom - oriTop < minViewHeight) {
            oriBottom = oriTop + minViewHeight
        }
        if (oriRight - oriLeft < minViewWidth) {
            oriRight = oriLeft + minViewWidth
        }
        // Padding is added back so the view's bounds surround the box by touchDistance on each
        // side.
        layout(oriLeft - touchDistance, oriTop - touchDistance, oriRight + touchDistance, oriBottom + touchDistance)
    }

    /**
     * 更新View 的大小
     */
    fun refreshView() {
        // Full view width, box width plus both paddings; measuring with this exact width and a
        // very large at-most height gives the height the wrapped text needs.
        val w = oriRight + touchDistance - (oriLeft - touchDistance)
        onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, MeasureSpec.AT_MOST))
        // setWidth fixes the width so later measure passes keep it.
        width = w

        // The bottom comes from the measured height rather than oriBottom; the next down reloads
        // oriBottom from these bounds.
        layout(oriLeft - touchDistance, oriTop - touchDistance,
                oriRight + touchDistance,
                (oriTop - touchDistance + measuredHeight))
    }

    /**
     * 获取拖动的边缘
     */
    protected fun getDirection(v: View, x: Int, y: Int): Int {
        // x and y are in the view's own coordinates, so only width and height matter here.
        val left = v.left
        val right = v.right
        val bottom = v.bottom
        val top = v.top

        // Corners are tested before edges, so a point in both bands is a corner; e.g. with width
        // 300 and touchDistance 48, x 280 and y 10 gives RIGHT_TOP.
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
     * Euclidean distance between the first two pointers, recorded when a second finger goes down.
     */
    private fun distance(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * Leaves the removal to the listener; the view does not detach itself.
     */
    fun removeFromParent() {
        listener?.onRemove()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        parentView = null
    }

    /**
     * Callbacks to the owner: onFocus on gaining focus, onClick and onRemove from confirmed single
     * taps, onDoubleClick from the second tap's down.
     */
    interface ScaleViewListener {
        fun onRemove()
        fun onClick()
        fun onDoubleClick()
        fun onFocus()
    }

    /**
     * Mostly logs gestures and keeps the default results; only the single-tap and double-tap hooks
     * act.
     */
    inner class MySimpleOnGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            LogUtils.d("onDown")
            return super.onDown(e)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            LogUtils.d("onFling")
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtils.d("onDoubleTap")
            return super.onDoubleTap(e)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            LogUtils.d("onScroll")
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return super.onSingleTapUp(e)
        }

        override fun onContextClick(e: MotionEvent?): Boolean {
            LogUtils.d("onContextClick")
            return super.onContextClick(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtils.d("isEditing $isEditing")
            // A confirmed tap on the top-left close icon removes the box. Both it and a centre tap,
            // which reports onClick, count only if the view was focused before the touch.
            if (dragDirection == LEFT_TOP && isTouchHasFocus) {
                removeFromParent()
            } else if(dragDirection == CENTER && isTouchHasFocus){
                listener?.onClick()
            }
            LogUtils.d("onSingleTapConfirmed")
            return super.onSingleTapConfirmed(e)
        }


        override fun onShowPress(e: MotionEvent?) {
            LogUtils.d("onShowPress")
            super.onShowPress(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtils.d("onDoubleTapEvent")
            // Double-tap events also arrive for the move and up of the second tap; checking for
            // down reports each double tap once.
            if (e?.actionMasked == MotionEvent.ACTION_DOWN) {
                listener?.onDoubleClick()
            }
            return super.onDoubleTapEvent(e)
        }

        override fun onLongPress(e: MotionEvent?) {
            LogUtils.d("onLongPress")
            super.onLongPress(e)
        }
    }
}
