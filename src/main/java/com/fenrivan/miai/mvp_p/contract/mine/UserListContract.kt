/*
 * Pages a user list by page, page size and an integer type. The View shows MiaiUserInfoBean lists
 * and also takes the refresh and load-more role.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean

class UserListContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getList(page: Int, pageNum: Int, type: Int)
    }

    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showList(list: List<MiaiUserInfoBean>)
    }
}
