/*
 * Holds one compile-time constant, VERSION, whose value is 1.
 */
package com.fenrivan.miai.mvp_m.db

/**
 * com.fenrivan.miai.mvp_m.db.AppDatabase
 */
object AppDatabase {
    const val  VERSION = 1
}
