/*
 * Shows a paged list of matchmaking events and lets the user sign up for one or open its detail
 * screen. The presenter fetches rows through getList and returns them in showList, which passes
 * them to the base class's showDataList. mCurrentBean holds the row last touched. A successful
 * sign-up, an OK result from the auth screen and an OK result from the detail screen each write
 * the signed-in uid into that row and redraw the whole list. Live-show status events are
 * subscribed in initWidget, unsubscribed in onDestroy, and redraw the list on each event.
 */
package com.fenrivan.miai.mvp_v.activity

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvMatchmakingPeriodsAdapter
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityListContract
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityPresenter
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity

/**
 * 相亲活动
 */
class MiaiActivityListActivity : BaseRecyclerActivity<MiaiActivityPresenter, MatchmakingActivityBean>(),
        MiaiActivityListContract.View,
        RxBusManager.OnLiveShowStatusChange {

    /**
     * Set by child clicks on a row and by toDetail. Sign-up results and detail results both write the
     * signed-in uid into this entry.
     */
    var mCurrentBean: MatchmakingActivityBean? = null

    // 内容为空时的提示信息
    override var mEmptyMsg: String = "您的城市暂未有相亲会，\n敬请期待第一期相亲活动哦！~~"


    override fun initPresenter() {
        super.initPresenter()
        // Registers this screen as the view, so presenter results come back through showList and
        // submitSuccess.
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
    }

    override fun initWidget() {
        super.initWidget()

        // Paired with the unsubscribe in onDestroy.
        RxBusManager.subscribeLiveShowStatusChange(this)

        setPageTitle("相亲活动")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The adapter is built over mData, so the position i in both click callbacks indexes mData
        // directly.
        mAdapter = RvMatchmakingPeriodsAdapter(R.layout.item_matchmaking_periods_list, mData)
        (mAdapter as RvMatchmakingPeriodsAdapter).setOnItemClickListener { adapter, view, i ->
            toDetail(i)
        }

        (mAdapter as RvMatchmakingPeriodsAdapter).setOnItemChildClickListener { adapter, view, i ->
            mCurrentBean = mData[i]
            when (view?.id) {
                R.id.rtv_cpl_item_submit -> {
                    // 报名参加
                    if (HierarchyHelper(HierarchyHelper.MD_ACTIVITY).isAccordLevel(false, this)) {
                        // A row without an activityId is submitted with an empty id.
                        mPresenter?.submit(mCurrentBean?.activityId ?: "")
                    } else {
                        // Falls back to an empty message when the map has no entry for
                        // MD_ACTIVITY.
                        var msg = HierarchyHelper.MD_AUTH_MAP[HierarchyHelper.MD_ACTIVITY]
                                ?: ""
                        var confirmText = "去认证"
                        // While authentication is in progress, only the message and button text
                        // change; the button still opens the auth screen.
                        if (SpConstants.isAuthing) {
                            msg = HierarchyHelper.MSG_AUTHING
                            confirmText = "确定"
                        }

                        MyDialog(this, MyDialog.STYLE_2)
                                .setMessage(msg)
                                .setIcon(R.mipmap.pipeihongniang)
                                .setPositiveButton(confirmText, object : MyDialog.OnDialogListener {
                                    override fun onTrigger(myDialog: MyDialog) {
                                        var intent = Intent(this@MiaiActivityListActivity, AuthPrivilegeActivity::class.java)

                                        var activityId = mCurrentBean?.activityId ?: ""
                                        // 活动相关认证
                                        intent.putExtra("activity_id", activityId)
                                        // Only RESULT_OK marks the current row as signed up; any
                                        // other result leaves it unchanged.
                                        openActivity(intent) { i: Int, intent: Intent? ->
                                            if (i == Activity.RESULT_OK) {
                                                mCurrentBean?.uid = SpConstants.getUserInfo()?.uid ?: ""
                                                mAdapter?.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                })
                                .show()
                    }
                }
                // Tapping the live badge behaves like tapping the row.
                R.id.rtv_ml_item_living -> {
                    toDetail(i)
                }
            }
        }






        // Adds a 10dp top gap, converted to pixels for setPadding.
        mRecyclerView?.setPadding(0, SizeUtils.dp2px((10f)), 0, 0)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    private fun toDetail(i: Int) {
        // The position comes from the adapter callback and is not range-checked against mData.
        var currentBean = mData[i]
        mCurrentBean = currentBean
        // 详情
        val intent = Intent(mContext, MiaiActivityDetailActivity::class.java)
        intent.putExtra("id", currentBean?.activityId ?: "")
        // An OK result from the detail screen is treated as a sign-up, so the opened row gets the
        // current uid.
        openActivity(intent) { resultCode: Int, intent: Intent? ->
            if (resultCode == Activity.RESULT_OK) {
                // 更新页面
                mCurrentBean?.let {

                    // mCurrentBean is the row opened, set above.
                    it.uid = SpConstants.getUserInfo()?.uid ?: ""
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // Passes the base class's paging state, so the same call serves both refresh and
        // load-more.
        mPresenter.getList(mPageNum, mPage)
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
    }

    override fun showList(list: MutableList<MatchmakingActivityBean>, pastPosition: Int) {
        // A value of -1 means there is no past-event boundary, so the adapter keeps whatever
        // mFirstPastPosition it already had.
        if (pastPosition != -1) {
            (mAdapter as RvMatchmakingPeriodsAdapter).mFirstPastPosition = pastPosition
        }

        showDataList(list)
    }

    override fun submitSuccess() {
        mCurrentBean?.let {
            // The uid is stored as an empty string when no user info is saved.
            it.uid = SpConstants.getUserInfo()?.uid ?: ""
        }
        mAdapter?.notifyDataSetChanged()

        MyDialog(mContext, MyDialog.STYLE_2)
                .setIcon(R.mipmap.baomingchengg)
                .setMessage("恭喜您已成功报名相亲会\n记得准时参加活动哦~\n")
                .setPositiveButton("知道了", null)
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unsubscribeLiveShowStatusChange(this)
    }

    override fun onLiveShowStatusChange() {
        // Every status event redraws all rows, not just the affected ones.
        mAdapter?.notifyDataSetChanged()
    }

    override fun getMLayoutId() = R.layout.activity_matchmaking_periods_list
}
