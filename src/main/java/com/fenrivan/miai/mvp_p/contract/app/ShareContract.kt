/*
 * The presenter saves user shares by matchmakerId and userId, or activity shares by sourceUid and
 * aid; the view adds no callbacks.
 */
package com.fenrivan.miai.mvp_p.contract.app

import com.fenrivan.miai.base.p.BaseContract

/**
 * com.fenrivan.miai.mvp_p.contract.app.ShareContract
 */
object ShareContract {
    interface View : BaseContract.BaseView {
    }


    interface Presenter<T> :BaseContract.BasePresenter<T> {
        fun saveUserShareRecord(matchmakerId:String, userId:String)
        fun saveActiviityShareRecord(sourceUid:String, aid:String)
    }
}
