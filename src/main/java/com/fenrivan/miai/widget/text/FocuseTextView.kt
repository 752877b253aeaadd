package com.fenrivan.miai.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView that always counts as focused, so a marquee keeps scrolling. */
class FocuseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    override fun isFocused() = true
}
