/*
 * Saves the member's free-text introduction through the same saveUserInfo call that the other
 * profile screens use, and reports the outcome to the view.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_p.contract.mine.IntroduceEditContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

class IntroduceEditPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<IntroduceEditContract.View>(), IntroduceEditContract.Presenter<IntroduceEditContract.View> {
    /**
     * Saves text as the member's introduction; success is reported on the server's answer.
     */
    override fun submit(text:String) {
        mView?.showProgressDialog("提交中...")
        // The map carries only the introduction key, so this request names no other profile field.
        addSubscribe(retrofitHelper.saveUserInfo(hashMapOf<String, Any>("introduction" to text)).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<Any>(Any::class.java) {
                    override fun onSuccess(t: Any) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    // The dialog is hidden on both paths, so a failed save leaves the screen
                    // usable, with the server's code and message shown in a toast.
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }

}
