/*
 * A password-style input with the same input blocking as PasswordEdittext, but drawn as one
 * outlined box around the whole row with vertical dividers between slots, and a filled dot per
 * typed character. mBorderWidth serves as the outline stroke width and also as the spacing in the
 * slot-width and dot-position formulas. onDraw computes the slot width and height first, then
 * draws the outline and dividers, then the dots. The outline pass leaves the shared Paint in
 * STROKE style, so drawHidePsd resets it to FILL.
 */
package com.fenrivan.miai.widget.keyboard.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.fenrivan.miai.R

class PasswordPayEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {
    /**
     * This value is both the outline stroke width and the gap between slots.
     */
    private var mBorderWidth: Float = 0.toFloat()
    private var mBorderRadius: Float = 0.toFloat()
    private var mBorderColor: Int = 0
    private var mPaint: Paint? = null
    private var mPasswordItemWidth: Int = 0
    private var mPasswordRadius = 4f
    private var mPasswordColor: Int = 0
    private var mPasswordNumber: Int = 6
    var attrs: AttributeSet = attrs    //负责接切attr实例

    init {
        initPaint()
        initAttributeSet(context, attrs)


        setTextIsSelectable(false)
        setLongClickable(false)
        setCustomSelectionActionModeCallback(MyActionMode())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The insertion action mode callback only exists from API 23.
            setCustomInsertionActionModeCallback(MyActionMode())
        }
        setOnLongClickListener { true }

        setOnClickListener {
            //点击事件
        }
    }

    /**
     * A collapsed caret is forced to the end so characters are only appended.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (selStart == selEnd) {
            setSelection(text.length)
        }
    }

    /**
     * onCreateActionMode returns false, so no text action menu is ever shown.
     */
    class MyActionMode : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {

        }

    }

    private fun initPaint() {
        mPaint = Paint()
        if (mPaint != null) {
            mPaint!!.isAntiAlias = true
        }
        if (mPaint != null) {
            mPaint!!.isDither = true
        }
    }

    private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText)
        // The fallback is 4dp converted to pixels; an XML value replaces it.
        mPasswordRadius = a.getDimension(7, dip2px(mPasswordRadius).toFloat())
        mPasswordColor = a.getColor(5, mPasswordColor)
        mPasswordNumber = a.getInteger(6, mPasswordNumber)
        mBorderColor = a.getColor(2, mBorderColor)
        mBorderWidth = a.getDimension(4, mBorderWidth)
        mBorderRadius = a.getDimension(3, mBorderRadius)

        // The TypedArray must not be read after recycle.
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // For example, width 600, 6 slots and border 3 give (600 − 5·3)/6 = 97.5, truncated to 97.
        mPasswordItemWidth = ((width - (mPasswordNumber - 1).toFloat() * mBorderWidth) / mPasswordNumber.toFloat()).toInt()
        // The height equals the slot width, which keeps the slots square and sets the length of
        // the divider lines.
        height = mPasswordItemWidth

        drawBg(canvas)
        drawHidePsd(canvas)
    }


    private fun drawBg(canvas: Canvas) {
        if (mPaint != null) {
            mPaint!!.color = mBorderColor
            mPaint!!.style = Paint.Style.STROKE
            mPaint!!.strokeWidth = mBorderWidth
            // The outline spans the full view width and one slot height.
            val rect = RectF(0f, 0f, width.toFloat(), mPasswordItemWidth.toFloat())
            if (mBorderRadius == 0f) {
                canvas.drawRect(rect, mPaint!!)
            } else {
                canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint!!)
            }
            // Dividers use half the outline stroke width.
            mPaint!!.strokeWidth = mBorderWidth / 2
            // Divider lines between the password boxes
            for (i in 0 until mPasswordNumber - 1) {
                // Divider i sits at the right edge of slot i; with slot width 97 and border 3, the
                // dividers fall at 97, 197 and 297.
                val startX = i * (mPasswordItemWidth + mBorderWidth) + mPasswordItemWidth
                val endX = startX
                canvas.drawLine(startX, 0f, endX, height.toFloat(), mPaint!!)
            }
        }
    }


    /**
     * The Paint still holds the STROKE style from drawBg, so it is switched to FILL before drawing
     * solid dots.
     */
    private fun drawHidePsd(canvas: Canvas) {
        val length = text.length
        if (mPaint != null) {
            mPaint!!.color = mPasswordColor
        }
        if (mPaint != null) {
            mPaint!!.style = Paint.Style.FILL
        }
        for (i in 0 until length) {
            // Dot i is centred in slot i; with slot width 97 and border 3, dot 1 is centred at x =
            // 100 + 48 = 148.
            val left = i * mBorderWidth + i * mPasswordItemWidth
            canvas.drawCircle(left + mPasswordItemWidth / 2,
                    mPasswordItemWidth.toFloat() / 2,
                    mPasswordRadius,
                    mPaint!!
            )
        }
    }


    /**
     * Converts dp to pixels using the view's display metrics and truncates to an int.
     */
    private fun dip2px(dip: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.resources.displayMetrics).toInt()
    }
}
