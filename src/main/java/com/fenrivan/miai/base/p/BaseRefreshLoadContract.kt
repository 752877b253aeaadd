/*
 * Extends the base view with pull-to-refresh and load-more callbacks, plus success and failure
 * hooks for list requests.
 */
package com.fenrivan.miai.base.p

interface BaseRefreshLoadContract {


    interface BaseView:BaseContract.BaseView{

        fun initRefresh()

         fun finishRefresh()

        fun loadMoreComplete()

        fun loadMoreEnd()
        fun loadMoreFailure()

        fun compleListRequest(list: MutableList<*>)

        fun errorListRequest(message: String)
    }
}
