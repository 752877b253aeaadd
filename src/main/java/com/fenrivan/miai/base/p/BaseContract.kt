/*
 * Defines the view and presenter halves of an MVP pairing. Views expose loading, error, empty-page
 * and progress-dialog hooks, most keyed by an Int tag so one screen can track several requests
 * apart. Presenters are bound through attachView and released with detachView.
 */
package com.fenrivan.miai.base.p

import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.TagContants
import com.fenrivan.miai.widget.progress.MyLoadingProgress

interface BaseContract {

    interface BaseView {

        fun showLoading(tag: Int = TagContants.TAG_LOADING_DEFAULT)

        fun hideLoading(tag: Int = TagContants.TAG_LOADING_DEFAULT,isConstraint:Boolean=false)

        fun showError(msg: String, tag: Int = TagContants.TAG_LOADING_DEFAULT)

        fun hideError(tag: Int = TagContants.TAG_LOADING_DEFAULT)

        fun complete(tag: Int = TagContants.TAG_DEFAULT)

        fun error(msg: String, tag: Int = TagContants.TAG_DEFAULT)

        fun showProgressDialog(msg: String,
                               ic: Int = R.mipmap.ic_launcher1_foreground,
                               canCancel: Boolean = true,
                               type: Int = MyLoadingProgress.TYPE_ANIM
        )

        fun isProgressShowing(): Boolean

        fun hideProgressDialog(isConstraint:Boolean=false)

        fun showPageEmpty(msg: String = "暂无数据", imgRes: Int = R.mipmap.wuerweima)

        fun hidePageEmpty()
    }


    /**
     * T is contravariant (in), so a presenter for a broader view type can stand in where one for a
     * narrower view type is expected.
     */
    interface BasePresenter<in T> {

        fun attachView(view: T)

        fun detachView()

        fun isViewAttached(): Boolean
    }
}
