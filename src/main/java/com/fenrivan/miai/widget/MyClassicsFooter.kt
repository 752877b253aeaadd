package com.fenrivan.miai.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * The app's load-more footer: when all data is loaded it shows MY_REFRESH_FOOTER_ALLLOADED (set
 * by MyApplication to a styled "我是有底线的" line).
 */
class MyClassicsFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClassicsFooter(context, attrs) {

    companion object {
        var MY_REFRESH_FOOTER_ALLLOADED: CharSequence = REFRESH_FOOTER_ALLLOADED
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        super.setNoMoreData(noMoreData)
        if (noMoreData) mTitleText.text = MY_REFRESH_FOOTER_ALLLOADED
        return true
    }
}
