/*
 * Fragment counterpart of the list activity base: rows live in mData, the RecyclerView is looked
 * up in mRootView, and each result page is merged into mData and the adapter notified.
 */
package com.fenrivan.miai.base.v

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrivan.miai.R
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.base.p.BaseRecyclerContract

abstract class BaseRecyclerFragment<T:BaseContract.BasePresenter<*>,K> :BaseRefreshLoadFragment<T>(),BaseRecyclerContract.BaseView{
    var mAdapter:RecyclerView.Adapter<*>?=null
    var mRecyclerView : RecyclerView?=null
    var mData: MutableList<K> = ArrayList()


    override fun initWidget() {
        super.initWidget()

        initRecyclerView()




    }


     override fun initRecyclerView() {
         // Null if mRootView is null or lacks a view with that id.
         mRecyclerView = mRootView?.findViewById(R.id.recycler)
    }


    override fun checkEmpty(){

        mAdapter.let {
           if (it is BaseQuickAdapter<*,*> && mData.size==0){
               if (it.emptyView==null){

                   it.setEmptyView(getEmptyView(mEmptyMsg))
               }

           }

        }
    }


    override fun compleListRequest(list: MutableList<*>) {
        super.compleListRequest(list)

    }
    override fun clearDataIfRefresh(){
        if (mIsRefreshing){
            mData.clear()
        }
    }
    open fun showDataList(list: MutableList<out K>) {
        clearDataIfRefresh()
        mData.addAll(list)
        mAdapter?.notifyDataSetChanged()
          // Completion is posted to the RecyclerView's message queue so it runs after the current
          // pass; if mRecyclerView is null, it is not called at all.
          mRecyclerView?.post{
              compleListRequest(list)
          }

    }
}
