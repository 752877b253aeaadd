/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime through a public
 * flag; when the flag is on, the superclass still decides.
 */
package com.fenrivan.miai.widget.layoutmanager

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 可切换是否可以纵向滚动的布局管理器
 */
class UnScrollLinearlayoutMnager : LinearLayoutManager {
    var canScrollVertically = true

    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun canScrollVertically(): Boolean {
        // When the flag is false, vertical scrolling is refused whatever the orientation; when it
        // is true, a horizontal manager still reports false from super.
        return if (canScrollVertically) super.canScrollVertically() else canScrollVertically
    }
}
