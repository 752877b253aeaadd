/*
 * Cycles through a list of strings on a TextSwitcher, reporting each step to itemChangeListener
 * and taps to itemClickListener as a list index. The switcher never sets text itself; it only
 * advances currentId and passes the old and new values to the change listener. setAnimTime
 * installs this view as the factory and adds the slide animations. setTextStillTime builds the
 * Handler that drives the cycle. It must be called before startAutoScroll or stopAutoScroll, which
 * do nothing while mHandler is null.
 */
package com.fenrivan.miai.mvp_v.app.webview

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.blankj.utilcode.util.SizeUtils
import com.fenrivan.miai.R

/***
 *
 * 跑马灯文字广告进行轮播切换
 */
class VerticalTextview : TextSwitcher, ViewSwitcher.ViewFactory {

    companion object {
        private val FLAG_START_AUTO_SCROLL = 0
        private var FLAG_STOP_AUTO_SCROLL = 1
    }

    /**
     * Stored in pixels; makeView converts it back to sp, so 14sp becomes pixels here and then 14sp
     * again.
     */
    private var textSize = SizeUtils.sp2px(14F).toFloat()
    private var textColor = Color.BLACK
    /**
     * Starts at -1 for nothing shown and only ever increases, so it is a tick counter; an index is
     * taken modulo the list size.
     */
    var currentId = -1
    val textList = ArrayList<String?>()

    var mHandler : Handler? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context,attrs)
    }

    fun init(context: Context?,attrs: AttributeSet?) {
        val array = context?.obtainStyledAttributes(attrs, R.styleable.VerticalTextview)
        // Index 1 of the VerticalTextview styleable is read as the size and index 0 as the color;
        // the defaults stay when attrs is absent.
        textSize = array?.getDimension(1,textSize) ?: textSize
        textColor = array?.getColor(0,textColor) ?: textColor
        array?.recycle()
    }

    fun setAnimTime(animDuration: Long){
        setFactory(this)
        // The duration doubles as the slide distance in pixels: 300 ms slides text in from 300 px
        // below and out to 300 px above.
        val inAnim = TranslateAnimation(0F, 0F, animDuration.toFloat(), 0F)
        inAnim.duration = animDuration
        inAnim.interpolator = AccelerateInterpolator()
        val outAnim = TranslateAnimation(0F, 0F, 0F, -animDuration.toFloat())
        outAnim.duration = animDuration
        outAnim.interpolator = AccelerateInterpolator()
        setInAnimation(inAnim)
        setOutAnimation(outAnim)
    }

    /**
     * 文字停留的时间
     */
    fun setTextStillTime(time2UpdateAD: Long){
        // Handler() without a Looper binds to the looper of the thread calling this method.
        mHandler = object : Handler(){
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    FLAG_START_AUTO_SCROLL -> {
                        // With one item, the first tick moves currentId from -1 to 0 and no tick
                        // is rescheduled; with two or more, ticks repeat every time2UpdateAD ms.
                        if (textList.size > 0) {
                            val oldPosition = currentId
                            currentId ++
                            itemChangeListener?.onItemChanged(oldPosition,currentId)
                        }
                        if (textList.size > 1) {
                            mHandler!!.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, time2UpdateAD)
                        }
                    }

                    FLAG_STOP_AUTO_SCROLL -> {
                        // Only pending ticks are removed; startAutoScroll restarts the cycle from
                        // the current counter.
                        mHandler!!.removeMessages(FLAG_START_AUTO_SCROLL)
                    }
                }
            }
        }
    }

    fun setTextList(titles : ArrayList<String?>){
        this.textList.clear()
        this.textList.addAll(titles)
        // Reset so the next tick reports a change from -1 to 0.
        currentId = -1
    }

    /**
     * 开始自动切换
     */
    fun startAutoScroll(){
        mHandler?.sendEmptyMessage(FLAG_START_AUTO_SCROLL)
    }

    /**
     * 停止自动切换
     */
    fun stopAutoScroll() {
        mHandler?.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL)
    }

    override fun makeView(): View {
        val t = TextView(context)
        t.gravity = Gravity.CENTER
        t.maxLines = 1
        t.setTextColor(textColor)
        // setTextSize with one argument uses sp units, matching the px2sp conversion.
        t.setTextSize(SizeUtils.px2sp(textSize).toFloat())
        t.setTextColor(textColor)
        t.isClickable = true
        t.setOnClickListener { _ ->
            if (itemClickListener != null && textList.size > 0 && currentId != -1) {
                itemClickListener!!.onItemClick(currentId % textList.size)
            }
        }

        return t
    }

    var itemClickListener: OnItemClickListener? = null


    fun setOnItemClickListener(listener : OnItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener{
        fun onItemClick(position : Int)
    }


    /**
     * Positions passed here are the raw counter, not wrapped by the list size, and the first tick
     * passes -1 as oldPosition.
     */
    var itemChangeListener: OnItemChangeListemer? = null


    interface OnItemChangeListemer {

        fun onItemChanged(oldPosition: Int, position: Int)
    }

}
