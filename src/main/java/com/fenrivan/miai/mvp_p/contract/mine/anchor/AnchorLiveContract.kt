/*
 * The Presenter requests live users by liveId, paeg and pageNumber, and sends Danumu text to a
 * numeric roomId. The View only shows LiveUserBean lists.
 */
package com.fenrivan.miai.mvp_p.contract.mine.anchor

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean

class AnchorLiveContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getUserList(liveId: String, paeg: Int, pageNumber: Int)

        fun sendDanumu(text: String, roomId: Long)

    }

    interface View : BaseContract.BaseView {
        fun showUserList(list: List<LiveUserBean>)
    }
}
