/*
 * Shows a permission-denied dialog through MyDialog in its default style. The cancel button only
 * closes it, and the upgrade button shows a toast.
 */
package com.fenrivan.miai.widget.dialog

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.fenrivan.miai.utils.ToastUtils

class LevelDialog(var moduleName: String = "", var moduleLevel: Int) {

    fun show(activity: Activity) {
        // MyDialog defaults to STYLE_1, so title, message and buttons all pass straight to an
        // AlertDialog.Builder.
        MyDialog(activity)
            .setTitle("用户权限不足")
            .setMessage("该模块暂不支持合伙人访问，请升级用户权限")
            .setNegativeButton("取消", null)
            .setPositiveButton("升级为代理人",object : MyDialog.OnDialogListener {
                override fun onTrigger(myDialog: MyDialog) {
                    ToastUtils.showToast("升级")
                }
            })
            .show()
    }

    /**
     * Variant for callers that have a Context rather than an Activity; it builds the same buttons
     * with slightly different message text.
     */
    fun show( context: Context, fragment: Fragment) {
        MyDialog(context)
            .setTitle("用户权限不足")
            .setMessage("该模块，合伙人暂时无法访问，请升级用户权限")
            .setNegativeButton("取消", null)
            .setPositiveButton("升级为代理人",object : MyDialog.OnDialogListener {
                override fun onTrigger(myDialog: MyDialog) {
                    ToastUtils.showToast("升级")
                }
            })
            .show()
    }
}
