/*
 * A password-style input that draws a row of square slots with a background colour and one filled
 * dot per typed character, instead of the text itself. The constructor sets up a shared Paint and
 * reads styled attributes, then blocks long clicks and selection or insertion menus.
 * onSelectionChanged moves a collapsed caret back to the end. Each onDraw derives the slot width
 * from the view width, then drawBg paints the slots and drawHidePsd paints the dots over them.
 * Both draw methods use the same Paint, so the background must be drawn first.
 */
package com.fenrivan.miai.widget.keyboard.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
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

class PasswordEdittext(context: Context, attrs: AttributeSet) : EditText(context, attrs) {
    private var mPaint: Paint? = null
    private var mPasswordItemWidth: Int = 0
    private var mBgColor: Int = Color.parseColor("#d1d2d6")  //背景颜色
    private var mBgCorner: Int = 0   //背景角度
    /**
     * Default is in dp; initAttributeSet converts it to pixels when the attribute is absent.
     */
    private var mPasswordRadius = 4f
    private var mPasswordColor: Int = 0
    private var mPaddSize: Float = 0.toFloat()    //各个选框的间距
    /**
     * onDraw divides by this, so it must be at least 1.
     */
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
     * A collapsed caret anywhere is pushed to the end of the text, so input always appends. A real
     * range is left alone, but the action-mode callbacks stop any menu from appearing for it.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (selStart == selEnd) {
            setSelection(text.length)
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so no cut, copy or paste
     * menu is created.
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
        // The fallback is 4dp in pixels; for example, at density 2.0 that is 8px. A value set in
        // XML replaces it.
        mPasswordRadius = a.getDimension(7, dip2px(mPasswordRadius).toFloat())
        // The value is truncated to an int; 0 makes drawBg draw square corners.
        mBgCorner = a.getDimension(1, 0f).toInt()
        mBgColor = a.getColor(0, mBgColor)
        mPasswordColor = a.getColor(5, mPasswordColor)
        mPaddSize = a.getDimension(8, mPaddSize)
        mPasswordNumber = a.getInteger(6, mPasswordNumber)

        // The TypedArray must not be read after recycle.
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Slot width is what remains after removing the gaps, split evenly. For example, width
        // 600, 6 slots and gap 12 give (600 − 5·12)/6 = 90.
        mPasswordItemWidth = ((width - (mPasswordNumber - 1).toFloat() * mPaddSize) / mPasswordNumber.toFloat()).toInt()
        // The height is forced to the slot width so each slot is square.
        height = mPasswordItemWidth

        drawBg(canvas)
        drawHidePsd(canvas)
    }


    private fun drawBg(canvas: Canvas) {
        if (mPaint != null) {
            mPaint!!.color = mBgColor
            mPaint!!.style = Paint.Style.FILL
            for (i in 0 until mPasswordNumber) {
                // Slot i starts after i slots and i gaps; with width 90 and gap 12, slot 2 starts
                // at 204.
                val left = i * mPaddSize + i * mPasswordItemWidth
                val rect = RectF(left, 0f, left + mPasswordItemWidth, mPasswordItemWidth.toFloat())
                if (mBgCorner == 0) {
                    canvas.drawRect(rect, mPaint!!)
                } else {
                    canvas.drawRoundRect(rect, mBgCorner.toFloat(), mBgCorner.toFloat(), mPaint!!)
                }
            }
        }
    }


    private fun drawHidePsd(canvas: Canvas) {
        // One dot per character in the current text.
        val length = text.length
        if (mPaint != null) {
            mPaint!!.color = mPasswordColor
        }
        if (mPaint != null) {
            mPaint!!.style = Paint.Style.FILL
        }
        for (i in 0 until length) {
            val left = i * mPaddSize + i * mPasswordItemWidth
            // The centre x uses integer halving of the slot width, so width 91 gives an offset of
            // 45.
            canvas.drawCircle(left + mPasswordItemWidth / 2,
                    mPasswordItemWidth.toFloat() / 2,
                    mPasswordRadius,
                    mPaint!!
            )
        }
    }


    /**
     * The result is truncated toward zero.
     */
    private fun dip2px(dip: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.resources.displayMetrics).toInt()
    }
}
