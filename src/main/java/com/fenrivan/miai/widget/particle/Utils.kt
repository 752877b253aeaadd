package com.fenrivan.miai.widget.particle

import android.content.res.Resources

object Utils {
    /** dp to whole pixels on the current screen, e.g. 2 dp at density 3 gives 6. */
    fun dp2Px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
