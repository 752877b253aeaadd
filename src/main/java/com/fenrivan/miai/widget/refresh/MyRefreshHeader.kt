/*
 * A custom pull-to-refresh header for the SmartRefresh layout, which inflates its own layout and
 * reacts to the layout's drag and state callbacks. Each constructor binds a status text, a
 * random-phrase text and an image whose background holds a frame animation. onMoving scales that
 * image as the user pulls. onStateChanged swaps the status text and starts the animation once
 * refreshing begins, and onFinish stops it and puts a static image back. The mIsReStart flag links
 * onFinish to the next pull so that a new phrase is chosen once per refresh cycle.
 */
package com.fenrivan.miai.widget.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.Constants
import com.scwang.smartrefresh.header.internal.pathview.PathsView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.ProgressDrawable
import java.util.Random

/**
 * The header is its own view, and the layout moves it by translation rather than stretching it.
 */
class MyRefreshHeader : ConstraintLayout, RefreshHeader {

    private var mProgressView: ImageView? = null
    private val mProgressDrawable: ProgressDrawable? = null
    private var mArrowView: PathsView? = null
    private var mStatusText: TextView? = null
    private var mRandomTxtText: TextView? = null
    private var mIvAnim: ImageView? = null
    /**
     * Taken from the image's background in every constructor; the cast throws if that background
     * is missing or is not an AnimationDrawable.
     */
    var mAnimationDrawable: AnimationDrawable? = null
    /**
     * Starts true, is cleared by the first None or PullDownToRefresh state, and is set again by
     * onFinish, so a phrase is picked once per cycle and not on every repeated state change.
     */
    var mIsReStart = true

    /**
     * All three constructors inflate the same layout and bind the same view ids, so any change to
     * those ids has to be made in each of them.
     */
    constructor(context: Context?) : super(
        context!!
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_head, this);

        mStatusText = this.findViewById(R.id.tv_lrh_status)
        mRandomTxtText = this.findViewById(R.id.tv_lrh_text)
        mIvAnim = this.findViewById(R.id.iv_lrh_anim)
        mAnimationDrawable =  mIvAnim?.background as AnimationDrawable
        mAnimationDrawable =  mIvAnim?.background as AnimationDrawable


    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!, attrs
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_head, this)

        mStatusText = this.findViewById(R.id.tv_lrh_status)
        mRandomTxtText = this.findViewById(R.id.tv_lrh_text)
        mIvAnim = this.findViewById(R.id.iv_lrh_anim)
        mAnimationDrawable =  mIvAnim?.background as AnimationDrawable
        mAnimationDrawable =  mIvAnim?.background as AnimationDrawable
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_head, this);
        mStatusText = this.findViewById(R.id.tv_lrh_status)
        mRandomTxtText = this.findViewById(R.id.tv_lrh_text)
        mIvAnim = this.findViewById(R.id.iv_lrh_anim)
        mAnimationDrawable =  mIvAnim?.background as AnimationDrawable
        mAnimationDrawable =  mIvAnim?.background as AnimationDrawable
    }

    override fun getView(): View {
        return this //真实的视图就是自己，不能返回null
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate //指定为平移，不能null
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (mProgressDrawable != null) {
            mProgressDrawable.start() //开始动画
        }
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                // Both None and PullDownToRefresh can arrive several times during one pull, and
                // the flag limits the phrase change to the first of them.
                if (mIsReStart) {
                    mIsReStart = false
                    mRandomTxtText?.text = getRandomTxt()
                }
                mStatusText?.setText("下拉开始刷新")
                mArrowView?.setVisibility(VISIBLE)
                mProgressView?.setVisibility(GONE)
                mArrowView?.animate()?.rotation(0f)
            }
            RefreshState.Refreshing -> {
                if (!(mAnimationDrawable?.isRunning!!)) {
                    // Clearing the image source uncovers the animated background behind it, and
                    // onFinish covers it again with a static drawable.
                    mIvAnim?.setImageResource(0)
                    mAnimationDrawable?.start()
                }

                mStatusText?.setText("正在刷新...")
                mProgressView?.setVisibility(VISIBLE)
                mArrowView?.setVisibility(GONE)
            }
            RefreshState.ReleaseToRefresh -> {
                mStatusText?.setText("释放立即刷新")
                mArrowView?.animate()?.rotation(180f)
            }
            else -> {}
        }
    }

    /**
     * Shows a success or failure text, then resets the header for the next pull before the layout
     * waits for the returned delay.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            mStatusText?.text = "刷新完成"
        } else {
            mStatusText?.text = "刷新失败"
        }

        mIsReStart = true
        // Puts the static image back over the background until the next Refreshing state clears
        // it.
        mIvAnim?.setImageResource(R.drawable.img_loading_anim22)
        if (mAnimationDrawable != null && mAnimationDrawable?.isRunning!!) {
            mAnimationDrawable?.stop()
        }
        return 500 //延迟500毫秒之后再弹回
    }


    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Caps the scale at 1 so the image never grows beyond its layout size, for example percent
        // 0.4 gives 0.4 while an overdrag of 1.6 stays at 1.0.
        val scale: Float = if (percent > 1.0f) 1.0f else percent
        mIvAnim?.scaleX = scale
        mIvAnim?.scaleY = scale;
    }


    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * With a list of 5 entries nextInt returns 0 to 4, while an empty list makes nextInt(0) throw,
     * the catch swallows that, and the default phrase is returned.
     */
    fun getRandomTxt(): String {
        var text = "兼相爱，交相利"
        try {
            //获取一个随机数
            val index =
                Random().nextInt(Constants.randomRefreshTextList.size)
            text = Constants.randomRefreshTextList.get(index)

        } catch (e: Exception) {
        }
        return text
    }


    /**
     * Returning false tells the layout not to route horizontal drags here, so onHorizontalDrag
     * does nothing.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
        //不支持
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        //不支持
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }


}
