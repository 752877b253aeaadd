package com.fenrivan.miai.widget.radius

import android.content.Context
import android.util.AttributeSet

/** A AppCompatTextView with a rounded, state-coloured background (see RadiusViewDelegate). */
class RadiusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {
    val delegate = RadiusViewDelegate(this, context, attrs)
}
