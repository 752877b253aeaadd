/*
 * Shows a paged list of matchmaking activities for the user's current city, loaded through the
 * presenter, and lets the user open an activity's details or sign up for one. Sign-up first passes
 * a level check: on success the presenter submits it, otherwise a dialog offers the auth screen.
 * After a successful submit, or an OK result from the detail or auth screen, the current user's
 * uid is written into mCurrentBean and the list is redrawn. Location and live-status bus
 * subscriptions start in lazyLoadData and end in onDestroy.
 */
package com.fenrivan.miai.mvp_v.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerFragment
import com.fenrivan.miai.mvp_m.adapter.mine.RvMatchmakingPeriodsAdapter
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityListContract
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityPresenter
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.widget.dialog.MyDialog

class MiaiActivityListFragment : BaseRecyclerFragment<MiaiActivityPresenter, MatchmakingActivityBean>(),
        MiaiActivityListContract.View, RxBusManager.OnLiveShowStatusChange, RxBusManager.OnLocationChangeListener {

    override var mEmptyMsg: String = "您的城市暂未有相亲会，\n敬请期待第一期相亲活动哦！~~"
    /**
     * Item last clicked or opened. Result callbacks and submitSuccess write into it, so it must be
     * set before a submit or screen launch.
     */
    var mCurrentBean: MatchmakingActivityBean? = null
    /**
     * City name recorded at each list load and compared in onLocationChange. It stays empty until
     * the first load.
     */
    var mLastLocationName:String = ""

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("相亲活动")
        initImmersionBar(mToolbar!!)

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The adapter is built over the shared mData, so the base class's list updates reach it
        // directly.
        mAdapter = RvMatchmakingPeriodsAdapter(R.layout.item_matchmaking_periods_list, mData)
        (mAdapter as RvMatchmakingPeriodsAdapter).setOnItemClickListener { _, _, i ->
            toDetail(i)
        }
        (mAdapter as RvMatchmakingPeriodsAdapter).setOnItemChildClickListener { _, view, i ->

            mCurrentBean = mData[i] as MatchmakingActivityBean?

            when (view?.id) {
                // Sign-up button of a row.
                R.id.rtv_cpl_item_submit -> {

                    //判断是否验证
                    val target = HierarchyHelper(HierarchyHelper.MD_ACTIVITY).isAccordLevel(false, activity as Activity)
                    if (target) {
                        // A missing activityId is sent as an empty string.
                        mPresenter?.submit(mCurrentBean?.activityId ?: "")
                    } else {
                        // Default message comes from the auth map under MD_ACTIVITY and is empty
                        // if there is no entry.
                        var msg = HierarchyHelper.MD_AUTH_MAP[HierarchyHelper.MD_ACTIVITY] ?: ""
                        var positive = ""
                        // While an auth is in progress only the message and button text change.
                        // The button opens the auth screen in both cases.
                        if (SpConstants.isAuthing) {
                            msg = HierarchyHelper.MSG_AUTHING
                            positive = "确定"
                        } else {
                            positive = "去认证"
                        }
                        MyDialog(mContext!!, MyDialog.STYLE_2)
                                .setMessage(msg)
                                .setIcon(R.mipmap.pipeihongniang)
                                .setPositiveButton(positive, object : MyDialog.OnDialogListener {
                                    override fun onTrigger(myDialog: MyDialog) {
                                        val intent = Intent(mContext, AuthPrivilegeActivity::class.java)
                                        intent.putExtra("activity_id", mCurrentBean?.activityId ?: "")
                                        openActivity(intent,
                                                onBack = { resultCode, _ ->
                                                    if (resultCode == Activity.RESULT_OK) {
                                                        // The callback reads mCurrentBean when the result
                                                        // arrives, so it marks whichever item was last set.
                                                        mCurrentBean?.uid = SpConstants.userInfo?.uid ?: ""
                                                        mAdapter?.notifyDataSetChanged()
                                                    }
                                                })
                                    }
                                })
                                .show()
                    }

                }
                R.id.rtv_ml_item_living -> {
                    toDetail(i)
                }
            }

        }
        mRecyclerView?.setPadding(0, SizeUtils.dp2px(10f), 0, 0)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * 跳转详情页
     */
    fun toDetail(i: Int) {
        // mData entries are cast to a nullable bean. A null bean sends an empty id to the detail
        // screen.
        val any = mData[i]
        val bean = any as MatchmakingActivityBean?
        mCurrentBean = bean
        val intent = Intent(mContext, MiaiActivityDetailActivity::class.java)
        intent.putExtra("id", bean?.activityId ?: "")
        openActivity(intent,
                onBack = { resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK) {
                        mCurrentBean?.uid = SpConstants.userInfo?.uid ?: ""
                        mAdapter?.notifyDataSetChanged()
                    }
                })
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // The city is recorded before the request, so a location event during loading compares
        // against the new city.
        mLastLocationName = SpConstants.mCurrentCityName ?: ""
        mPresenter.getList(mPageNum, mPage)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Bus subscriptions are made only here and are removed in onDestroy.
        autoRefresh()

        RxBusManager.subscribeLocationChange(this)
        RxBusManager.subscribeLiveShowStatusChange(this)
    }

    override fun showList(list: MutableList<MatchmakingActivityBean>, pastPosition: Int) {
        // -1 means no past position was given, so the adapter keeps its previous
        // mFirstPastPosition.
        if (pastPosition != -1) {

            (mAdapter as RvMatchmakingPeriodsAdapter).mFirstPastPosition = pastPosition
        }
        showDataList(list)
    }

    override fun submitSuccess() {
        // The same marking as after an OK result from the detail or auth screen, followed by a
        // confirmation dialog.
        mCurrentBean?.uid = SpConstants.userInfo?.uid ?: ""
        mAdapter?.notifyDataSetChanged()
        MyDialog(mContext!!, MyDialog.STYLE_2)
                .setIcon(R.mipmap.baomingchengg)
                .setMessage("恭喜您已成功报名相亲会\n记得准时参加活动哦~\n")
                .setPositiveButton("知道了", null)
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes both subscriptions made in lazyLoadData.
        RxBusManager.unsubscribeLiveShowStatusChange(this)
        RxBusManager.unSubscribeLocationChange(this)
    }
    override fun onLiveShowStatusChange() {
        // Only redraws the existing rows. No data is reloaded.
        mAdapter?.notifyDataSetChanged()
    }
    override fun onLocationChange() {
        // For example, if the last load used one city and the event reports that same city, no
        // refresh happens. Only a different name triggers onRefresh.
        if (SpConstants.mCurrentCityName != mLastLocationName){
            onRefresh()
        }

    }
    override fun getMLayoutId(): Int {
        return R.layout.activity_matchmaking_periods_list
    }
}
