/*
 * Shows a prompt that cannot be cancelled. Its positive button opens this app's system details
 * settings page and then closes the prompt, and its negative button runs the caller's listener. A
 * failed settings launch is only printed, and the prompt still closes.
 */
package com.fenrivan.miai.utils.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.fenrivan.miai.widget.dialog.MyDialog

/**
 * 权限相关的帮助类
 */

class PermissionHelper {
    interface OnPermissionListener {
        fun onGranted()
        fun onDoutAsk()
        fun onReject()
    }

    companion object {

        /**
         * 去设置权限
         */
        fun showSettingDialog(context: Context, message: String, onCancelListener: MyDialog.OnDialogListener?) {
            // The anonymous button listener captures this dialog so it can dismiss the dialog
            // itself.
            var dialog = MyDialog(context)

            dialog.setTitle("温馨提示")
                    .setMessage(message)
                    .setPositiveButton("前往", object : MyDialog.OnDialogListener {
                        override fun onTrigger(myDialog: MyDialog) {
                            toSettingActivity(context)
                            dialog.dismiss()
                        }
                    })
                    .setNegativeButton("取消", onCancelListener)
                    .setCancelable(false)
                    .show()
        }

        internal fun toSettingActivity(context: Context) {
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The details screen needs a package: URI naming the app to show, built here from
                // this app's package name.
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
