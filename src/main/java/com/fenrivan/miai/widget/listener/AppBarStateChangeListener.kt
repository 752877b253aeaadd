package com.fenrivan.miai.widget.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Reports EXPANDED at offset 0, COLLAPSED once the bar has scrolled at least threshold of its
 * range, IDLE in between; each state only when it changes.
 */
abstract class AppBarStateChangeListener(private val threshold: Float = 1f) : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var current = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange * threshold -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != current) {
            current = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
