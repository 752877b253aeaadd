/*
 * Supplies a light title bar look for the title bar library: a background from the
 * colorTransparency resource, a black back icon, and black text with alpha, so it suits bars over
 * light content. Side items reuse the same white selectable background as the dark style. The
 * divider is reported as hidden.
 */
package com.fenrivan.miai.base.v

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.fenrivan.miai.R
import com.hjq.bar.style.BaseTitleBarStyle

class MyTitlebarLightStyle(context: Context?) : BaseTitleBarStyle(context) {

    override fun getBackground(): Drawable {
        return ColorDrawable(getColor(R.color.colorTransparency))
    }

    override fun getBackIcon(): Drawable {
        return getDrawable(R.drawable.bar_icon_back_black)
    }

    override fun getLeftColor(): Int {
        return getColor(R.color.colorBlackAlpha54)
    }

    override fun getTitleColor(): Int {
        return getColor(R.color.colorBlackAlpha87)
    }

    override fun getRightColor(): Int {
        return getColor(R.color.colorBlackAlpha54)
    }

    override fun getLineDrawable(): Drawable {
        return ColorDrawable(getColor(R.color.colorBlackAlpha12))
    }

    override fun getLeftBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getRightBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getTitleBarHeight(): Int {
        // The dimension resource is converted to whole pixels, and toInt truncates any fraction.
        return mContext.resources.getDimension(R.dimen.title_label_height).toInt()
    }

    override fun getLineSize(): Int {
        return 1
    }

    override fun isLineVisible(): Boolean {
        // Returning false keeps the divider hidden even though a colour and size are given.
        return false
    }
}
