/*
 * Shows one matchmaking activity, lets the user sign up for it, share it, and follow its linked
 * live stream. loadData asks the presenter for the detail by the id from the intent. The presenter
 * returns it through showDetail, which renders the HTML content and the signup button. If the
 * activity has a live stream and live is enabled, showDetail requests the live info. The presenter
 * returns that through showLiveInfo, which may start a countdown that calls showDate every tick
 * until the stream starts.
 */
package com.fenrivan.miai.mvp_v.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.SpanUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.app.WebShareBean
import com.fenrivan.miai.mvp_m.bean.home.ArticleShareBean
import com.fenrivan.miai.mvp_m.bean.mine.ActivityDetailBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.activity.MiaiActivityDetailContract
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityDetailPresenter
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveActivity
import com.fenrivan.miai.mvp_v.app.ShareActivity
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.getServiceFormatDate
import com.fenrivan.miai.utils.helper.HierarchyHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.utils.share.ShareBean
import com.fenrivan.miai.widget.dialog.MyDialog

import kotlinx.android.synthetic.main.activity_miai_periods_detail.*

import java.net.URLEncoder
import java.util.Date

class MiaiActivityDetailActivity : BaseInjectActivity<MiaiActivityDetailPresenter>(),
        MiaiActivityDetailContract.View {


    /**
     * These three codes are used only inside showLiveInfo, to choose how the live section is
     * shown.
     */
    val STATUS_UNSTART = 1
    val STATUS_LIVEING = 2
    val STATUS_END = 3
    /**
     * Read from the "id" extra in initVariables and used once by loadData; a missing id is sent to
     * the presenter as an empty string.
     */
    var mId: String? = null
    /**
     * Set only by showDetail. share and the submit click read it with empty-string fallbacks, so
     * before the detail arrives they send empty ids.
     */
    var mBean: ActivityDetailBean? = null
    /**
     * Set in showLiveInfo. Both the live-room click and the countdown restart in showDate depend
     * on it having been stored.
     */
    var mLiveBean: LiveIntroduceBean? = null

    override fun initInject() {
        super.initInject()
        // Fills mPresenter through the activity component; initPresenter then attaches this view
        // to that instance.
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()
        mId = intent.getStringExtra("id")
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("详情活动")
        mTitleBarManager?.showRightMenu(null, R.drawable.fenxiang, View.OnClickListener {
            share()
        })
        // Only the submit button is wired here. The live-room button gets its listener in
        // showLiveInfo, and only once the stream is running.
        clickViewListener(this.rtv_mpd_submit, this)
    }

    fun share() {
        // Gives an empty string to ImageUtil.jointQiniuImg when there is no share icon or no
        // detail yet.
        val picUrl = ImageUtil.jointQiniuImg(mBean?.shareIcoFid ?: "")
        // The query carries the activityId route, the main title, the user's bound matchmaker uid,
        // the aid and the user's own uid. Each missing value becomes an empty string, and only the
        // title is passed through URLEncoder as UTF-8.
        val urlStr = "http://share.example/forwardUrl?routing=acdetail/${mBean?.activityId
                ?: ""}&mainTitle=${URLEncoder.encode(mBean?.mainTitle
                ?: "", "UTF-8")}&parentUid=${SpConstants.getUserInfo()?.shareBindMatchmakerUid
                ?: ""}&aid=${mBean?.aid
                ?: ""}&forwardUid=${SpConstants.getUserInfo()?.uid
                ?: ""}"
        LogUtils.d(urlStr)
        val shareWebBean = ShareBean(shareWebPager = ShareBean.ShareWebPager(mBean?.mainTitle
                ?: "", mBean?.subTitle ?: "", urlStr, picUrl))

        // Both the web-share bean and the article-share bean travel as extras, and
        // ShareActivity.openShareActivity launches the share screen with them.
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra(
                "web_share_bean",
                WebShareBean(shareWebBean, true, true)
        )
        intent.putExtra(
                "article_share_bean",
                ArticleShareBean(
                        SpConstants.getUserInfo()?.matchmakerUid ?: "",
                        mBean?.aid ?: ""
                )
        )
        ShareActivity.openShareActivity(this, intent)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_ml_living -> {
                val intent = Intent(mContext, MiaiLiveActivity::class.java)
                intent.putExtra("url", "rtmp://${mLiveBean?.liveUrl ?: ""}")
                intent.putExtra("room_id", mLiveBean?.jgId ?: 0L)
                intent.putExtra("live_id", mLiveBean?.liveId ?: "")
                intent.putExtra("share_img", ImageUtil.jointQiniuImg(mLiveBean?.postersFid ?: ""))
                intent.putExtra("bean", mLiveBean)
                // The notice extra is added only when present, so the live screen finds no key at
                // all rather than a null.
                if (mLiveBean?.notice != null) {
                    intent.putExtra("notice", mLiveBean?.notice)
                }
                openActivity(intent)
            }
            R.id.rtv_mpd_submit -> {
                // When the user's level passes the check for MD_ACTIVITY, the signup is submitted;
                // otherwise a dialog explains what authorization is still needed.
                if (HierarchyHelper(HierarchyHelper.MD_ACTIVITY).isAccordLevel(false, this)) {
                    mPresenter?.submit(mBean?.activityId ?: "")
                } else {
                    // The default text comes from MD_AUTH_MAP. While authorization is already in
                    // progress, the text becomes MSG_AUTHING and the button reads "OK" instead of
                    // "go verify", but both buttons open AuthPrivilegeActivity.
                    var msg: String = HierarchyHelper.MD_AUTH_MAP[HierarchyHelper.MD_ACTIVITY] ?: ""
                    val rightBtn = if (SpConstants.isAuthing()) {
                        msg = HierarchyHelper.MSG_AUTHING
                        "确定"
                    } else {
                        "去认证"
                    }
                    MyDialog(mContext!!, MyDialog.STYLE_2)
                            .setMessage(msg)
                            .setIcon(R.mipmap.pipeihongniang)
                            .setPositiveButton(rightBtn, object : MyDialog.OnDialogListener {
                                override fun onTrigger(myDialog: MyDialog) {
                                    val intent = Intent(mContext, AuthPrivilegeActivity::class.java)
                                    intent.putExtra("activity_id", mBean?.activityId ?: "")
                                    // On RESULT_OK this repeats submitSuccess without its dialog:
                                    // stamping the uid makes showDetail mark the user as signed
                                    // up, and the caller receives RESULT_OK.
                                    openActivity(intent) { code, _ ->
                                        if (code == Activity.RESULT_OK) {
                                            mBean?.uid = SpConstants.getUserInfo()?.uid ?: ""
                                            showDetail(mBean!!)
                                            setResult(Activity.RESULT_OK)
                                        }
                                    }
                                }
                            })
                            .show()
                }
            }
        }
    }

    override fun getMLayoutId(): Int = R.layout.activity_miai_periods_detail

    override fun loadData() {
        super.loadData()
        mPresenter.getDetail(mId ?: "")
    }

    override fun submitSuccess() {
        // A non-empty uid on the bean sends showDetail into its first branch, so the button is
        // disabled without reloading the detail.
        mBean?.uid = SpConstants.getUserInfo()?.uid ?: ""
        showDetail(mBean!!)
        setResult(Activity.RESULT_OK)
        MyDialog(mContext!!, MyDialog.STYLE_2)
                .setIcon(R.mipmap.baomingchengg)
                .setMessage("恭喜您已成功报名相亲会\n记得准时参加活动哦~\n")
                .setPositiveButton("知道了", null)
                .show()
    }

    override fun showDetail(bean: ActivityDetailBean) {
        mBean = bean
        setPageTitle(bean.mainTitle ?: "")
        mwv_ml_introduce.loadForHtml(mwv_ml_introduce.getHtmlWithHead(mBean?.content
                ?: "", mwv_ml_introduce.HEAD_IMG_MAX_MATCH))
        val now = Date().time
        // A missing or unparseable end date becomes 0. Then now > 0 holds, so signup shows as
        // closed unless the user is already registered.
        val endSignDate = getServiceFormatDate(mBean?.signupEndDate ?: "")?.time ?: 0L
        // The checks run in order: already registered, then deadline passed, then capacity. For
        // example, 20 places with 12 women and 8 men gives 20 <= 20, so the button shows full. A
        // missing participantsNumber counts as 0 and always shows full.
        if (mBean?.uid?.isNotEmpty() == true) {
            rtv_mpd_submit?.isEnabled = false
            rtv_mpd_submit?.text = "已报名"
        } else if (now > endSignDate) {
            rtv_mpd_submit?.isEnabled = false
            rtv_mpd_submit?.text = "报名结束"
        } else if ((mBean?.participantsNumber
                        ?: 0) <= ((mBean?.femaleCount ?: 0) + (mBean?.maleCount ?: 0))) {
            rtv_mpd_submit?.isEnabled = false
            rtv_mpd_submit?.text = "报名人数已满"
        } else {
            rtv_mpd_submit?.isEnabled = true
            rtv_mpd_submit?.text = "立即报名"
        }
        // With no liveId, or with live display turned off, the section is hidden and no live
        // request is made.
        if (mBean?.liveId?.isNotEmpty() == true && SpConstants.isShowLive()) {
            cl_ml_live_top?.visibility = View.VISIBLE
            mPresenter.getLiveInfo(mBean?.liveId ?: "")
        } else {
            cl_ml_live_top?.visibility = View.GONE
        }

    }


    override fun showLiveInfo(bean: LiveIntroduceBean) {
        complete()
        mLiveBean = bean
        nsv_content?.visibility = View.VISIBLE
        hidePageEmpty()
        val ImgUrl = ImageUtil.jointQiniuImg(bean.postersFid ?: "")
        MyImageLoader.loadRoundImage(
                mContext, ImgUrl, iv_ml_live_img,
                9, R.drawable.ic_default, R.drawable.ic_default
        )
        tv_ml_live_title.text = bean.liveTopic ?: ""
        val startTime = getServiceFormatDate(bean.activityBeginDate ?: "")
        val endTime = getServiceFormatDate(bean.activityEndDate ?: "")
        val now = Date()
        // Live is upcoming before the start time, running until the end time, and over afterwards
        val state =
                if (startTime == null || endTime == null) STATUS_UNSTART
                else if (now.time < startTime.time) STATUS_UNSTART
                else if (now.time < startTime.time || now.time > endTime.time) STATUS_END
                else STATUS_LIVEING
        // Example with a start of 10:00 and an end of 12:00: at 9:59 the stream is unstarted, at
        // 11:00 and at exactly 12:00 it is live, and at 12:01 it is over. Missing dates count as
        // unstarted, and no countdown starts without a start time.
        if (state == STATUS_UNSTART) {
            cg_ml_foreshow?.visibility = View.VISIBLE
            iv_ml_living?.visibility = View.GONE
            rtv_ml_foreshow?.isEnabled = true
            rtv_ml_foreshow?.text = "预告"
            rtv_ml_living?.text = "直播未开始"
            rtv_ml_living?.isEnabled = false
            if (startTime != null) {
                // The presenter counts down to the start and reports each tick through showDate.
                mPresenter.countDown(startTime)
            }

        } else if (state == STATUS_LIVEING) {
            cg_ml_foreshow?.visibility = View.GONE
            rtv_ml_living?.text = "进入直播间"
            rtv_ml_living?.isEnabled = true
            // The room button becomes clickable only in this state.
            clickViewListener(rtv_ml_living, this)
            iv_ml_living?.visibility = View.VISIBLE
        } else if (state == STATUS_END) {
            iv_ml_living?.visibility = View.GONE
            cg_ml_foreshow?.visibility = View.GONE
            rtv_ml_living?.isEnabled = false
            rtv_ml_living?.text = "直播已结束"
        }
    }

    /**
     * Each unit is padded to two digits, so d=3 shows as "03", while 120 days stays "120". The
     * numbers get the highlight color and the unit characters stay plain.
     */
    override fun showDate(d: Long, h: Long, m: Long, s: Long, isStarting: Boolean) {
        tv_ml_foreshow_time.text =
                SpanUtils()
                        .append(if (d < 10) "0$d" else d.toString())
                        .setForegroundColor(0xfffc3435.toInt())
                        .append("天")
                        .append(if (h < 10) "0$h" else h.toString())
                        .setForegroundColor(0xfffc3435.toInt())
                        .append("时")
                        .append(if (m < 10) "0$m" else m.toString())
                        .setForegroundColor(0xfffc3435.toInt())
                        .append("分")
                        .append(if (s < 10) "0$s" else s.toString())
                        .setForegroundColor(0xfffc3435.toInt())
                        .append("秒")
                        .create()
        // When the presenter reports that the start has been reached, showLiveInfo runs again with
        // the stored bean, so the section switches to live. mLiveBean is already set because the
        // countdown only starts from showLiveInfo.
        if (isStarting) {
            showLiveInfo(mLiveBean!!)
        }
    }

}
