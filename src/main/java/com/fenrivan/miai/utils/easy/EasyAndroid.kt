/*
 * Keeps one application-wide Context in a singleton. init stores it once, and
 * getApplicationContext returns it or throws RuntimeException if init has not run yet.
 */
package com.fenrivan.miai.utils.easy

import android.annotation.SuppressLint
import android.content.Context

/**
 * 提供初始化入口，从此处提供全局 Context ，避免使用 Application 的子类
 */
object EasyAndroid {

    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    /**
     * 获取 Context
     *
     * @return Context
     */
    @JvmStatic
    fun getApplicationContext(): Context {
        return context ?: throw RuntimeException("Please call [EasyAndroid.init(context)] first")
    }

    /**
     * 框架初始化入口
     */
    @JvmStatic
    fun init(context: Context) {
        // Only the first init call takes effect; later calls are ignored.
        if (this.context != null) {
            return
        }
        // Only the application context is kept, never the Context that was passed in.
        this.context = context.applicationContext
    }
}
