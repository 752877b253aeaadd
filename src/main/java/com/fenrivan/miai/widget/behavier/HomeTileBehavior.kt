/*
 * Moves and resizes a TextView child as a vertical nested scroll proceeds, carrying it from where
 * it first stood to the place of the view tagged "title" while its text shrinks from 25dp to 18dp.
 * onLayoutChild finds the title, and onNestedScroll and onNestedFling pass the target's scrollY to
 * resetChildState while that value is below mScrollDistance. resetChildState works out the end
 * position lazily once the title is laid out and captures the start position on its first run. It
 * then interpolates both the position and the text size by scrollY over the distance. A value of
 * -1 in the position fields means the position is not yet known.
 */
package com.fenrivan.miai.widget.behavier

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils

class HomeTileBehavior @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attributeSet) {

    //滑动的距离 - 通过滑动距离来计算进度
    var mScrollDistance: Int = SizeUtils.dp2px(192f)

    // 最大textSize
    var mMaxTextSize : Int = SizeUtils.dp2px(25f)

    // 最小textSize
    var mMinTextSize : Int = SizeUtils.dp2px(18f)

    // 在actionBar下面的小标题TextView
    var mSmallTitleView: TextView? = null

    // 变化中child的位置
    var mStarX :Float = -1f
    var mStartY :Float = -1f

    // 横向最终位置《actionBar》
    var mEndX :Float = -1f
    var mEndY :Float = -1f

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        // The title is found once at the first layout; its end position is taken on the first update.
        if (mSmallTitleView == null) {
            getSmallTitleForParent(parent)
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Purely horizontal scrolls are refused, so this behavior receives no later scroll or
        // fling callbacks for them.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        val scrollY = target.scrollY
        // At or past the distance, the child stays wherever its last update put it.
        if (scrollY < mScrollDistance) {
            resetChildState(child, scrollY)
        }
        // Reports the fling to CoordinatorLayout as handled.
        return true
    }

    /**
     * 查找tag为title的子view
     */
    private fun getSmallTitleForParent(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.tag == "title") {
                mSmallTitleView = child as TextView
                return
            } else if (child is ViewGroup) {
                getSmallTitleForParent(child)
            }
        }
    }

    /**
     * 计算title相对于parent的最终位置
     */
    private fun updateEndPosition(parent: ViewGroup?): Boolean {
        // Returns false while the title is unfound or not yet laid out. mEndX then stays -1, so
        // the next update tries again.
        val title = mSmallTitleView ?: return false
        if (parent == null || !ViewCompat.isLaidOut(title)) return false
        val titleLoc = IntArray(2)
        val parentLoc = IntArray(2)
        title.getLocationInWindow(titleLoc)
        parent.getLocationInWindow(parentLoc)
        // Subtracting the parent's window location gives the title's place in the parent's
        // coordinates, which are the same space as the child's x and y.
        mEndX = (titleLoc[0] - parentLoc[0]).toFloat()
        mEndY = (titleLoc[1] - parentLoc[1]).toFloat()
        return true
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type
        )

        val scrollY = target.scrollY

        // view的滑动距离
        if (scrollY < mScrollDistance) {

            resetChildState(child, scrollY)

        }
    }

    /**
     * 更新child的状态
     */
    fun resetChildState(chile: View, scrollY: Int) {
        val tile = chile as TextView
        // 滑动的进度
        val percent = scrollY.toFloat() / mScrollDistance

        // Nothing moves until the end position is known, and that also delays the capture of the
        // start position.
        if (mEndX == -1f && !updateEndPosition(chile.parent as? ViewGroup)) return

        if (mStarX == -1f){
            mStarX = tile.x
            mStartY = tile.y
        }

        LogUtils.d("$mStarX $mStartY $mEndX $mEndY")

        val x_end: Float = mStarX + (mEndX - mStarX) * percent
        val y_end: Float = mStartY + (mEndY - mStartY) * percent

        // Halfway through, a scrollY of 96dp out of 192dp gives percent 0.5, which yields 21.5dp
        // in pixels, midway between 25dp and 18dp. The x and y positions likewise move halfway.
        val textSize: Float = mMaxTextSize - (mMaxTextSize - mMinTextSize) * percent

        tile.x = x_end
        tile.y = y_end

        tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }


}
