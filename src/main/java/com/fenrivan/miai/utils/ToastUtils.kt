/*
 * Sends every toast through MToastUtils.showToast as a String. The short, long and message
 * variants all take the same path, and showMessage ignores its code.
 */
package com.fenrivan.miai.utils

/**
 * 统一使用此工具类
 *
 */
object ToastUtils {
    fun showToast(text: CharSequence) {
        showShort(text)
    }

    fun showShort(text: CharSequence) {
        MToastUtils.showToast(text.toString())
    }

    fun showMessage(code: String, message: String) {
        showShort(message)
    }

    fun showLong(text: CharSequence) {
        MToastUtils.showToast(text.toString())
    }

}
