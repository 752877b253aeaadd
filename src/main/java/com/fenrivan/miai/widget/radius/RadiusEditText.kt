package com.fenrivan.miai.widget.radius

import android.content.Context
import android.util.AttributeSet

/** A AppCompatEditText with a rounded, state-coloured background (see RadiusViewDelegate). */
class RadiusEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : androidx.appcompat.widget.AppCompatEditText(context, attrs) {
    val delegate = RadiusViewDelegate(this, context, attrs)
}
