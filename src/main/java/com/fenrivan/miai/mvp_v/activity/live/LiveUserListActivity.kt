/*
 * Pages through the members of one live broadcast and opens a member's detail page when a row is
 * tapped. The live id comes from the "live_id" extra. loadData starts the base class's
 * autoRefresh. Each page fetch in loadRefreshAndLoadmoreData passes that id with mPage and
 * mPageNum to the presenter. The presenter answers through showUserList, which gives the rows to
 * the base list handling.
 */
package com.fenrivan.miai.mvp_v.activity.live

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.RvLiveUserListAdapter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.mvp_p.contract.activity.live.LiveUserListContract
import com.fenrivan.miai.mvp_p.presenter.activity.live.LiveUserListPresenter
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity

class LiveUserListActivity : BaseRecyclerActivity<LiveUserListPresenter, LiveUserBean>(),
    LiveUserListContract.View {

    var mId: String? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        mId = intent.getStringExtra("live_id")
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("会员列表")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mAdapter =
            RvLiveUserListAdapter(
                R.layout.item_live_user,
                mData
            )
        (mAdapter as RvLiveUserListAdapter).setOnItemClickListener { adapter, view, position ->
            val bean = mData[position] as LiveUserBean
            val intent = Intent(mContext, MiaiUserDetailActivity::class.java)
            intent.putExtra("id", bean.uid ?: "")
            openActivity(intent)
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // A missing live id is sent as an empty string rather than stopping the request.
        mPresenter.getUserList(mId ?: "", mPage, mPageNum)
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
    }

    override fun showUserList(list: List<LiveUserBean>) {
        // Copies the result into a mutable list because showDataList expects one.
        showDataList(list.toMutableList())
    }

    override fun getMLayoutId()=R.layout.activity_live_user_list
}
