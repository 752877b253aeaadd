/*
 * Its Presenter fetches info by a string id, and its View shows the resulting MatchmakerBean.
 */
package com.fenrivan.miai.mvp_p.contract.mine

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakerBean

class MatchmakerContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getInfo(id: String)
    }

    interface View : BaseContract.BaseView {
        fun showInfo(bean: MatchmakerBean)
    }
}
