/*
 * Pages through the live broadcast listings and opens the detail page for the chosen live.
 * loadData starts autoRefresh. loadRefreshAndLoadmoreData requests pages by mPage and mPageNum
 * with no filter, and the presenter answers through showList. Tapping a row and tapping its
 * rtv_ml_item_living button both lead to LiveIntroduceActivity. Both pass the row's liveId under
 * "id", the key that screen reads.
 */
package com.fenrivan.miai.mvp_v.activity.live

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.mine.live.RvMiaiLiveAdapter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean
import com.fenrivan.miai.mvp_p.contract.activity.live.MiaiLiveListContract
import com.fenrivan.miai.mvp_p.presenter.activity.live.MiaiLiveListPresenter

class MiaiLiveListActivity : BaseRecyclerActivity<MiaiLiveListPresenter, LiveItemBean>(),
    MiaiLiveListContract.View {

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    /**
     * The list needs no intent extras, so this only defers to the base class.
     */
    override fun initVariables() {
        super.initVariables()
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("相亲直播")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mAdapter =
            RvMiaiLiveAdapter(
                R.layout.item_miai_live_list,
                mData
            )

        (mAdapter as RvMiaiLiveAdapter).setOnItemClickListener { adapter, view, position ->
            val bean = mData[position] as LiveItemBean
            val intent = Intent(mContext, LiveIntroduceActivity::class.java)
            intent.putExtra("id",bean.liveId?:"")
            startActivity(intent)
        }

        (mAdapter as RvMiaiLiveAdapter).setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.rtv_ml_item_living -> {
                    val bean = mData[position] as LiveItemBean
                    val intent = Intent(mContext, LiveIntroduceActivity::class.java)
                    intent.putExtra("id",bean.liveId?:"")
                    startActivity(intent)
                }
            }
        }

        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        mPresenter.getList(mPage, mPageNum)
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
    }

    override fun showList(list: List<LiveItemBean>) {
        // Copies the result into a mutable list for showDataList, which handles the refresh and
        // load-more paging in the base class.
        showDataList(list.toMutableList())
    }

    override fun getMLayoutId() = R.layout.activity_miai_live_list

}
