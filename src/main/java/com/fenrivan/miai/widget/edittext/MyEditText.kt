/*
 * Wraps an EditText and a delete icon, inflated from view_edit, into a single-line input whose
 * look comes from MyEditText styled attributes read once in init. After every edit, two text
 * watchers run. The first shows the icon only while isShowClearImg is on and the field holds text.
 * The second, when isFormatPhone is set, replaces the text with getFormatMobile of its
 * space-stripped form and then puts the cursor back. Tapping the icon either forwards the click to
 * mOnDeleteClickListener or clears the field, which the first watcher then sees as empty.
 */
package com.fenrivan.miai.widget.edittext

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.utils.getFormatMobile

/**
 * Single-line field with a delete icon, inflated from view_edit into this layout; every
 * constructor calls init, which reads the styled attributes.
 */
class MyEditText : ConstraintLayout {
    lateinit var editText: EditText
    lateinit var ivDelete: ImageView
    var tvHint: String = ""
    var textColor = resources.getColor(R.color.colorBlackAlpha54)
    /**
     * These defaults stand until init overwrites them with styled values; textSize is kept in
     * pixels, which is why init applies it with COMPLEX_UNIT_PX.
     */
    var textSize = SizeUtils.sp2px(14f).toFloat()
    private var etBackground: Drawable? = null
    var inputType = 1
    var isFormatPhone: Boolean = false

    /**
     * ivDelete is lateinit, so the catch covers calls made before init has inflated the layout.
     * The icon shows only when enabled and the field holds text.
     */
    var isShowClearImg: Boolean = true //是否显示删除按钮
        set(value) {
            field = value
            try {
                ivDelete.setVisibility(if (value && editText.text.isNotEmpty()) View.VISIBLE else View.GONE)
            } catch (e: Exception) {
            }
        }
    /**
     * When set, tapping the icon calls this instead of clearing the field, so the text stays
     * unless the listener clears it.
     */
    var mOnDeleteClickListener: OnDeleteClickListener? = null
    /**
     * These hold the space-stripped text and cursor position captured just before the phone
     * watcher rewrites the field; its re-entrant pass uses them to place the cursor.
     */
    private var mOriginalPhoneStr: String = ""
    private var mOriginalPhoneCurserIndex: Int = 0

    interface OnDeleteClickListener {
        fun onClick(v: View)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    fun getEtBackground(): Drawable? {
        return etBackground
    }

    fun setEtBackground(background: Drawable?) {
        etBackground = background
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(mContext: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(mContext).inflate(R.layout.view_edit, this)
        editText = findViewById(R.id.edittext)
        // Derives the inner field's id from this layout's id, so each instance's EditText gets its
        // own id rather than the shared R.id.edittext.
        editText.id = id + 100
        LogUtils.d("${editText.id}")
        ivDelete = findViewById(R.id.iv_edit_delete)
        // Attributes are read by index into R.styleable.MyEditText: 0 background, 1 hint, 2 input
        // type, 3 text color, 4 text size; a null TypedArray makes each read fall back to its
        // default.
        val ta: TypedArray? = mContext?.obtainStyledAttributes(attrs, R.styleable.MyEditText)
        tvHint = ta?.getString(1) ?: ""
        textColor =
            ta?.getInt(3, resources.getColor(R.color.colorBlackAlpha54))
                ?: resources.getColor(R.color.colorBlackAlpha54)
        textSize = ta?.getDimension(4, textSize) ?: textSize
        etBackground = ta?.getDrawable(0)
        inputType = ta?.getInteger(2, 1) ?: 1

        // Recycled only after every value has been read, since a recycled TypedArray must not be
        // read again.
        ta?.recycle()
        editText.setHint(tvHint)
        editText.setTextColor(textColor)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        editText.setBackground(etBackground)
        editText.setMaxLines(1)
        editText.setInputType(inputType)
        // This runs after setBackground, so its zero vertical padding and 8dp side padding replace
        // any padding the background drawable applied.
        editText.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener?.onClick(ivDelete)
                } else {
                    editText.getText().clear()
                }
            }
        })
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // When isShowClearImg is off, the icon is left untouched here; its setter has
                // already hidden it.
                if (isShowClearImg) {
                    if (s?.length ?: 0 > 0) {
                        ivDelete.setVisibility(View.VISIBLE)
                    } else {
                        ivDelete.setVisibility(View.GONE)
                    }
                }
            }
        })

        /**
         * 手机号格式化 保存
         */
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (isFormatPhone) {
                    // A match means this call is the re-entry caused by setText below, so only the
                    // cursor is restored; otherwise the user edited the text, and it is captured
                    // and reformatted.
                    val formatMobile = getFormatMobile(mOriginalPhoneStr)
                    // The saved cursor is shifted by the number of characters formatting added:
                    // with 7 captured characters, the cursor at 7 and a formatted text of 8, the
                    // index is 7 + 8 - 7 = 8; min keeps it within the text.
                    if (formatMobile == editText.getText().toString()) {
                        //此处为原始字符串根据原始坐标取出字符串比对
                        var index =
                            mOriginalPhoneCurserIndex + editText.getText().length - mOriginalPhoneStr.length
                        //显示光标
                        editText.setSelection(Math.min(index, editText.getText().length))
                        // Shows again the cursor that was hidden before the rewrite.
                        editText.setCursorVisible(true)
                    } else {
                        // 隐藏光标
                        editText.setCursorVisible(false)
                        // Spaces are stripped first, so the captured value holds no separators
                        // left from an earlier formatting.
                        mOriginalPhoneStr = editText.getText().toString().replace(" ", "")
                        mOriginalPhoneCurserIndex = editText.getSelectionStart()

                        // setText runs every watcher again synchronously, this one included, which
                        // then takes the matching branch above.
                        editText.setText(getFormatMobile(mOriginalPhoneStr))
                    }
                }
            }
        })

    }

    /**
     * Writes to the inner field, so the watchers run just as they do for typed input.
     */
    fun setText(tv: String) {
        editText.setText(tv)
    }

    /**
     * Returns the inner field's live Editable, so edits made through it also pass through the
     * watchers.
     */
    val text: Editable
        get() = editText.text
}
