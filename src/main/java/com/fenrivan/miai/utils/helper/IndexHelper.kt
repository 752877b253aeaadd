package com.fenrivan.miai.utils.helper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obtenia.easyandroid.easy.EasyActivityResult

object IndexHelper {

    /**
     * 跳转到 Activity
     *
     * @param clazz 目标 Activity
     * @param context 触发跳转的 Activity
     * @param callback 返回事件
     */
    fun openActivity(clazz: Class<*>, context: Any, c: Context, callback: ((Int, Intent?) -> Unit)? = null) {
        // c is used only to build the Intent. The launch is handed to EasyActivityResult with
        // context and no launch options.
        EasyActivityResult.startActivity(context, Intent(c, clazz), callback, null)
    }

    /**
     * 跳转到 Activity
     *
     * @param intent 意图
     * @param context 触发跳转的 Activity
     * @param optionBundle 启动选项
     * @param callback 返回事件
     */
    fun openActivity(intent: Intent, context: Any, optionBundle: Bundle? = null, callback: ((Int, Intent?)->Unit)? = null) {
        // Arguments are passed on in EasyActivityResult's order, which puts callback before
        // optionBundle.
        EasyActivityResult.startActivity(context, intent, callback, optionBundle)
    }

    /**
     * 点击 BannerView 广告位
     *
     * @param context 触发跳转的 Activity
     */
    fun clickBanner(context:Any, c:Context, manager: FragmentManager?=null) {

    }
}
