/*
 * Shows a full-screen loading overlay by inflating common_progress and adding it to the Activity's
 * content view, and removes it again later. The constructor looks up the content container and the
 * overlay's child views once. show() either attaches the overlay or only updates its text, and
 * dismiss() detaches it. isShowing tracks whether the overlay is attached. A tap on the overlay
 * dismisses it only when the most recent show() allowed cancelling.
 */
package com.fenrivan.miai.widget.progress

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenrivan.miai.R

class MyLoadingProgress(mContext: Context) {

    companion object {
        val TYPE_PROGRESS = 1
        val TYPE_ANIM = 2
    }

    var mContext: Context
    var isAdded = false
    var isCanCancel = false
    var isShowing = false
    var mLastType: Int
    var mDecorView: ViewGroup?
    var mRootView: ViewGroup?
    var mProgressBar: ProgressBar?
    var mTvMessage: TextView?
    var mClProgressRoot: ConstraintLayout?
    var mCvRoot: CardView?
    var mClAnimRoot: ConstraintLayout?
    var mIvAnim: ImageView?

    init {
        this.mContext = mContext
        mDecorView = null
        mRootView = null
        mProgressBar = null
        mTvMessage = null
        mClProgressRoot = null
        mCvRoot = null
        mClAnimRoot = null
        mIvAnim = null
        mLastType = TYPE_PROGRESS


        // The context must be an Activity; any other context makes this cast throw.
        val window = (mContext as Activity).window
        mDecorView = window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val mInflater = LayoutInflater.from(mContext)
        // Inflated without a parent, then given MATCH_PARENT params so it covers the whole content
        // area once added.
        mRootView = mInflater.inflate(R.layout.common_progress, null, false) as ViewGroup
        mRootView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        mProgressBar = mRootView?.findViewById(R.id.pb_progress_progress) as ProgressBar?
        mTvMessage = mRootView?.findViewById(R.id.tv_progress_message) as TextView?
        mClProgressRoot = mRootView?.findViewById(R.id.cl_progress_progress) as ConstraintLayout?
        mCvRoot = mRootView?.findViewById(R.id.cv_progress_root) as CardView?
        mClAnimRoot = mRootView?.findViewById(R.id.cl_progress_anim) as ConstraintLayout?
        mIvAnim = mRootView?.findViewById(R.id.iv_progress_anim) as ImageView?

        mRootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the flag set by the most recent show() call.
                if (isCanCancel) {
                    dismiss()
                }
            }

        })
    }


    /**
     * Whatever type is passed, the overlay is shown in progress mode.
     */
    fun show(message: String, isCanCancel: Boolean = false, type: Int = TYPE_PROGRESS) {
        this.isCanCancel = isCanCancel

        //如果正在显示并且上次显示的是进度类型，只更新文字
        if (isShowing && mLastType == TYPE_PROGRESS) {
            mTvMessage?.text = message
        } else {
            mLastType = TYPE_PROGRESS
            mClAnimRoot?.visibility = View.GONE
            mClProgressRoot?.visibility = View.VISIBLE

            mTvMessage?.text = message

            try {
                // A view that already has a parent cannot be added again, so it is detached first.
                // Removing a view that is not a child leaves the children unchanged.
                mDecorView?.removeView(mRootView)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            mDecorView?.addView(mRootView)
            // isAdded stays true after dismiss; only isShowing is reset there.
            isAdded = true
            isShowing = true
        }
    }

    fun dismiss() {
        dimissImmeditely()
    }

    /**
     * Removing the overlay when it is not attached leaves the container unchanged, so repeated
     * calls only clear isShowing again.
     */
    fun dimissImmeditely() {
        isShowing = false
        try {
            mDecorView?.removeView(mRootView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
