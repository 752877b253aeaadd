/*
 * Shows the selectable personality tags from the "all_tags" extra in a flexbox list, pre-checks
 * the ones from "select_tags", and sends the final choice back to the caller. initVariables fills
 * mData and mCheckData, then initWidget wraps mData in the adapter and seeds the adapter's
 * mCheckMap from mCheckData. Item clicks toggle entries through checkOrUnCheckItem, and the submit
 * button rebuilds mCheckData from that map. The result is returned under "select_tags" with
 * RESULT_OK, the same key that was read on entry.
 */
package com.fenrivan.miai.mvp_v.mine.auth

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvMyTagCheckAdapter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean.MatchmakingSearchTagBean
import com.fenrivan.miai.mvp_p.contract.mine.auth.TagCheckContract
import com.fenrivan.miai.mvp_p.presenter.mine.auth.TagCheckPresenter
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.activity_tag_check.*

/**
 * 个人中心-性格特点选择页
 */
class TagCheckActivity : BaseInjectActivity<TagCheckPresenter>(), TagCheckContract.View {

    var mAdapter: RvMyTagCheckAdapter? = null
    var mData: MutableList<MatchmakingSearchTagBean> = mutableListOf()// 要展示的性格特点
    var mCheckData: MutableList<MatchmakingSearchTagBean> = mutableListOf()// 选中的性格特点

    override fun getMLayoutId(): Int {
        return R.layout.activity_tag_check
    }

    /**
     * Presenter注入
     */
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    /**
     * 完成注入
     */
    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    /**
     * 初始化参数
     */
    override fun initVariables() {
        super.initVariables()
        // 可选性格特点
        mData = intent.getParcelableArrayListExtra("all_tags") ?: arrayListOf()
        // 已选性格特点
        mCheckData = intent.getParcelableArrayListExtra("select_tags") ?: arrayListOf()
    }

    /**
     * 初始化组件
     */
    override fun initWidget() {
        super.initWidget()
        setPageTitle("性格特点")

        // 初始化adapter和list
        mAdapter = RvMyTagCheckAdapter(R.layout.item_tag_check, mData)
        mAdapter.let { adapter ->
            adapter?.setOnItemClickListener { adapter, view, position ->
                val bean = mData[position]
                mAdapter?.checkOrUnCheckItem(bean)
            }
        }
        rv_tc_list.adapter = mAdapter
        rv_tc_list.layoutManager = FlexboxLayoutManager(mContext)

        // 同步选中结果到adapter
        val tempMap = hashMapOf<String, MatchmakingSearchTagBean>()
        // Keys are memberName, with null mapped to "", so selected beans that share a name (or
        // both lack one) collapse to the last one. For example, three incoming tags where two
        // share a name give two checked entries.
        mCheckData.forEach { bean -> tempMap.put(bean.memberName ?: "", bean) }
        mAdapter?.run {
            mCheckMap = tempMap
            notifyDataSetChanged()
        }

        // 设置点击事件
        clickViewListener(rtv_tc_submit, this)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()
    }

    /**
     * 点击回调
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.rtv_tc_submit ->{
                // 选择完成
                mCheckData.clear()
                // After clicks the adapter's map holds the live selection, not mCheckData, so the
                // list is rebuilt from the map here.
                mAdapter!!.mCheckMap.entries.forEach { item ->
                    mCheckData.add(item.value)
                }

                // An empty selection only shows a toast and leaves the page open with no result
                // set.
                if(mCheckData.isEmpty()){
                    showToast("请选择性格特点")
                }else{
                    // 将结果回传调用端
                    val intent = Intent()
                    intent.putParcelableArrayListExtra("select_tags", mCheckData as ArrayList<out Parcelable>)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

    }
}
