// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_m.adapter.home

abstract class RvMatchmakingSearchFilterAdapter {
    abstract fun onGenderChanged(gender: Int)
}
