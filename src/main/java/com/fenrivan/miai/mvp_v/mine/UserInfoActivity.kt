package com.fenrivan.miai.mvp_v.mine

import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.mine.UserInfoItemBean
import com.fenrivan.miai.mvp_p.contract.mine.UserInfoContract
import com.fenrivan.miai.mvp_p.presenter.mine.UserInfoPresenter

/**
 * The presenter type comes from the BaseInjectActivity type argument. The list and submit
 * callbacks come from UserInfoContract.View.
 */
class UserInfoActivity: BaseInjectActivity<UserInfoPresenter>(),UserInfoContract.View{


    override fun getMLayoutId(): Int = 1


    /**
     * 展示其他信息
     */
    override fun showOtherInfos(list: MutableList<UserInfoItemBean>) {
        TODO("not implemented")
    }

    /**
     * 提交成功
     */
    override fun submitSuccess() {
        TODO("not implemented")
    }
}
