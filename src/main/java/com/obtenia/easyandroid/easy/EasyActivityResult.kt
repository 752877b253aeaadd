/*
 * Starts activities from an Activity, Fragment or plain Context and hands each result to a
 * callback stored under its host and a random request code. The host's onActivityResult must
 * forward to dispatch, which removes and runs the matching callback, then prunes hosts that are
 * gone or have nothing pending.
 */
package com.obtenia.easyandroid.easy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.Random

object EasyActivityResult {

    private val container = mutableMapOf<Any, MutableMap<Int, ((resultCode: Int, data: Intent?) -> Unit)>>()
    private val codeGenerator = Random()
    /**
     * Previous startActivity time across all hosts, used by the 100 ms double-click guard.
     */
    private var lastTime: Long = 0

    /**
     * 适配Activity, Fragment, 和mContext
     * callback传入将会有一个回调
     */
    @JvmStatic
    @JvmOverloads
    fun startActivity(context: Any, intent: Intent, callback: ((resultCode: Int, data: Intent?) -> Unit)?, options: Bundle? = null) {
        // 检测context是否可转为Activity或Fragment或Context
        if (!(context is Activity || context is Fragment || context is Context)) {
            return
        }

        // 防止重复点击
        val currentTime = System.currentTimeMillis()
        // The timestamp moves even when a call is dropped: calls at 0, 80 and 150 ms start only
        // the first, since 80 and 150 each come under 100 ms after the call before.
        val lastTime = lastTime
        this.lastTime = currentTime
        if (currentTime - lastTime < 100) {
            return
        }

        // Only Activity and Fragment hosts can carry a callback; a plain Context just starts the
        // activity and any callback passed is ignored.
        if (context is Activity || context is Fragment) {
            // 若是没设置callback
            if (null == callback) {
                if (context is Activity) {
                    context.startActivity(intent)
                } else if (context is Fragment) {
                    context.startActivity(intent)
                }
            } else if (context is Activity) {
                // The code is drawn from 0 to 65534, keeping it within 16 bits as Fragment request
                // codes require.
                val randomRequestCode = codeGenerator.nextInt(UShort.MAX_VALUE.toInt())
                // Options are passed only from API 16; otherwise, or when null, the plain overload
                // runs.
                if (null != options && Build.VERSION.SDK_INT >= 16) {
                    context.startActivityForResult(intent, randomRequestCode, options)
                } else {
                    context.startActivityForResult(intent, randomRequestCode)
                }
                if (container.containsKey(context)) {
                    container[context]?.put(randomRequestCode, callback)
                } else {
                    container[context] = mutableMapOf(Pair(randomRequestCode, callback))
                }
            } else if (context is Fragment) {
                val randomRequestCode = codeGenerator.nextInt(UShort.MAX_VALUE.toInt())
                if (null != options && Build.VERSION.SDK_INT >= 16) {
                    context.startActivityForResult(intent, randomRequestCode, options)
                } else {
                    context.startActivityForResult(intent, randomRequestCode)
                }
                if (container.containsKey(context)) {
                    container[context]?.put(randomRequestCode, callback)
                } else {
                    container[context] = mutableMapOf(Pair(randomRequestCode, callback))
                }
            }
        } else {
            (context as Context).startActivity(intent)
        }
    }

    /**
     * 自动抛出结果
     */
    @JvmStatic
    fun dispatch(any: Any, requestCode: Int, resultCode: Int, data: Intent?) {
        // 若是代理中没设置过该回调, 则直接返回
        if (!container.containsKey(any)) {
            releaseInvalidItems()
            return
        }

        // 拿出并释放回调
        container[any]?.remove(requestCode)?.invoke(resultCode, data)

        // The callback is removed before it runs, so each request code fires at most once; an
        // unknown code runs nothing.
        releaseInvalidItems()
    }

    private fun releaseInvalidItems() {
        val iterator = container.keys.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Removing a key discards any callbacks still pending for that host.
            if (item is Activity) {
                // 将会无效的内容: 正在结束回调, 内容为空的内容
                if (item.isFinishing || container[item]?.isEmpty() == true || (Build.VERSION.SDK_INT >= 17 && item.isDestroyed)) {
                    iterator.remove()
                }
            } else if (item is Fragment) {
                if (item.isRemoving || container[item]?.isEmpty() == true || (Build.VERSION.SDK_INT >= 17 && item.isDetached)) {
                    try {
                        iterator.remove()
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }
}
