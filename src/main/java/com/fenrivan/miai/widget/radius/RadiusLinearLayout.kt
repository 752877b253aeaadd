package com.fenrivan.miai.widget.radius

import android.content.Context
import android.util.AttributeSet

/** A LinearLayout with a rounded, state-coloured background (see RadiusViewDelegate). */
class RadiusLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.LinearLayout(context, attrs) {
    val delegate = RadiusViewDelegate(this, context, attrs)
}
