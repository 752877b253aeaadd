package com.fenrivan.miai.mine

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.network.helper.AppPresneter
import org.robolectric.shadows.ShadowDialog

/** Small helpers of the mine tests. */
object Mine {
    /** A user's tap: clicks are throttled to one per 500 ms (BaseActivity.clickViewListener). */
    fun tap(v: View) {
        Thread.sleep(520)
        v.performClick()
        TestApp.idle()
    }

    fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    /** Row [i] of a list as laid out on screen. */
    fun row(rv: RecyclerView, i: Int): View {
        TestApp.waitFor { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The signed-in member's info fetched again and stored, as the app does after a login. */
    fun userInfo() {
        SpConstants.userInfo = null
        AppPresneter.getUserInfo()
        TestApp.waitFor { SpConstants.userInfo != null }
    }

    /** Presses a button of the dialog shown last. */
    fun dialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        TestApp.idle()
    }
}
