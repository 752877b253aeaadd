/*
 * Screen for completing user info that fills in the BaseInjectActivity hooks: it injects itself
 * through the activity component, attaches itself to its PerfectUserInfoPresenter and inflates
 * activity_user_info_perfect. Its widget setup and data loading only defer to the base class.
 */
package com.fenrivan.miai.mvp_v.login

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_p.contract.login.PerfectUserInfoContract
import com.fenrivan.miai.mvp_p.presenter.login.PerfectUserInfoPresenter

class PerfectUserInfoActivity : BaseInjectActivity<PerfectUserInfoPresenter>(), PerfectUserInfoContract.View {

    /**
     * 是否已显示提交状态（默认没有显示）
     */
    var mIsShowSubmited = false

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_user_info_perfect
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun loadData() {
        super.loadData()
    }

}
