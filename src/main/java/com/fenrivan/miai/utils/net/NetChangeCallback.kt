/*
 * Listener that receives the new NetworkUtils.NetworkType on each reported change.
 */
package com.fenrivan.miai.utils.net

import com.blankj.utilcode.util.NetworkUtils

interface NetChangeCallback {
    fun onNetChange(type: NetworkUtils.NetworkType)
}
