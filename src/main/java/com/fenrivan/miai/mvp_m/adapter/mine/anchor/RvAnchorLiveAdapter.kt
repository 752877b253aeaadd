/*
 * Binds live-event rows (a rounded poster, the topic and a begin-to-end time range) and can switch
 * the time line to a ticking countdown for events that have not started. startCountDown sets
 * mIsStaring and subscribes to a once-per-second Observable.interval that calls
 * notifyDataSetChanged, so convert runs again for every row and recomputes the remaining time from
 * the current clock. stopCountDown clears the flag and disposes that subscription, which the shown
 * code does nowhere else. While mIsStaring is false, rows show only the formatted date range.
 */
package com.fenrivan.miai.mvp_m.adapter.mine.anchor

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveItemBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.getServiceFormatDate
import com.fenrivan.miai.utils.getServiceFormatDateStr
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.utils.mDateForamt1
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 主播 直播中的adapter
 */
class RvAnchorLiveAdapter(res: Int, mOurData: MutableList<LiveItemBean>) : BaseQuickAdapter<LiveItemBean, BaseViewHolder>(res, mOurData) {

    /**
     * Status codes used only inside convert to choose between the countdown and the plain date
     * range.
     */
    val STATUS_UNSTART = 1;
    val STATUS_LIVEING = 2;
    val STATUS_END = 3;


    /***
     * 是否开始
     */
    var mIsStaring: Boolean = false

    override fun convert(helper: BaseViewHolder, item: LiveItemBean) {
        // A null poster id is replaced with an empty string before the Qiniu URL is built, and the
        // default drawable is passed for both the placeholder and the error image.
        MyImageLoader.loadRoundImage(
            mContext,
            ImageUtil.jointQiniuImg(item.postersFid?:""),
            helper.getView(R.id.iv_ml_item_live_img),
            9,
            R.drawable.ic_default,
            R.drawable.ic_default
        )

        helper.setText(R.id.tv_ml_item_live_title, item.liveTopic?:"")


        // The range is always written first; the countdown branch below may overwrite the same
        // TextView on the same bind.
        helper.setText(
            R.id.tv_ml_item_foreshow_time,
            "" + getServiceFormatDateStr(item.activityBeginDate?:"", mDateForamt1) + " 至 " + getServiceFormatDateStr(
                item.activityEndDate?:"",
                mDateForamt1
            )
        )

        // Taps on the live button go to the adapter's child-click listener instead of the row
        // click.
        helper.addOnClickListener(R.id.rtv_ml_item_living)

        //根据当前时间 控制状态  未开始，直播中，已结束
        if(mIsStaring){
            val beginTime = getServiceFormatDate(item.activityBeginDate?:"")
            val endTime = getServiceFormatDate(item.activityEndDate?:"")
            val currentTime = Date()
            var status = STATUS_UNSTART

            // If either date fails to parse, the plain range is written instead of a status.
            if(beginTime != null && endTime != null){


            // Both boundaries count as live: an event is live from its exact begin time through
            // its exact end time, inclusive.
            if(currentTime.time < beginTime.time){
                //未开始
                status = STATUS_UNSTART
            }else if(currentTime.time >= beginTime.time && currentTime.time <= endTime.time){
                //直播中
                status = STATUS_LIVEING
            }else{
                status = STATUS_END
            }


            when(status){
                STATUS_UNSTART ->{
                    // Example: 90,061,000 ms remaining gives d=1, then h=25-24=1, m=1501-1440-60=1
                    // and s=90061-86400-3600-60=1, shown as 01天01时01分01秒.
                    var time: Long = beginTime.time - Date().time
                    //倒计时
                    val d: Long = time / (24 * 60 * 60 * 1000)
                    var h: Long = time / (60 * 60 * 1000) - d * 24
                    var m: Long = time / (60 * 1000) - d * 24 * 60 - h * 60
                    var s: Long = time / 1000 - d * 24 * 60 * 60 - h * 60 * 60 - m * 60
                    var isStarting : Boolean = d <=0 && h <= 0 && m <= 0 && s <= 0
                    showDate(helper.getView<TextView>(R.id.tv_ml_item_foreshow_time), d, h, m, s, isStarting )
                }
                // Live and ended events both fall back to the begin-to-end range, with no
                // countdown.
                STATUS_LIVEING,STATUS_END->{
                    helper.setText(
                        R.id.tv_ml_item_foreshow_time,
                        "" + getServiceFormatDateStr(item.activityBeginDate?:"", mDateForamt1) + " 至 " + getServiceFormatDateStr(
                            item.activityEndDate?:"",
                            mDateForamt1
                        )

                    )
                }
            }



            }else{

            helper.setText(
                R.id.tv_ml_item_foreshow_time,
                "" + getServiceFormatDateStr(item.activityBeginDate?:"", mDateForamt1) + " 至 " + getServiceFormatDateStr(
                    item.activityEndDate?:"",
                    mDateForamt1
                )
            )
            }

        }




    }

    /**
     * Each unit is zero-padded to two digits and coloured red, with the Chinese unit label
     * appended after it.
     */
    fun showDate(tv: TextView, d: Long, h: Long, m: Long, s: Long, isStarting: Boolean) {


        tv.text = SpanUtils()
            .append("距开始：")
            .append(if (d < 10) "0$d" else "$d").setForegroundColor(0xFFFC3435.toInt()).append("天")
            .append(if (h < 10) "0$h" else "$h").setForegroundColor(0xFFFC3435.toInt()).append("时")
            .append(if (m < 10) "0$m" else "$m").setForegroundColor(0xFFFC3435.toInt()).append("分")
            .append(if (s < 10) "0$s" else "$s").setForegroundColor(0xFFFC3435.toInt()).append("秒").create()


    }


    var mDisposable: Disposable? = null


    fun stopCountDown() {
        mIsStaring = false
        mDisposable?.dispose()
    }


    fun startCountDown() {
        mIsStaring = true
        //开始倒计时，每秒刷新列表
        mDisposable =
            Observable
                .interval(1, TimeUnit.SECONDS).compose(rxSchedulerHelper2()).subscribe(Consumer {
                    // Rebinding every row each tick is what makes the countdown advance, since
                    // convert reads Date() afresh.
                    this.notifyDataSetChanged()
                }, Consumer { println(it.message.toString()) }, Action { println("0") })


    }
}
