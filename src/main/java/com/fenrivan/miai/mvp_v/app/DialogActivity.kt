/*
 * Shows the text from the "message" intent extra in an alert that cannot be cancelled, over an
 * empty layout. The alert's button or the back key finishes the activity.
 */
package com.fenrivan.miai.mvp_v.app

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.utils.LogUtils

class DialogActivity : BaseActivity() {
    override fun getMLayoutId(): Int = R.layout.activity_null

    override fun initWidget() {
        super.initWidget()
        // Shown once, when the screen is created. A missing "message" extra throws here.
        val info: String = intent.getStringExtra("message")!!
        LogUtils.d(info)
        showInfoDialog(info, mContext)
    }

    override fun onPause() {
        // Passing 0, 0 turns off the transition animation, so the screen leaves without a visible
        // slide or fade.
        overridePendingTransition(0, 0)
        super.onPause()
    }


    fun showInfoDialog(message: String, context: Context) {
        // Because setCancelable(false) is set, touching outside the dialog does not dismiss it, so
        // the button is the way to close it.
        AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message).setPositiveButton("确定",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    finish()
                }
            }).setCancelable(false).show()
    }

    override fun onBackPressed() {
        finish()
    }
}
