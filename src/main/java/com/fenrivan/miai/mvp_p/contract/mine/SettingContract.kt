/*
 * Its Presenter repeats PhotosUploadContract's update and delete methods, but its View declares no
 * success callbacks for them.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserPhotoBean

class SettingContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T>{
        fun updatePhotos(uplList:List<MiaiUserPhotoBean>)

        fun submitDelete(id:String)
    }

    interface View : BaseContract.BaseView
}
