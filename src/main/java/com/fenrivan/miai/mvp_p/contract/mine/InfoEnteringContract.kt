/*
 * The Presenter uploads an image by local path and submits gender, name and path. The View hears
 * of the returned image URL or a completed submit.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract

class InfoEnteringContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun uploadImg(path: String)

        fun submit(gender: String, name: String, path: String)
    }

    interface View : BaseContract.BaseView {
        fun uploadImgSuccess(url: String)

        fun submitSuccess()
    }
}
