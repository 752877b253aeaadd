/*
 * Draws a fixed row of four code slots inside an EditText. onDraw skips the default EditText
 * drawing and instead paints one underline per slot and each typed character centered in its slot.
 * Slot sizes come from the dp values set in init, and both drawing passes center the row with the
 * same startMargin formula. Text selection, the long-press handling and the copy/paste menus are
 * turned off. onSelectionChanged pins a collapsed cursor to the end, so typing and deleting happen
 * at the last character.
 */
package com.fenrivan.miai.widget.edittext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.blankj.utilcode.util.SizeUtils

class VerificationCodeEditText(context: Context, attrs: AttributeSet) :
    EditText(context, attrs) {

    private var mPasswordItemWidth: Int
    private var mPasswordNumber: Int
    private var mBorderWidth: Int
    private var mBorderHeight: Int
    private var mBorderMargin: Int
    private var mBorderColorNormal: Int
    private var mBorderColorSelect: Int

    var mBorderPaint: Paint? = null
    var mTextPaint: TextPaint? = null//画边框 文字
    var attrs: AttributeSet


    init {
        this.attrs = attrs
        // Each slot is 64dp wide; its underline is 40dp long and 2dp thick, and it starts 12dp
        // from the slot's left edge.
        mPasswordItemWidth = SizeUtils.dp2px(64f)
        mPasswordNumber = 4
        mBorderWidth = SizeUtils.dp2px(40f)
        mBorderHeight = SizeUtils.dp2px(2f)
        mBorderMargin = SizeUtils.dp2px(12f)
        mBorderColorNormal = 0xFFCED4D7.toInt()
        mBorderColorSelect = 0xFF22283E.toInt()
        // initPaint must run after the border fields are set, since it copies mBorderColorNormal
        // and mBorderHeight into the border paint.
        initPaint()

        initAttributeSet(context, attrs)
        //去掉selection效果
        setTextIsSelectable(false)
        //去掉长按时候的弹窗效果

        setLongClickable(false)

        // A callback whose onCreateActionMode returns false keeps the selection action mode from
        // starting.
        setCustomSelectionActionModeCallback(MyActionMode())

        // The insertion callback setter exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(MyActionMode())
        }

        // Returning true consumes the long press, so no default long-click handling runs.
        setOnLongClickListener { return@setOnLongClickListener true }
        setOnClickListener { }
    }

    class MyActionMode : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {

            return false
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {


        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

    }

    override fun setTextColor(color: Int) {
        // Keeps the text paint's color in step, though drawText also reloads it from
        // currentTextColor on every draw.
        mTextPaint?.color = color
        super.setTextColor(color)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // A collapsed cursor placed anywhere, for example by a tap, is moved back to the end of
        // the text.
        if (selStart == selEnd) {
            setSelection(getText().length)
        }
    }

    private fun initPaint() {
        mTextPaint = TextPaint()
        mTextPaint?.isAntiAlias = true
        mTextPaint?.isDither = true

        mBorderPaint = Paint()
        mBorderPaint?.color = mBorderColorNormal
        mBorderPaint?.isAntiAlias = true
        mBorderPaint?.isDither = true
        mBorderPaint?.strokeWidth = mBorderHeight.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called, so the EditText's own text, hint and cursor are never drawn;
        // only these two passes paint.
        drawBg(canvas)
        drawText(canvas)
    }


    fun drawBg(canvas: Canvas) {
        //绘制下划线背景
        val startMargin = (width - mPasswordNumber * mPasswordItemWidth) / 2
        // startMargin centers the four slots: with a 1080px width and 64dp at 192px, it is (1080 -
        // 768) / 2 = 156, so slot 1's line runs from 156 + 192 + 36 = 384 to 504.
        for (i in 0..(mPasswordNumber - 1)) {
            val startX = startMargin + mPasswordItemWidth * i + mBorderMargin
            val lineY = height - mBorderHeight
            // Slots already holding a character get mBorderColorNormal; the empty slots after them
            // get mBorderColorSelect.
            if (i < text.length) {
                mBorderPaint?.color = mBorderColorNormal
            } else {
                mBorderPaint?.color = mBorderColorSelect
            }
            canvas.drawLine(
                startX.toFloat(),
                lineY.toFloat(),
                (startX + mBorderWidth).toFloat(),
                lineY.toFloat(),
                mBorderPaint
            )
        }
    }

    fun drawText(canvas: Canvas) {
        // Size and color are copied from the view on each draw, so later setTextSize or
        // setTextColor calls take effect on the next draw.
        mTextPaint?.textSize = textSize
        mTextPaint?.color = currentTextColor
        //处理文字居中，只在editText居中的情况下适用
        val startMargin = (width - mPasswordNumber * mPasswordItemWidth) / 2
        // One character per slot; this loop follows the text length, not mPasswordNumber.
        for (i in 0..(text.length - 1)) {
            val startX = startMargin + mPasswordItemWidth * i
            val str = text[i].toString()
            val rect = Rect()
            mTextPaint?.getTextBounds(str, 0, str.length, rect)
            val fontMetrics = mTextPaint!!.getFontMetrics()
            val fontTotalHeight = fontMetrics.descent - fontMetrics.ascent
            // The offset is half the ascent-to-descent height minus the descent, which centers the
            // glyph box vertically on (height - mBorderHeight) / 2, the middle of the area above
            // the underline.
            val offset = (fontTotalHeight / 2) - fontMetrics.descent
            val measureWidth = mTextPaint?.measureText(str) ?: 0f
            // x is the slot's left edge plus half the width the character leaves unused, which
            // centers each character horizontally in its slot.
            canvas
                .drawText(
                    str, startX + (mPasswordItemWidth - measureWidth) / 2,
                    (height - mBorderHeight) / 2 + offset, mTextPaint
                )
        }
    }

    private fun initAttributeSet(context: Context, attrs: AttributeSet) {
    }
}
