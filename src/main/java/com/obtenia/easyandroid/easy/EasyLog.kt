package com.obtenia.easyandroid.easy

import android.util.Log

/**
 * A logger: each message is laid out by the format style (#M message, #T thread, #F tag) or, with
 * a formatter, by that formatter, and printed to logcat only when debug is on.
 */
class EasyLog private constructor(private val b: Builder) {

    fun immediate(immediate: Boolean) = this

    fun v(msg: String) = print(Log.VERBOSE, msg)
    fun d(msg: String) = print(Log.DEBUG, msg)
    fun i(msg: String) = print(Log.INFO, msg)
    fun w(msg: String) = print(Log.WARN, msg)
    fun e(msg: String) = print(Log.ERROR, msg)

    private fun print(priority: Int, msg: String) {
        if (!b.debug) return
        val body = b.formatter?.format(msg) ?: msg
        val text = PLACEHOLDER.replace(b.formatStyle) { when (it.value) { "#M" -> body; "#T" -> Thread.currentThread().name; else -> b.tag } }
        Log.println(priority, b.tag, text)
    }

    class Builder internal constructor(internal val tag: String) {
        internal var debug = true
        internal var formatStyle = "#M"
        internal var formatter: EasyFormatter? = null

        fun setDebug(debug: Boolean) = apply { this.debug = debug }
        fun setFormatStyle(style: String) = apply { this.formatStyle = style }
        fun setFormatter(formatter: EasyFormatter) = apply { this.formatter = formatter }
        fun build() = EasyLog(this)
    }

    companion object {
        private val PLACEHOLDER = Regex("#[MTF]")

        @JvmStatic
        fun newBuilder(tag: String?) = Builder(tag ?: "EasyLog")
    }
}
