/*
 * Lists matchmaking-authentication stages as numbered steps, using mCurrentStage as a zero-based
 * progress marker.
 */
package com.fenrivan.miai.mvp_m.adapter.mine.auth

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.auth.MatchmakingAnthenticaionStageBean

class RvMatchmakingAnthenticaionStageAdaper(res: Int, mOurData: MutableList<MatchmakingAnthenticaionStageBean>) : BaseQuickAdapter<MatchmakingAnthenticaionStageBean, BaseViewHolder>(res, mOurData) {
  /***
   * 当前阶段   默认默认第一阶段
   */
  var mCurrentStage : Int = 0
  override fun convert(helper: BaseViewHolder?, item: MatchmakingAnthenticaionStageBean?) {
    helper?.setText(R.id.tv_mas_stage, "" + item?.stage)
            ?.setText(R.id.tv_mas_stage_title, item?.title?:"")
    // The first row hides its connector line; every later row shows it.
    if(helper?.getLayoutPosition() == 0){
      helper?.setVisible(R.id.view_mas_line, false)
    }else{
      helper?.setVisible(R.id.view_mas_line, true)
    }
    // The stage number is enabled for positions up to and including mCurrentStage, so with
    // mCurrentStage 1, rows 0 and 1 are enabled and row 2 onward is disabled.
    helper?.getView<TextView>(R.id.tv_mas_stage)?.setEnabled(helper!!.getLayoutPosition() <= mCurrentStage)

  }
}
