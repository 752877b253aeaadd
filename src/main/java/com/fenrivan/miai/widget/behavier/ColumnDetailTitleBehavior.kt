/*
 * Moves a TextView child along with a tagged dependency view. Once the dependency rises to the
 * title's level, it pins the child at that level, shifts it toward the title and shrinks its text
 * toward the title's size. layoutDependsOn runs first and caches both the title, found by tag
 * "title", and the child's starting text size. onDependentViewChanged reads both each time the
 * dependency moves. The child must be a TextView, and mStartY is taken from the first non-zero
 * dependency y seen at or above the title.
 */
package com.fenrivan.miai.widget.behavier

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ColumnDetailTitleBehavior @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attributeSet) {

    private val TAG = javaClass.simpleName

    private var mTvTitle: TextView? = null

    private var mStartTextSize = 0f

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        if (mTvTitle == null) {
            getToolbarForParent(parent)
        }
        if (mStartTextSize == 0f) {
            mStartTextSize = (child as TextView).textSize
        }
        // Only views whose tag equals the string "tag" count as dependencies.
        return dependency.tag == "tag"
    }

    fun getToolbarForParent(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A direct match ends the search at this level, and nested groups are searched depth
            // first.
            if (child.tag == "title") {
                Log.d(TAG, " toolbar getEnd")
                mTvTitle = child as TextView
                return
            } else if (child is ViewGroup) {
                getToolbarForParent(child)
            }
        }
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {

        mTvTitle?.let { end ->
            // end may sit in a nested group such as a toolbar, so its place is taken in the
            // coordinator's coordinates, as child's and dependency's are.
            val endRect = Rect().also { parent.offsetDescendantRectToMyCoords(end, it) }
            val endX = endRect.left.toFloat()
            val endY = endRect.top.toFloat()

            // Below the title line, the child simply follows the dependency and keeps its full
            // starting text size.
            if (dependency.y > endY) {
                child.x = dependency.x
                child.y = dependency.y

                val tv = child as TextView

                if (tv.textSize != mStartTextSize) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStartTextSize)
                }

            } else {

                if (mStartY == -1f){

                    if (dependency.y != 0f) {
                        mStartY = dependency.y
                    }
                }

                child.y = endY
                // For example, mStartY 200 and dependency y 100 give percent 0.5. With endX 40 and
                // dependency x 100, the child's x becomes 70, and a 36px title size with a 60px
                // start size gives 48px.
                val percent = (dependency.y / mStartY!!)
                child.x = endX + (dependency.x - endX) * percent
                val textSize = end.textSize + (mStartTextSize - end.textSize) * percent

                val tv = child as TextView
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)


            }

        }

        // Returning true tells CoordinatorLayout that the child's position or size was changed.
        return true
    }

    private var mStartX: Float? = -1f
    private var mStartY: Float? = -1f
}
