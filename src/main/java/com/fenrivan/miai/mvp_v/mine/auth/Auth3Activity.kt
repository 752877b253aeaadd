/*
 * Shows the final "authentication succeeded" step: it builds the three-step header with stage 2
 * and sets RESULT_OK at once, so the caller gets OK however this screen is closed. Its one button
 * opens MyAuthActivity and closes this screen.
 */
package com.fenrivan.miai.mvp_v.mine.auth

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.auth.RvMatchmakingAnthenticaionStageAdaper
import com.fenrivan.miai.mvp_m.bean.mine.auth.MatchmakingAnthenticaionStageBean
import com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth3Presenter
import com.fenrivan.miai.mvp_v.mine.MyAuthActivity
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.Auth3Contract

class Auth3Activity : BaseInjectActivity<Auth3Presenter>(), Auth3Contract.View {


    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()

    }

    override fun initWidget() {
        super.initWidget()
        initHead(2)
        setPageTitle("认证成功")
        // Set during setup rather than on a click, so pressing back also reports success.
        setResult(Activity.RESULT_OK)
        clickViewListener(findViewById<RadiusTextView>(R.id.rtv_ma_submit), this)
    }

    override fun loadData() {
        super.loadData()

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_ma_submit -> {
                openActivity(MyAuthActivity::class.java)
                // Finishing here means back from MyAuthActivity does not land on this screen
                // again.
                finish()
            }
        }
    }

    override fun getMLayoutId(): Int = R.layout.activity_matchmaking_anthentication3

    /**
     * Same header builder as in the review screen; only the stage passed in differs.
     */
    fun initHead(stage: Int) {
        val adaper = RvMatchmakingAnthenticaionStageAdaper(R.layout.item_matchmaking_anthentication_stage, mutableListOf(
                MatchmakingAnthenticaionStageBean(1, "提交基础信息"),
                MatchmakingAnthenticaionStageBean(2, "红娘审核"),
                MatchmakingAnthenticaionStageBean(3, "认证成功")
        ))
        adaper.mCurrentStage = stage
        findViewById<RecyclerView>(R.id.rv_mah).adapter = adaper
        findViewById<RecyclerView>(R.id.rv_mah).layoutManager = GridLayoutManager(mContext, 3)
    }
}
