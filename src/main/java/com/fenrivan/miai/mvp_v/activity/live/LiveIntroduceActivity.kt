/*
 * Shows one live broadcast's detail page: the poster, the title, a state worked out from the begin
 * and end dates, and an HTML introduction. loadData asks the presenter for the record by the id
 * from the intent, and the presenter answers through showInfo. showInfo stores the bean in mBean
 * and chooses one of three layouts. Before the start it asks the presenter for a countdown that
 * reports back through showDate. Once the live has started, the enabled button leads through
 * onClick to MiaiLiveActivity, carrying fields of mBean.
 */
package com.fenrivan.miai.mvp_v.activity.live

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.SpanUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.mine.ActivityDetailBean
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveIntroduceBean
import com.fenrivan.miai.mvp_p.contract.activity.live.LiveIntroduceContract
import com.fenrivan.miai.mvp_p.presenter.activity.live.LiveIntroducePresenter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.getServiceFormatDate
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.fenrivan.miai.widget.webview2.MyWebView

import java.util.Date

class LiveIntroduceActivity : BaseInjectActivity<LiveIntroducePresenter>(),
    LiveIntroduceContract.View {

    /**
     * Read from the "id" extra, which MiaiLiveListActivity fills with the item's liveId; loadData
     * sends an empty string when it is missing.
     */
    var mId: String? = null

    /**
     * Local state codes, only compared with each other inside showInfo.
     */
    val STATUS_UNSTART = 1
    val STATUS_LIVEING = 2
    val STATUS_END = 3

    /**
     * Set by showInfo before any countdown starts, so showDate and onClick can read it afterwards;
     * it stays null until the first response arrives.
     */
    var mBean: LiveIntroduceBean? = null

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
        mId = intent.getStringExtra("id")
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("我的直播")
    }

    /**
     * May run more than once, because showDate calls it again when the countdown reports the
     * start. Each run re-requests the activity text and re-derives the state from the clock.
     */
    override fun showInfo(bean: LiveIntroduceBean) {
        // Without an activity id there is no introduction to fetch, so loading is finished here;
        // otherwise showActivityInfo fills the web view later.
        if (bean.activityId.isNullOrEmpty()) {
            complete()
        } else {
            mPresenter.getActivityInfo(bean.activityId?:"")
        }

        mBean = bean
        findViewById<NestedScrollView>(R.id.nsv_content).visibility = View.VISIBLE
        hidePageEmpty()
        MyImageLoader.loadRoundImage(
            mContext,
            ImageUtil.jointQiniuImg(bean.postersFid ?: ""),
            findViewById(R.id.iv_ml_live_img),
            9,
            R.drawable.ic_default, R.drawable.ic_default
        )
        findViewById<TextView>(R.id.tv_ml_live_title).text = bean.liveTopic ?: ""
        var date1 = getServiceFormatDate(bean.activityBeginDate ?: "")
        var date2 = getServiceFormatDate(bean.activityEndDate ?: "")
        var date3 = Date()
        // Live state from the current time against the begin and end dates; unknown dates count as not started
        val status =
            if (date1 == null || date2 == null) STATUS_UNSTART else if (date3.time < date1.time) STATUS_UNSTART else if (date3.time >= date1.time && date3.time <= date2.time) STATUS_LIVEING else STATUS_END
        if (status == STATUS_UNSTART) {
            findViewById<Group>(R.id.cg_ml_foreshow).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.iv_ml_living).visibility = View.GONE

            findViewById<RadiusTextView>(R.id.rtv_ml_foreshow).let {
                it.isEnabled = true
                it.text = "预告"
            }

            // The enter button stays disabled with a notice text until a later showInfo run finds
            // the live in progress.
            findViewById<RadiusTextView>(R.id.rtv_ml_living).let {
                it.text = "直播未开始"
                it.isEnabled = false
            }


            // No countdown when the begin date failed to parse.
            if (date1 != null) {
                mPresenter.countDown(date1 ?: Date())
            }

        } else if (status == STATUS_LIVEING) {
            findViewById<Group>(R.id.cg_ml_foreshow).visibility =
                View.GONE

            findViewById<RadiusTextView>(R.id.rtv_ml_living).let {
                it.text = "进入直播间"
                it.isEnabled = true
                // Only this branch registers the click listener, so onClick handles this button
                // once the live has been seen in progress.
                clickViewListener(it, this)
            }

            findViewById<ImageView>(R.id.iv_ml_living).let {
                it.visibility =
                    View.VISIBLE
            }
        }
        else if(status==STATUS_END){
            findViewById<ImageView>(R.id.iv_ml_living).let {
                it.visibility = View.GONE
            }
            findViewById<Group>(R.id.cg_ml_foreshow).visibility =
                View.GONE

            findViewById<RadiusTextView>(R.id.rtv_ml_living).let {
                it.isEnabled = false
                it.text = "直播已结束"
            }


        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getInfo(mId ?: "")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_ml_living -> {
                val intent = Intent(mContext, MiaiLiveActivity::class.java)
                intent.putExtra("url", "rtmp://" + (mBean?.liveUrl ?: ""))
                // The room id goes as a Long with 0L as the fallback, so the receiver must read it
                // as a Long.
                intent.putExtra("room_id", mBean?.jgId ?: 0L)
                intent.putExtra("live_id", mBean?.liveId ?: "")
                intent.putExtra("share_img", ImageUtil.jointQiniuImg(mBean?.postersFid ?: ""))
                // The whole bean is also passed as a Parcelable. The notice extra is added only
                // when it exists, so the receiver can tell it is absent.
                intent.putExtra("bean", mBean as Parcelable?)
                if (mBean?.notice != null) {
                    intent.putExtra("notice", mBean?.notice)
                }
                openActivity(intent)
            }
        }
    }

    /**
     * Each field is padded to at least two digits before it is coloured red, so 3 days shows as
     * "03天" and 120 days as "120天". The unit characters keep the default colour.
     */
    override fun showDate(d: Long, h: Long, m: Long, s: Long, isStarting: Boolean) {
        findViewById<TextView>(R.id.tv_ml_foreshow_time).text =
            SpanUtils()
                .append((if(d<10) "0${d}" else d.toString())).setForegroundColor(0xFFFC3435.toInt()).append("天")
                .append(if(h<10) "0${h}" else h.toString()).setForegroundColor(0xFFFC3435.toInt()).append("时")
                .append(if(m<10) "0${m}" else m.toString()).setForegroundColor(0xFFFC3435.toInt()).append("分")
                .append(if(s<10) "0${s}" else s.toString()).setForegroundColor(0xFFFC3435.toInt()).append("秒")
                .create()

        // When the countdown reports the start, showInfo is replayed with the stored bean, so the
        // page switches to the live layout without a new request.
        if(isStarting){
            showInfo(mBean!!)
        }
    }

    /**
     * Wraps the activity's HTML content, or an empty string, in the web view's head using
     * HEAD_IMG_MAX_MATCH, then loads it into the introduction web view.
     */
    override fun showActivityInfo(bean: ActivityDetailBean) {
        findViewById<MyWebView>(R.id.mwv_ml_introduce).loadForHtml(
            findViewById<MyWebView>(R.id.mwv_ml_introduce).getHtmlWithHead(
                bean.content ?: "", findViewById<MyWebView>(
                    R.id.mwv_ml_introduce
                ).HEAD_IMG_MAX_MATCH
            )
        )

    }

    override fun getMLayoutId()= R.layout.activity_my_live
}
