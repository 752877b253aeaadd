/*
 * Wraps an optional TitleBar so screens can set text, icons, visibility and click handling for a
 * left slot and three right slots, indexed 0, 1 and 2. The constructor registers one listener that
 * forwards each click to one of four mutable listener fields, and the setters below fill those
 * fields, so handlers can change at any time after construction. Each method does nothing, or
 * returns null, when the bar is null.
 */
package com.fenrivan.miai.base.v

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

class TitleBarManager(var mContext: Context, var mTitlebar: TitleBar?) {

    /**
     * Read when the click happens by the listener registered in init, so assigning it directly or
     * through showLeftMenu takes effect on the next click; null means the click is ignored.
     */
    var mTitleBarLeftListener: OnClickListener? = null


    /**
     * Handlers for right slots 0, 1 and 2, in that order, dispatched the same way as the left one.
     */
    var mTitleBarRightLsitener: OnClickListener? = null

    var mTitleBarRight1Lsitener: OnClickListener? = null

    var mTitleBarRight2Lsitener: OnClickListener? = null

    init {
        mTitlebar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                mTitleBarLeftListener?.onClick(v)
            }


            // Title clicks are dropped because there is no field to route them to.
            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                mTitleBarRightLsitener?.onClick(v)
            }

            override fun onRight1Click(v: View?) {
                mTitleBarRight1Lsitener?.onClick(v)
            }

            override fun onRight2Click(v: View?) {
                mTitleBarRight2Lsitener?.onClick(v)
            }
        })
    }


    fun showLeftMenu() {
        mTitlebar?.showLeftMenu()
    }

    fun hideLeftMenu() {
        mTitlebar?.hideLeftMenu()
    }

    /**
     * Indexes outside 0..2 match no branch and change nothing; the same holds for hideRightMenu.
     */
    fun showRightMenu(index: Int = 0) {
        when (index) {
            0 -> mTitlebar?.showRightMenu()
            1 -> mTitlebar?.showRight1Menu()
            2 -> mTitlebar?.showRight2Menu()
        }
    }

    fun hideRightMenu(index: Int = 0) {
        when (index) {
            0 -> mTitlebar?.hideRightMenu()
            1 -> mTitlebar?.hideRight1Menu()
            2 -> mTitlebar?.hideRight2Menu()
        }
    }

    fun showLeftMenu(
        text: String? = null,
        ic: Int? = null,
        onClickListener: OnClickListener? = null
    ) {
        // With neither text nor icon, the listener is not stored either, so a handler alone cannot
        // be set through this method; a null listener leaves the previous one in place.
        if (text == null && ic == null)
            return
        mTitlebar?.apply {
            if (text != null) mTitlebar?.leftTitle = text
            if (ic != null)
                mTitlebar?.setLeftIcon(ic)
            onClickListener?.let { mTitleBarLeftListener = onClickListener }
        }
    }

    fun showRightMenu(
        text: String? = null,
        ic: Int? = null,
        onClickListener: OnClickListener? = null,
        index: Int = 0
    ) {

        // The slot is made visible before the checks below, so it shows even when text and icon
        // are both null. The return inside the inline apply block exits this whole method, which
        // also skips storing the listener.
        this.showRightMenu(index)
        when (index) {
            0 -> {
                mTitlebar?.apply {
                    if (text == null && ic == null)
                        return
                    if (text != null) mTitlebar?.rightTitle = text
                    if (ic != null)
                        mTitlebar?.setRightIcon(ic)
                    onClickListener?.let { mTitleBarRightLsitener = onClickListener }
                }
            }
            1 -> {
                mTitlebar?.apply {
                    if (text == null && ic == null)
                        return
                    if (text != null) mTitlebar?.right1Title = text
                    if (ic != null)
                        mTitlebar?.setRight1Icon(ic)
                    onClickListener?.let { mTitleBarRight1Lsitener = onClickListener }
                }
            }
            2 -> {
                mTitlebar?.apply {
                    if (text == null && ic == null)
                        return
                    if (text != null) mTitlebar?.right2Title = text
                    if (ic != null)
                        mTitlebar?.setRight2Icon(ic)
                    onClickListener?.let { mTitleBarRight2Lsitener = onClickListener }
                }
            }
        }
    }

    // 获取每个menu的view
    fun getLeftMenu(): View? {
        return mTitlebar?.leftView
    }

    fun getRightMenu(index: Int = 0): View? {

        return when (index) {
            0 -> {
                mTitlebar?.rightView
            }
            1 -> {
                mTitlebar?.right1View
            }
            2 -> {
                mTitlebar?.right2View
            }
            else -> {
                // Unknown indexes fall back to slot 0 instead of returning null.
                mTitlebar?.rightView
            }
        }
    }

    /**
     * Returns exactly what getRightMenu returns for the same index.
     */
    fun geRightMenu(index: Int = 0): View? {
        return when (index) {
            0 -> {
                mTitlebar?.rightView
            }
            1 -> {
                mTitlebar?.right1View
            }
            2 -> {
                mTitlebar?.right2View
            }
            else -> {
                mTitlebar?.rightView
            }
        }
    }

}
