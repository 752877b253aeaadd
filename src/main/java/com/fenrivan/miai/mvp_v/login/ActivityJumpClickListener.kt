/*
 * Click handler for SystemActivity that opens the activity whose fully qualified class name is
 * typed in et_system_to_activity. When the field is empty it shows the activity picker instead.
 */
package com.fenrivan.miai.mvp_v.login

import android.view.View
import android.widget.EditText

import com.fenrivan.miai.R

class ActivityJumpClickListener(val activity: SystemActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.findViewById<EditText>(R.id.et_system_to_activity).text.isNullOrEmpty()) {
            activity.showActivityDialog()
        } else {
            // A failed class lookup or launch ends in a toast.
            try {
                val c = Class.forName(activity.findViewById<EditText>(R.id.et_system_to_activity).text.toString())
                activity.openActivity(c)
            } catch (e: Exception) {
                activity.showToast("跳转失败")
            }
        }
    }

}
