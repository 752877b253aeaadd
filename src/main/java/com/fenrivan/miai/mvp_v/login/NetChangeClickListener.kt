/*
 * Click handler that only asks SystemActivity to show its server-switch dialog.
 */
package com.fenrivan.miai.mvp_v.login

import android.view.View

class NetChangeClickListener(val activity: SystemActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showNetChageDialog()
    }

}
