/*
 * Pairs a paged friend request with a View that shows MessageFriendBean lists and also implements
 * BaseRefreshLoadContract.BaseView for refresh and load-more state.
 */
package com.fenrivan.miai.mvp_p.contract.message

import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRefreshLoadContract
import com.fenrivan.miai.mvp_m.bean.message.MessageFriendBean

class MessageHomeContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getFriends(page: Int, pageNum: Int)
    }

    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showFriends(list: List<MessageFriendBean>)
    }
}
