/*
 * Supplies a dark title bar look for the title bar library: a transparent background, a white back
 * icon, and white text with alpha for the side items. The base style reads each getter to build
 * the bar. The divider is reported as hidden, though its colour and size are still supplied.
 */
package com.fenrivan.miai.base.v

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.fenrivan.miai.R
import com.hjq.bar.style.BaseTitleBarStyle

class MyTitlebarDarkStyle(context: Context?) : BaseTitleBarStyle(context) {

    override fun getBackground(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun getBackIcon(): Drawable {
        return getDrawable(R.drawable.bar_icon_back_white)
    }

    override fun getLeftColor(): Int {
        return getColor(R.color.colorWhiteAlpha70)
    }

    override fun getTitleColor(): Int {
        return getColor(R.color.white)
    }

    override fun getRightColor(): Int {
        return getColor(R.color.colorWhiteAlpha70)
    }

    override fun getLineDrawable(): Drawable {
        return ColorDrawable(getColor(R.color.colorWhiteAlpha30))
    }

    override fun getLeftBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getRightBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getTitleBarHeight(): Int {
        // getDimension returns pixels as a float, and toInt drops the fraction.
        return mContext.resources.getDimension(R.dimen.title_label_height).toInt()
    }

    override fun getLineSize(): Int {
        // A one-unit divider thickness, used only if isLineVisible returns true.
        return 1
    }

    override fun isLineVisible(): Boolean {
        return false
    }
}
