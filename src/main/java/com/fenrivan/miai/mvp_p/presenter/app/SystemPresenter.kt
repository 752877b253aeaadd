/*
 * Handles password login by calling loginByPwd. On success it stores the account and the returned
 * login bean in SpConstants, then decides whether the user counts as logged in. Only in that case
 * does it run user initialization and notify the view. On failure it hides the dialog and shows
 * the server code and message.
 */
package com.fenrivan.miai.mvp_p.presenter.app

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.app.SystemContract
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

/**

 *@description:用户业务逻辑处理Presenter
 */
class SystemPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<SystemContract.View>() , SystemContract.Presenter<SystemContract.View>{

    override fun login(mobile: String, pwd: String) {
        val subscribe = retrofitHelper.loginByPwd(mobile, pwd)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseObjectSubscriber<LoginBean>(LoginBean::class.java){
                override fun onSuccess(t: LoginBean) {
                    // This presenter never shows the progress dialog itself; it only hides it on
                    // either outcome.
                    mView?.hideProgressDialog()
                    // Both values are saved before the isLogin check, so they stay stored even
                    // when the "未注册" toast path is taken and loginSuccess is not called.
                    SpConstants.login_account = LoginAccountBean(mobile, pwd, LoginAccountBean.TYPE_PWD)
                    SpConstants.login_bean = t
                    if(!SpConstants.isLogin()){
                        ToastUtils.showToast("未注册")
                    }else {
                        // onUserInitialize is invoked first, and the view is notified only after
                        // it returns.
                        AppPresneter.onUserInitialize()
                        mView?.loginSuccess()
                    }
                }

                override fun onFailure(code: String, message: String) {
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code,message)
                }
            })
        addSubscribe(subscribe)
    }
}
