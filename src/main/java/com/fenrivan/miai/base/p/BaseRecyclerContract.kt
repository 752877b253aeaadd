/*
 * Adds a single setup hook for screens that show a RecyclerView.
 */
package com.fenrivan.miai.base.p

interface BaseRecyclerContract {


    interface BaseView {

        fun initRecyclerView()
    }
}
