/*
 * Manages a member's photo album: submitDelete removes one photo by id, and updatePhotos
 * compresses and uploads local files, then saves each returned key with its own savePhoto request.
 * The upload path has two stages, a batch file upload through ImageUtil and then one network call
 * per key. These calls share a success counter and an error flag, so the view hears
 * submitUpdateSuccess only once every save has succeeded. The progress dialog opened by
 * updatePhotos stays up across both stages and is closed by the final success or by the first
 * failure.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserPhotoBean
import com.fenrivan.miai.mvp_p.contract.mine.PhotosUploadContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.image.ImageUtil
import java.io.File
import javax.inject.Inject

class PhotoUploadPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<PhotosUploadContract.View>(), PhotosUploadContract.Presenter<PhotosUploadContract.View> {
    override fun submitDelete(id: String) {
        mView?.showProgressDialog("删除中...")
        // The map stays empty; the photo is identified only by the id argument.
        val map = HashMap<String,Any>()
        addSubscribe(retrofitHelper.deletePhoto(id,map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.submitDeleteSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }

                }))
    }

    /**
     * The dialog is shown here and not in uploadPhotos, so a direct call to uploadPhotos has to
     * show its own dialog first.
     */
    override fun updatePhotos(uplList: List<MiaiUserPhotoBean>) {
        mView?.showProgressDialog("上传中...")
        uploadPhotos(uplList)
    }

    fun uploadPhotos(uplList: List<MiaiUserPhotoBean>) {
        val list = ArrayList<File>()
        for (bean in uplList) {
            // Only each bean's filePath is used; the files are uploaded in list order.
            list.add(File(bean.filePath))
        }
        // The flag is shared by all save callbacks below: after any save fails, later successes
        // stop counting, so submitUpdateSuccess is never sent for that batch.
        var updateError = false
        ImageUtil.compressAndUploadImgs(MyApplication.app, list, object : ImageUtil.UpdateFileListener {
            override fun onSuccess(urls: List<String>, keys: List<String>) {
                // The target count comes from the input list. For example, with 3 photos the
                // successes raise pIndex to 1, 2 and then 3, and only the third hides the dialog
                // and reports success.
                var pCount = uplList.size
                var pIndex = 0
                keys.forEach {
                    // Each uploaded key is saved as a separate photo record under imageFid.
                    val map = hashMapOf<String, Any>("imageFid" to it)
                    addSubscribe(retrofitHelper.savePhoto(map).compose(rxSchedulerHelper())
                            .subscribeWith(object : BaseEmptySubscriver() {
                                override fun onSuccess(t: HttpReponseEmpty) {
                                    if (!updateError) {
                                        pIndex++
                                        if (pIndex >= pCount) {
                                            mView?.hideProgressDialog()
                                            mView?.submitUpdateSuccess()
                                        }
                                    }
                                }

                                // Each failing save hides the dialog and shows its own toast, so
                                // two failures give two toasts.
                                override fun onFailure(code: String, message: String) {
                                    updateError = true
                                    mView?.hideProgressDialog()
                                    ToastUtils.showMessage(code, message)
                                }

                            }))
                }
            }

            // A failure in the compress-and-upload stage means no save request is sent at all.
            override fun onFailure(throwable: Throwable) {
                mView?.hideProgressDialog()
                ToastUtils.showToast("上传失败")
            }
        }, 80)
    }
}
