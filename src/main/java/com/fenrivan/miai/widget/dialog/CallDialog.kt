/*
 * Shows an AlertDialog for a phone number with three choices: dial it, copy it with a toast, or
 * cancel. PatternUtil must accept the number as a phone or call number first.
 */
package com.fenrivan.miai.widget.dialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.fenrivan.miai.utils.PatternUtil
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.copyText
import com.fenrivan.miai.utils.toCall

class CallDialog {
    var phone: String
    var context: Context

    constructor(phone: String, context: Context) {
        this.phone = phone
        this.context = context
    }

    fun showDialog(title: String?=null) {
        // A number that passes neither check shows nothing, and the caller gets no signal.
        if (PatternUtil.isPhone(phone) || PatternUtil.isCall(phone)) {
            var message = "电话：$phone"
            // With title "客服" the message becomes "客服：<phone>"; without a title the 电话 label is
            // used.
            if (title != null) {
                message = "$title：$phone"
            }
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("拨打") { dialog, which ->
                    toCall( phone,context)
                }
                .setNegativeButton("复制") { dialog, which ->
                    copyText(context, phone)
                    ToastUtils.showToast("已复制")
                }
                .setNeutralButton("取消",null)
                .show()
        }
    }
}
