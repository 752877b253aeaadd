/*
 * Formats a log message. Text whose first non-blank character is { or [ is parsed, trimmed to the
 * entry limits and printed again with two-space indentation. Any other text passes through, and
 * the result is then cut to maxLines lines. The Builder holds three limits, each unbounded by
 * default. The formatter keeps a reference to that builder, so it reads the limits from it at each
 * call.
 */
package com.obtenia.easyandroid.easy

import org.json.JSONArray
import org.json.JSONObject

/**
 * Lays out a message for EasyLog: JSON is indented, and the output is cut at maxLines lines.
 * maxMapSize / maxArraySize cap how many entries of an object / array are shown.
 */
class EasyFormatter private constructor(private val b: Builder) {

    fun format(msg: String): String {
        val text = try {
            when {
                msg.trimStart().startsWith("{") -> cut(JSONObject(msg)).toString(2)
                msg.trimStart().startsWith("[") -> cut(JSONArray(msg)).toString(2)
                else -> msg
            }
        } catch (e: Exception) {
            // Text that starts like JSON but does not parse comes back unchanged instead of
            // throwing.
            msg
        }
        return text.lines().take(b.maxLines).joinToString("\n")
    }

    private fun cut(o: JSONObject): JSONObject {
        val r = JSONObject()
        // Only top-level keys are cut. Nested values are copied whole, so a nested array keeps all
        // its entries.
        o.keys().asSequence().take(b.maxMapSize).forEach { r.put(it, o.get(it)) }
        return r
    }

    private fun cut(a: JSONArray): JSONArray {
        val r = JSONArray()
        for (i in 0 until minOf(a.length(), b.maxArraySize)) r.put(a.get(i))
        return r
    }

    class Builder internal constructor() {
        internal var maxMapSize = Int.MAX_VALUE
        internal var maxArraySize = Int.MAX_VALUE
        internal var maxLines = Int.MAX_VALUE

        fun setMaxMapSize(size: Int) = apply { maxMapSize = size }
        fun setMaxArraySize(size: Int) = apply { maxArraySize = size }
        fun setMaxLines(lines: Int) = apply { maxLines = lines }
        fun build() = EasyFormatter(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
