/*
 * Shows the paged list of message friends, loaded through a MessageHomePresenter. initInject
 * obtains the presenter via mFragmentComponent, and initPresenter attaches it to this view. The
 * first lazy load starts a refresh, and each refresh or load-more asks the presenter for page
 * mPage of mPageNum items. The presenter answers through showFriends, which passes a copy of the
 * list to showDataList.
 */
package com.fenrivan.miai.mvp_v.message

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerFragment
import com.fenrivan.miai.mvp_m.adapter.message.RvMessageListAdapter
import com.fenrivan.miai.mvp_m.bean.message.MessageFriendBean
import com.fenrivan.miai.mvp_p.contract.message.MessageHomeContract
import com.fenrivan.miai.mvp_p.presenter.message.MessageHomePresenter

/**
 * 私信: paged list of the friends I have messages with. A row opens the chat with that friend.
 */
class MessageHomeFragment : BaseRecyclerFragment<MessageHomePresenter, MessageFriendBean>(), MessageHomeContract.View {

    override var mEmptyMsg: String = "暂无私信"

    override fun initPresenter() {
        super.initPresenter()
        // mPresenter is only filled by the inject call in initInject, so this relies on that call
        // having run first.
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("私信")
        // Throws NullPointerException if the layout gave no toolbar.
        initImmersionBar(mToolbar!!)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mAdapter = RvMessageListAdapter(R.layout.item_message_list, mData)
        (mAdapter as RvMessageListAdapter).setOnItemClickListener { _, _, i ->
            val intent = Intent(mContext, MessageSendActivity::class.java)
            // A null friendUid is sent as an empty string rather than leaving the extra out.
            intent.putExtra("friend_id", mData[i].friendUid ?: "")
            // Back from the chat reloads the list, so the last message and the badge are current.
            openActivity(intent, onBack = { _, _ -> onRefresh() })
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        mPresenter.getFriends(mPage, mPageNum)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        autoRefresh()
    }

    override fun showFriends(list: List<MessageFriendBean>) {
        showDataList(list.toMutableList())
    }

    override fun getMLayoutId(): Int {
        return R.layout.fragment_message_home
    }
}
