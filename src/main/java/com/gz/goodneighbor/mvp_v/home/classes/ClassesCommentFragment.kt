/*
 * Comment input dialog whose hint, button label and starting text come from public fields that
 * must be set before the widgets are built. Send and dismiss both hand the field's current text to
 * OnCommentListener, so a caller can keep an unsent draft and pass it back through mCurrentText
 * next time.
 */
package com.gz.goodneighbor.mvp_v.home.classes

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseDialogFragment
import com.fenrivan.miai.widget.radius.RadiusEditText
import com.fenrivan.miai.widget.radius.RadiusTextView
import kotlinx.android.synthetic.main.dialog_classes_video_comment.*

class ClassesCommentFragment : BaseDialogFragment() {

    var mCommentListener: OnCommentListener? = null
    var hint = "请输入内容"
    var btnStr = "发送"
    // Draft put into the field during setup; null gives an empty field.
    var mCurrentText: String? = null


    override fun getMLayoutId() = R.layout.dialog_classes_video_comment

    override fun initWidget() {
        super.initWidget()

        ret_classes_video_comment.setHintTextColor(resources.getColor(R.color.colorBlackTextHint))
        ret_classes_video_comment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                rtv_classes_video_comment_send.isEnabled = s == null || s.isNotEmpty()
            }
        })

        // The watcher is already attached, so this restored text also decides whether send starts
        // enabled; an empty field leaves it disabled.
        ret_classes_video_comment.setText(mCurrentText ?: "")
        ret_classes_video_comment.setHint(hint)
        rtv_classes_video_comment_send.text = btnStr
        // Send hides the keyboard and hands over the text but leaves the dialog open.
        clickViewListener(rtv_classes_video_comment_send, View.OnClickListener {
            hideInput(ret_classes_video_comment)
            mCommentListener?.onSend(ret_classes_video_comment.text.toString())
        })

        // Focus and the keyboard are requested 200 ms after setup rather than during it, and the
        // field is made focusable first because showSoftInput acts on the focused view.
        rtv_classes_video_comment_send.postDelayed({
            ret_classes_video_comment.isFocusable = true
            ret_classes_video_comment.isFocusableInTouchMode = true
            ret_classes_video_comment.requestFocus()
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm is InputMethodManager) {
                imm.showSoftInput(ret_classes_video_comment, 0)
            }
        }, 200)

        setMargin(0)
        setShowBottom(true)
        setOutCancel(true)
        initSoftInputListener()
        // Every dismissal, including one after sending, passes the field's text to saveText.
        dialog?.setOnDismissListener {
            LogUtils.d("dismiss")
            mCommentListener?.saveText(ret_classes_video_comment.text.toString())
        }
    }


    interface OnCommentListener {
        fun onSend(text: String)

        fun saveText(text: String)
    }
}
