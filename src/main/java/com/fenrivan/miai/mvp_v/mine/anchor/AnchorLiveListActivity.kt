/*
 * Shows the anchor's live sessions in a paged list and opens the camera pusher for a chosen
 * session. loadData calls autoRefresh, and loadRefreshAndLoadmoreData asks the presenter for page
 * mPage of mPageNum items. The presenter's rows come back through showList into showDataList. The
 * adapter's countdown is started when the adapter is built and stopped in onDestroy.
 */
package com.fenrivan.miai.mvp_v.mine.anchor

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.mine.anchor.RvAnchorLiveAdapter
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean
import com.fenrivan.miai.mvp_p.contract.mine.anchor.AnchorLiveListContract
import com.fenrivan.miai.mvp_p.presenter.mine.anchor.AnchorLiveListPresenter

class AnchorLiveListActivity : BaseRecyclerActivity<AnchorLiveListPresenter, LiveItemBean>(), AnchorLiveListContract.View
{

	override fun initPresenter()
	{
		super.initPresenter()
		// Attaching this activity as the presenter's view is what lets the presenter later call
		// showList on it.
		mPresenter.attachView(this)
	}

	override fun initInject()
	{
		super.initInject()
		mActivityComponent.inject(this)
	}

	override fun initVariables()
	{
		super.initVariables()
	}

	override fun initWidget()
	{
		super.initWidget()
		setPageTitle("主播")
	}

	override fun initRecyclerView()
	{
		super.initRecyclerView()

		mAdapter = RvAnchorLiveAdapter(R.layout.item_anchor_live_list, mData).apply {
			setOnItemClickListener { _, _, _ ->
			}
			// The countdown keeps running for the life of the screen; onDestroy casts mAdapter
			// back to RvAnchorLiveAdapter to stop it.
			startCountDown()
			setOnItemChildClickListener { _, view, position ->
				val bean = this@AnchorLiveListActivity.mData[position]
				when (view?.id) {
					R.id.rtv_ml_item_living -> {
						Intent(this@AnchorLiveListActivity.mContext, CameraPusherActivity::class.java).run {
							// A null push URL is sent as an empty string, so the extra is always
							// present.
							putExtra("push_url", bean.livePushUrl ?: "")
							putExtra("room_id", bean.jgId)
							putExtra("live_id", bean.liveId)
							openActivity(this)
						}
					}
				}
			}
		}

		mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
		mRecyclerView?.adapter = mAdapter
	}

	override fun loadRefreshAndLoadmoreData()
	{
		super.loadRefreshAndLoadmoreData()
		mPresenter.getList(mPage, mPageNum)
	}

	override fun loadData()
	{
		super.loadData()
		autoRefresh()
	}

	override fun showList(list: List<LiveItemBean>)
	{
		// showDataList takes a mutable list, so the presenter's read-only list is copied into a
		// new one.
		showDataList(list.toMutableList())
	}

	override fun onDestroy()
	{
		super.onDestroy()
		(mAdapter as RvAnchorLiveAdapter).stopCountDown()
	}

	override fun getMLayoutId(): Int
	{
		return R.layout.activity_anchor_live_list
	}
}
