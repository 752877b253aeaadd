/*
 * Loads the member's profile, turns six fields into editable rows held in mInfos, and later sends
 * those rows' current values back in one save. getOtherInfo has to succeed before submit has
 * anything to send; until then mInfos is empty and submit posts an empty map. The view edits the
 * same UserInfoItemBean objects that the list passed to showOtherInfos holds, and submit reads
 * their submitContent, so mInfos is the shared state between the two calls.
 */
package com.fenrivan.miai.mvp_p.presenter.mine

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BaseObjectSubscriber
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.UserInfo
import com.fenrivan.miai.mvp_m.bean.mine.UserInfoItemBean
import com.fenrivan.miai.mvp_p.contract.mine.UserInfoContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

class UserInfoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserInfoContract.View>(), UserInfoContract.Presenter<UserInfoContract.View> {
    /**
     * The other-info rows, keyed by the UserInfo field each one edits.
     */
    val mInfos = linkedMapOf<String, UserInfoItemBean>()

    /**
     * Reads the member (d2/singler/get) and shows one row per other-info field.
     */
    override fun getOtherInfo() {
        addSubscribe(retrofitHelper.getMiaiUserInfo(HashMap()).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<UserInfo>(UserInfo::class.java) {
                    override fun onSuccess(t: UserInfo) {
                        // Each entry is a nested pair: it.first.first is the field key,
                        // it.first.second is the row label, and it.second is the member's current
                        // value.
                        listOf("education" to "学历" to t.education, "profession" to "职业" to t.profession,
                                "income" to "月收入" to t.income, "marital" to "婚姻状态" to t.marital,
                                "housing" to "住房情况" to t.housing, "car" to "有车情况" to t.car).forEach {
                            // The current value is passed twice to the row, next to the fixed hint
                            // text used for the unfilled state.
                            mInfos[it.first.first] = UserInfoItemBean(UserInfoItemBean.TYPE_NORMAL, it.first.second, "未填写", it.second, it.second)
                        }
                        mView?.showOtherInfos(mInfos.values.toList())
                    }

                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }

    /**
     * Saves the rows' values (d2/singler/save) and reports success on the server's answer.
     */
    override fun submit() {
        val map = HashMap<String, Any>()
        // A row with a null submitContent is sent as an empty string. For example, an unanswered
        // income row becomes income = "" and is not left out of the map.
        mInfos.forEach { (k, v) -> map[k] = v.submitContent ?: "" }
        // The map is built before the dialog opens, so the request holds a snapshot of the rows'
        // values at this moment.
        mView?.showProgressDialog("提交中...")
        addSubscribe(retrofitHelper.saveUserInfo(map).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<Any>(Any::class.java) {
                    override fun onSuccess(t: Any) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }

}
