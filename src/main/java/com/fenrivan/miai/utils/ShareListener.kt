/*
 * Declares a single hook to be called before a share happens.
 */
package com.fenrivan.miai.utils

interface ShareListener {
    fun onBeforeShare()
}
