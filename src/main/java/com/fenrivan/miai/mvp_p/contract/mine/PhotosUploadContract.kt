/*
 * The Presenter updates a list of MiaiUserPhotoBean or deletes one by id. The View has a separate
 * success callback for each action.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserPhotoBean

class PhotosUploadContract {
    interface View : BaseContract.BaseView{
        fun submitUpdateSuccess()
        fun submitDeleteSuccess()
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T>{
        fun updatePhotos(uplList:List<MiaiUserPhotoBean>)

        fun submitDelete(id:String)
    }
}
