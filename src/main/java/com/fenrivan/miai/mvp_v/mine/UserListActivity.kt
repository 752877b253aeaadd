/*
 * Paged list screen reused for three user lists, chosen by the "type" intent extra. The type sets
 * the page title and goes to the presenter with the page fields on each refresh or load-more.
 * Results pass into the base class through showDataList. Tapping a row opens
 * MiaiUserDetailActivity for that user.
 */
package com.fenrivan.miai.mvp_v.mine

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvUserListAdapter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_p.contract.mine.UserListContract
import com.fenrivan.miai.mvp_p.presenter.mine.UserListPresenter
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity

/**
 * 我喜欢的，喜欢我的，我的足迹
 */
class UserListActivity : BaseRecyclerActivity<UserListPresenter, MiaiUserInfoBean>(),UserListContract.View {
    override fun getMLayoutId(): Int = R.layout.activity_user_list
    /**
     * These are the values of the "type" extra, passed unchanged to getList.
     */
    companion object{
        val TYPE_MY_LIKE = 1
        val TYPE_LIKE_ME = 2
        val TYPE_MY_HISTORY = 3
    }
    var mType = TYPE_MY_LIKE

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
        // If the extra is missing, the type falls back to TYPE_MY_LIKE.
        mType = intent.getIntExtra("type", TYPE_MY_LIKE)
    }


    override fun initWidget() {
        super.initWidget()
        // A type other than 1, 2 or 3 matches no branch, so no title is set here.
        when(mType){
            TYPE_MY_LIKE-> setPageTitle("我喜欢的")
            TYPE_LIKE_ME-> setPageTitle("喜欢我的")
            TYPE_MY_HISTORY-> setPageTitle("我的足迹")
        }
    }
    override fun initRecyclerView() {
        super.initRecyclerView()
        // The adapter is stored in the base field mAdapter, so the listener calls below cast it
        // back to RvUserListAdapter.
        mAdapter = RvUserListAdapter(R.layout.item_user_item, mData)
        (mAdapter as RvUserListAdapter).setOnItemClickListener { adapter, view, position ->
            var item = mData[position]
            val intent = Intent(mContext, MiaiUserDetailActivity::class.java)
            // The detail screen gets the row's singlerUid under the key "id".
            intent.putExtra("id", item.singlerUid)
            openActivity(intent)
        }
        (mAdapter as RvUserListAdapter).setOnItemChildClickListener { adapter, view, position ->
        }
        // If mRecyclerView is null, no layout manager or adapter is attached.
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // One call serves both refresh and load-more, and the base class's mPage and mPageNum
        // select the page.
        mPresenter.getList(mPage, mPageNum, mType)
    }

    override fun showList(list: List<MiaiUserInfoBean>) {
        // Copies the result into a mutable list, the type that showDataList takes.
        showDataList(list.toMutableList())
    }
}
