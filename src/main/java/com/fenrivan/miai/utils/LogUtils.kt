/*
 * Wraps EasyLog with five level methods (v, d, i, w, e) that share one rule: a message no longer
 * than max_str_length goes straight to a lazily built logger, while a longer one makes the method
 * call itself to print a start marker, a run of slices and an end marker. Markers and short
 * messages go through log, slices and borderless calls through noBorderLog, and printJson uses
 * jsonLog, whose formatter caps maps, arrays and lines at 100. The log and noBorderLog loggers are
 * tagged with LogUtils' canonical name, while netLog and jsonLog are tagged with RetrofitHelper's.
 */
package com.fenrivan.miai.utils

import com.fenrivan.miai.network.helper.RetrofitHelper
import com.obtenia.easyandroid.easy.EasyFormatter
import com.obtenia.easyandroid.easy.EasyLog

object LogUtils {

    /**
     * Slice size in characters, readable from outside but assignable only inside this object; it
     * is compared with String.length, so it counts UTF-16 chars.
     */
    var max_str_length = 1600
        private set

    /**
     * Built on first use with EasyLog's default format; it receives bordered messages and the
     * start and end markers.
     */
    private val log by lazy {
        EasyLog.newBuilder(LogUtils::class.java.canonicalName)
            .setDebug(false)
            .build()
    }

    /**
     * Its style "==> #M" replaces the default format; it receives the slices of a split message
     * and any call made with showBorder false.
     */
    private val noBorderLog by lazy {
        EasyLog.newBuilder(LogUtils::class.java.canonicalName)
            .setDebug(false)
            .setFormatStyle("==> #M")
            .build()
    }

    /**
     * trimMargin(">") drops each line's leading whitespace and the > prefix, so the style keeps
     * its line structure despite the source indentation.
     */
    private val netLog by lazy {
        EasyLog.newBuilder(RetrofitHelper::class.java.canonicalName)
            .setDebug(false)
            .setFormatStyle(
                    """
                >[EasyLog]#F
                >──────#T───────
                >#M
                >───────────────
                """.trimMargin(">")
            ).build()
    }

    /**
     * The formatter limits maps and arrays to 100 entries and output to 100 lines.
     */
    private val jsonLog by lazy {
        EasyLog.newBuilder(RetrofitHelper::class.java.canonicalName)
            .setDebug(false)
            .setFormatter(
                EasyFormatter.newBuilder()
                    .setMaxMapSize(100)
                    .setMaxArraySize(100)
                    .setMaxLines(100)
                    .build()
            ).build()
    }

    /**
     * With the default 1600, a 4000-char message prints as the start marker, chars 0–1600 and
     * 1600–3200 without border, the last 800 without border, then the end marker; a message of
     * exactly 1600 is not split, because the test is strictly greater.
     */
    fun v(str: String, immediate: Boolean = false, showBorder: Boolean = true){
        if (str.length > max_str_length){
            // The markers are shorter than the limit, so these recursive calls print them directly
            // rather than splitting again.
            v("开始打印（", immediate, true)
            var mStringToShow = str
            // Each pass prints one full slice and drops it, so the loop ends with between 1 and
            // max_str_length chars left.
            while (mStringToShow.length > max_str_length){
                v(mStringToShow.substring(0, max_str_length), immediate, false)
                mStringToShow = mStringToShow.substring(max_str_length)
            }
            v(mStringToShow, immediate, false)
            v("结束打印）", immediate, true)
        }else if (showBorder){
            // immediate is forwarded to EasyLog's immediate() before every level call, including
            // for slices and markers.
            log.immediate(immediate).v(str)
        }else{
            noBorderLog.immediate(immediate).v(str)
        }
    }
    fun v(str: String){
        v(str, immediate = false, showBorder = true)
    }

    /**
     * Same splitting and logger choice as v, at debug level.
     */
    fun d(str: String, immediate: Boolean = false, showBorder: Boolean = true){
        if (str.length > max_str_length){
            d("开始打印（", immediate, true)
            var mStringToShow = str
            while (mStringToShow.length > max_str_length){
                d(mStringToShow.substring(0, max_str_length), immediate, false)
                mStringToShow = mStringToShow.substring(max_str_length)
            }
            d(mStringToShow, immediate, false)
            d("结束打印）", immediate, true)
        }else if (showBorder){
            log.immediate(immediate).d(str)
        }else{
            noBorderLog.immediate(immediate).d(str)
        }
    }
    fun d(str: String){
        d(str, immediate = false, showBorder = true)
    }

    /**
     * Same splitting and logger choice as v, at info level.
     */
    fun i(str: String, immediate: Boolean = false, showBorder: Boolean = true){
        if (str.length > max_str_length){
            i("开始打印（", immediate, true)
            var mStringToShow = str
            while (mStringToShow.length > max_str_length){
                i(mStringToShow.substring(0, max_str_length), immediate, false)
                mStringToShow = mStringToShow.substring(max_str_length)
            }
            i(mStringToShow, immediate, false)
            i("结束打印）", immediate, true)
        }else if (showBorder){
            log.immediate(immediate).i(str)
        }else{
            noBorderLog.immediate(immediate).i(str)
        }
    }
    fun i(str: String){
        i(str, immediate = false, showBorder = true)
    }

    /**
     * Same splitting and logger choice as v, at warning level.
     */
    fun w(str: String, immediate: Boolean = false, showBorder: Boolean = true){
        if (str.length > max_str_length){
            w("开始打印（", immediate, true)
            var mStringToShow = str
            while (mStringToShow.length > max_str_length){
                w(mStringToShow.substring(0, max_str_length), immediate, false)
                mStringToShow = mStringToShow.substring(max_str_length)
            }
            w(mStringToShow, immediate, false)
            w("结束打印）", immediate, true)
        }else if (showBorder){
            log.immediate(immediate).w(str)
        }else{
            noBorderLog.immediate(immediate).w(str)
        }
    }
    fun w(str: String){
        w(str, immediate = false, showBorder = true)
    }

    /**
     * Same splitting and logger choice as v, at error level.
     */
    fun e(str: String, immediate: Boolean = false, showBorder: Boolean = true){
        if (str.length > max_str_length){
            e("开始打印（", immediate, true)
            var mStringToShow = str
            while (mStringToShow.length > max_str_length){
                e(mStringToShow.substring(0, max_str_length), immediate, false)
                mStringToShow = mStringToShow.substring(max_str_length)
            }
            e(mStringToShow, immediate, false)
            e("结束打印）", immediate, true)
        }else if (showBorder){
            log.immediate(immediate).e(str)
        }else{
            noBorderLog.immediate(immediate).e(str)
        }
    }
    fun e(str: String){
        e(str, immediate = false, showBorder = true)
    }

    /**
     * Not split by length; the output is bounded only by jsonLog's formatter limits.
     */
    fun printJson(str: String){
        jsonLog.i(str)
    }
}
