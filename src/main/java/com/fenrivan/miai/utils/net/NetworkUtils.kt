/*
 * Answers whether the active network is connected, using the application context by default.
 */
package com.fenrivan.miai.utils.net

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils

object NetworkUtils {

    /** Whether a network is connected. */
    fun isConnected(context: Context = Utils.getApp()): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The comparison with true turns a missing service or no active network into false.
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
