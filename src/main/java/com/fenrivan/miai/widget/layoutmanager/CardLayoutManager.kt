/*
 * Stacks the first few adapter items as a deck of cards, with position 0 on top. onLayoutChildren
 * hands each real layout pass to layotChildren1. That pass scraps the current children and binds
 * the visible positions from the deepest card up to the top one. Each card is centred horizontally
 * on the top edge, shrunk by mSectionScale per level of depth and pushed down by a share of its
 * own height, so the lower cards show beneath the front one. No scrolling is handled, and
 * positions past mShowViewMax are never attached.
 */
package com.fenrivan.miai.widget.layoutmanager

import android.view.View

import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State

/**
 * mShowViewMax caps how many positions get attached; mSectionScale is both the shrink per depth
 * level and the factor for the vertical step between cards.
 */
class CardLayoutManager(
    private var mShowViewMax: Int = 5,
    private var mSectionScale: Float = 0.08f,
    private var mSectionTranslation: Float = 10f

) : LayoutManager() {

    /**
     * Wrap-content defaults let each card measure to its own size, which the layout then centres
     * by its measured width.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(
        recycler: Recycler,
        state: State?
    ) {
        super.onLayoutChildren(
            recycler,
            state
        )
        layotChildren1(state, recycler)
    }

    /**
     *倒序拆分
     */
    private fun layotChildren2(
        state: State?,
        recycler: Recycler
    ) {
        removeAllViews()
        detachAndScrapAttachedViews(recycler)
        var itemCount = getItemCount()
        if (itemCount < 1) {
            return
        }
        //最多展示mShowViewMax条
        var showLastIndex = when {
            itemCount < mShowViewMax -> 0
            else -> itemCount - mShowViewMax
        }
        for (i in showLastIndex until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(
                view,
                0,
                0
            )


            val dw = width - getDecoratedMeasuredWidth(view)
            val dh = height - getDecoratedMeasuredHeight(view)
            //居中展示
            layoutDecoratedWithMargins(
                view,
                dw / 2,
                dh / 4,
                dw / 2 + getDecoratedMeasuredWidth(view),
                dh / 4 + getDecoratedMeasuredHeight(view)
            )
            //缩放和移位
            var childIndex = itemCount - i - 1
            if (childIndex > 0) {
                view.scaleX = 1 - mSectionScale * childIndex
                view.scaleY = 1 - mSectionScale * childIndex

                if (childIndex < mShowViewMax - 1) {
                    view.translationY = mSectionTranslation * childIndex
                } else {
                    view.translationY = mSectionTranslation * (childIndex - 1)
                }
            }
        }
    }

    /**
     *由实体卡和泊片组成
     */
    private fun layotChildren1(
        state: State?,
        recycler: Recycler
    ) {
        if (itemCount <= 0) return
        // The pre-layout pass of predictive animations is skipped, so only the final pass places
        // cards.
        if (state != null && state.isPreLayout()) {
            return
        }
        // Scrapping first lets getViewForPosition below reuse the same views instead of inflating
        // new ones on every pass.
        detachAndScrapAttachedViews(recycler)
        var itemCount = getItemCount()
        //循环渲染
        val showLastIndex = when {
            // With 8 items and the default max of 5, positions 0 to 4 are laid out; with 3 items,
            // all 3 are.
            itemCount > mShowViewMax -> mShowViewMax
            else -> itemCount
        }
        // Going from the deepest index down to 0 adds position 0 last, so it is drawn above the
        // others.
        for (i in showLastIndex - 1 downTo 0) {
            val view: View = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(
                view,
                0,
                0
            )
            // The horizontal slack is split evenly: a width of 1080 and a card of 900 give a left
            // edge of 90.
            val offsetX =
                (width - getDecoratedMeasuredWidth(view))
            //居中展示
            layoutDecoratedWithMargins(
                view,
                offsetX / 2,
                0,
                offsetX / 2 + getDecoratedMeasuredWidth(view),
                getDecoratedMeasuredHeight(view)
            )
            //缩放和移位
            view.scaleX = getScaleX(i)
            // Scaling is linear in depth: with the default 0.08, index 4 is drawn at 0.68 of full
            // size around the view's pivot.
            view.scaleY = getScaleY(i)
            // getTranslationX always yields 0, so every card keeps the same horizontal centre.
            view.translationX = getTranslationX(i)
            // Reads the height set by the layout call above: a card 1000 px tall at index 2 moves
            // down 2 * 1000 * 0.08 / 1.7, about 94 px.
            view.translationY = i * (view.height * mSectionScale / 1.7f)
        }
    }

    private fun getScaleX(index: Int): Float {
        return 1 - index * mSectionScale
    }

    private fun getScaleY(index: Int): Float {
        return 1 - index * mSectionScale
    }

    private fun getTranslationY(index: Int): Float {
        return index * mSectionTranslation
    }

    private fun getTranslationX(index: Int): Float {
        return 0f
    }
}
