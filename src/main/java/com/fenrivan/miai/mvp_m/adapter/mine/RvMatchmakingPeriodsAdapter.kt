/*
 * Binds each matchmaking activity row, choosing one of four states from the current time, the
 * sign-up start and end dates, and the registration counts. Rows whose sign-up has not started are
 * hidden. The three closed states call showForUnApply, and the one open state calls showForApply.
 * Both helpers change width on the side views' layout params, which convert fetches first and sets
 * back on the views afterwards. The live badge is then decided separately from the sign-up state.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakingActivityBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.getServiceFormatDate
import com.fenrivan.miai.utils.getServiceFormatDateStr3
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.radius.RadiusTextView

import java.util.Date

/**
 * Describe:  相亲 - 期数
 */
class RvMatchmakingPeriodsAdapter(res: Int, mOurData: MutableList<MatchmakingActivityBean>) : BaseQuickAdapter<MatchmakingActivityBean, BaseViewHolder>(res, mOurData) {

    //第一个已过时的活动位置
    var mFirstPastPosition = -1

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: MatchmakingActivityBean?) {

        val image = helper?.getView<ImageView>(R.id.iv_cpl_item_img)
        // The image URL is built from shareIcoFid by ImageUtil.jointQiniuImg, and ic_default_2 is
        // passed for both drawable arguments.
        MyImageLoader.load(mContext, ImageUtil.jointQiniuImg(item?.shareIcoFid ?: ""), image!!, R.drawable.ic_default_2, R.drawable.ic_default_2)

        // In the count text only the registered total is coloured with R.color.main; for example,
        // total 12 and participantsNumber 20 give a coloured "12" followed by "人已报名，总需20人". The
        // deadline falls back to "未知" when the formatter returns null.
        helper?.setText(R.id.tv_cpl_item_title, item?.mainTitle ?: "")
                ?.setText(R.id.tv_cpl_item_people_count, SpanUtils().append("${item?.total ?: 0}").setForegroundColor(mContext.resources.getColor(R.color.main)).append("人已报名，总需${item?.participantsNumber ?: 0}人").create())
                ?.setText(R.id.tv_cpl_item_date, "报名截止：${getServiceFormatDateStr3(item?.signupEndDate ?: "") ?: "未知"}")
                ?.setText(R.id.tv_cpl_item_people_women_count, "${item?.femaleCount ?: 0}")
                ?.setText(R.id.tv_cpl_item_people_man_count, "${item?.maleCount ?: 0}")
        val groupRoot = helper?.getView<ConstraintLayout>(R.id.group_cpl_item_root)

        val btnSubmit = helper?.getView<RadiusTextView>(R.id.rtv_cpl_item_submit)
        val viewLeft = helper?.getView<View>(R.id.view_cpl_item_left)
        val viewRight = helper?.getView<View>(R.id.view_cpl_item_right)
        // These params are changed inside showForUnApply or showForApply and only take effect once
        // they are assigned back to the views after the state branches, because setting
        // layoutParams requests a new layout.
        val layoutParamsLeft = viewLeft?.layoutParams
        val layoutParamsRight = viewRight?.layoutParams

        LogUtils.d("mFirstPastPosition $mFirstPastPosition")
        val currentTime = Date().time
        // A missing or unparseable date becomes 0L. With no start date the row is therefore always
        // shown, and with no end date a row the user has not joined counts as closed, since the
        // current time is past 0.
        val endTime = getServiceFormatDate(item?.signupEndDate ?: "")?.time ?: 0L
        val startTime = getServiceFormatDate(item?.signupStartDate ?: "")?.time ?: 0L

        // A hidden row skips every branch below, so its button and side widths keep whatever the
        // recycled holder last had.
        if (currentTime < startTime) {
            groupRoot?.visibility = View.GONE
        } else {
            groupRoot?.visibility = View.VISIBLE

            // A non-empty uid is checked before the deadline and capacity, so a joined activity
            // always shows "已报名", even after it has closed or filled up.
            if (!item?.uid.isNullOrEmpty()) {
                //说明你已经参与过了
                btnSubmit?.isEnabled = false
                btnSubmit?.text = "已报名"

                showForUnApply(helper, groupRoot, btnSubmit, layoutParamsLeft, layoutParamsRight)
            } else {
                //活动未参与
                if (currentTime > endTime) {
                    //报名已截止
                    btnSubmit?.isEnabled = false
                    btnSubmit?.text = "报名结束"
                    showForUnApply(helper, groupRoot, btnSubmit, layoutParamsLeft, layoutParamsRight)
                } else {
                    val totalCount = item?.participantsNumber ?: 0
                    val genderWomen = item?.femaleCount ?: 0
                    val genderMan = item?.maleCount ?: 0

                    // Capacity is judged by femaleCount plus maleCount, not by total. With
                    // participantsNumber 20 and 10 of each, 20 <= 20 marks the row full. A
                    // participantsNumber of 0 or missing always counts as full.
                    if (totalCount <= genderWomen + genderMan) {
                        //活动满员了
                        btnSubmit?.isEnabled = false
                        btnSubmit?.text = "报名人数已满"
                        showForUnApply(helper, groupRoot, btnSubmit, layoutParamsLeft, layoutParamsRight)
                    } else {
                        //真·活动可报名的状态
                        btnSubmit?.isEnabled = true
                        btnSubmit?.text = "立即报名"
                        // This is the only branch that registers a click on the submit button.
                        showForApply(helper, groupRoot, layoutParamsLeft, layoutParamsRight)
                    }
                }
            }
        }
        viewLeft?.layoutParams = layoutParamsLeft
        viewRight?.layoutParams = layoutParamsRight

        val liveId = item?.liveId ?: ""
        // The live badge is shown, and made clickable, only when liveId is non-empty and
        // SpConstants.isShowLive() returns true; otherwise it is gone.
        if (liveId.isNotEmpty() && SpConstants.isShowLive()) {
            helper?.setGone(R.id.rtv_ml_item_living, true)
            helper?.addOnClickListener(R.id.rtv_ml_item_living)
        } else {
            helper?.setGone(R.id.rtv_ml_item_living, false)
        }
    }

    /**
     * This is the closed look: a transparent row with view_mpl_top hidden and both side views 10dp
     * wide.
     */
    private fun showForUnApply(helper: BaseViewHolder?,
                               clRoot: ConstraintLayout?,
                               rtvSubmit: RadiusTextView?,
                               lpLeft: ViewGroup.LayoutParams?,
                               lpRight: ViewGroup.LayoutParams?) {

        clRoot?.setBackgroundColor(Color.TRANSPARENT)
        helper?.setGone(R.id.view_mpl_top, false)
        lpLeft?.width = SizeUtils.dp2px(10f)
        lpRight?.width = SizeUtils.dp2px(10f)
    }

    /**
     * This is the open look: a white row with 1dp side views and view_mpl_top shown. Registering
     * the submit click here delivers button taps to the adapter's item-child click listener.
     */
    private fun showForApply(helper: BaseViewHolder?,
                             clRoot: ConstraintLayout?,
                             lpLeft: ViewGroup.LayoutParams?,
                             lpRight: ViewGroup.LayoutParams?) {
        clRoot?.setBackgroundColor(Color.WHITE)
        helper?.addOnClickListener(R.id.rtv_cpl_item_submit)

        lpLeft?.width = SizeUtils.dp2px(1f)
        lpRight?.width = SizeUtils.dp2px(1f)
        helper?.setGone(R.id.view_mpl_top, true)
    }

}
