/*
 * Drives the profile-entry screen: uploadImg turns a chosen avatar into an upload key, or passes a
 * URL through unchanged, and submit sends gender, name and an image value to the register call.
 * Results reach the view only through the nullable mView, so each callback does nothing while no
 * view is attached.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.base.m.BaseEmptySubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.InfoEnteringContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.network.response.HttpReponseEmpty
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.image.ImageUtil
import java.io.File
import javax.inject.Inject

class InfoEnteringPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<InfoEnteringContract.View>(), InfoEnteringContract.Presenter<InfoEnteringContract.View> {
    override fun submit(gender: String, name: String, path:String) {
        // The register request is a flat map of exactly three fields; path goes out as
        // headImageFid as given, whether it is a key or a URL.
        val map = hashMapOf<String, Any>("sex" to gender, "name" to name, "headImageFid" to path)
        addSubscribe(retrofitHelper.register(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    // The dialog is hidden before submitSuccess so that the next screen does not
                    // open under a spinner.
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code, message)
                        mView?.hideProgressDialog()
                    }
                }))
    }

    override fun uploadImg(path: String) {
        // A path that ImageUtil already treats as a URL needs no upload, so it is handed back at
        // once and no dialog is shown.
        if (ImageUtil.isUrlPath(path)) {
            mView?.uploadImgSuccess(path)
        }else{
            mView?.showProgressDialog("上传中...")
            val file = File(path)
            // The single file is wrapped in a list because the upload helper works on batches.
            ImageUtil.compressAndUploadImgs(MyApplication.app, arrayListOf(file), object : ImageUtil.UpdateFileListener {
                override fun onFailure(throwable: Throwable) {
                    mView?.hideProgressDialog()
                    ToastUtils.showToast("图片上传失败")
                }

                // Only one file was sent, so keys[0] is its key; the view receives that key, not
                // the URL in urls.
                override fun onSuccess(urls: List<String>, keys: List<String>) {
                    mView?.uploadImgSuccess(keys[0])
                }

            }, 90)
        }

    }

}
