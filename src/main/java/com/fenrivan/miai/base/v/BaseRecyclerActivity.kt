/*
 * Base list activity: rows live in mData, the RecyclerView is found by id in initWidget, and each
 * result page is merged into mData before the adapter is notified and completion reported.
 */
package com.fenrivan.miai.base.v

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRecyclerContract

abstract class BaseRecyclerActivity<T:BaseContract.BasePresenter<*>,K> :BaseRefreshLoadActivity<T>(),BaseRecyclerContract.BaseView{


    var mAdapter:RecyclerView.Adapter<*>?=null
    var mRecyclerView : RecyclerView?=null
    var mData: MutableList<K> = ArrayList()


    override fun initWidget() {
        super.initWidget()

        initRecyclerView()

    }

     override fun initRecyclerView() {
         mRecyclerView = findViewById(R.id.recycler)
    }
    override fun checkEmpty(){

        // Sets the empty view only for a BaseQuickAdapter with no rows, and only if none is set
        // yet.
        mAdapter.let {
            if (it is BaseQuickAdapter<*,*> && mData.size==0){
                if (it.emptyView==null){

                    it.setEmptyView(getEmptyView(mEmptyMsg,mEmptyImgRes))
                }

            }

        }
    }

    override fun compleListRequest(list: MutableList<*>) {
        super.compleListRequest(list)

    }

    override fun clearDataIfRefresh() {
        if (mIsRefreshing){
            mData.clear()
        }
    }
    open fun showDataList(list: MutableList<out K>) {

        // Clearing first makes a refresh replace rows: 20 held plus a refresh of 10 leaves 10; a
        // load-more of 10 gives 30.
        clearDataIfRefresh()
        mData.addAll(list)
        mAdapter?.notifyDataSetChanged()
        compleListRequest(list)
    }
}
