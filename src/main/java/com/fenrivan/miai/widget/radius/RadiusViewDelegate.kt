/*
 * Builds the rounded background for the Radius* views. The attributes are read once, with defaults
 * that chain: selected falls back to normal, checked to selected, and disabled to normal. init()
 * then turns the colours into a StateListDrawable. Fields changed in code take effect only after
 * init() is called again.
 */
package com.fenrivan.miai.widget.radius

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import com.fenrivan.miai.R

/**
 * The rounded background of the Radius* views: one colour per state (normal, selected, checked,
 * disabled), from the rv_* attributes or set in code followed by init().
 */
class RadiusViewDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    /**
     * Corner radius in pixels, since getDimension converts the attribute's unit.
     */
    var radius = 0f
    var backgroundColor = 0
    var backgroundSelectedColor = 0
    var backgroundCheckedColor = 0
    var backgroundDisabledColor = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RadiusView)
        radius = a.getDimension(R.styleable.RadiusView_rv_radius, 0f)
        backgroundColor = a.getColor(R.styleable.RadiusView_rv_backgroundColor, 0)
        backgroundSelectedColor = a.getColor(R.styleable.RadiusView_rv_backgroundSelectedColor, backgroundColor)
        // If only rv_backgroundSelectedColor is set, checked uses it too, while disabled falls
        // back to the normal colour.
        backgroundCheckedColor = a.getColor(R.styleable.RadiusView_rv_backgroundCheckedColor, backgroundSelectedColor)
        backgroundDisabledColor = a.getColor(R.styleable.RadiusView_rv_backgroundDisabledColor, backgroundColor)
        a.recycle()
        init()
    }

    /**
     * A new GradientDrawable is built for each state on each init, so no two states share one
     * drawable.
     */
    private fun shape(color: Int) = GradientDrawable().apply { setColor(color); cornerRadius = radius }

    /** Applies the current colours to the view's background. */
    fun init() {
        view.background = StateListDrawable().apply {
            // StateListDrawable uses the first entry that matches, in the order they are added.
            // Disabled therefore wins over selected and checked, a view that is both selected and
            // checked shows the selected colour, and the empty state set last catches everything
            // else.
            addState(intArrayOf(-android.R.attr.state_enabled), shape(backgroundDisabledColor))
            addState(intArrayOf(android.R.attr.state_selected), shape(backgroundSelectedColor))
            addState(intArrayOf(android.R.attr.state_checked), shape(backgroundCheckedColor))
            addState(intArrayOf(), shape(backgroundColor))
        }
    }
}
