/*
 * Uses reflection to reach three private InputMethodManager fields by name, and clears each one
 * whose view belongs to the given context.
 */
package com.fenrivan.miai.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Clears the InputMethodManager fields that may still point at a destroyed activity's views.
 */
object FixMemLeak {

    fun fixLeak(context: Context) {
        // Returns quietly when the service is not an InputMethodManager.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mLastSrvView", "mServedView", "mNextServedView")) {
            try {
                val f = InputMethodManager::class.java.getDeclaredField(name)
                f.isAccessible = true
                val v = f.get(imm) as? android.view.View
                // Context is compared by identity, so views of other activities are kept. A field
                // missing on the running platform throws and is skipped by the catch.
                if (v != null && v.context === context) f.set(imm, null)
            } catch (e: Throwable) {
            }
        }
    }
}
