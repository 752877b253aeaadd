/*
 * Shows a full-screen dialog in which the user swipes through images given as a list of URLs, with
 * one child page per URL in a ViewPager. The caller builds it through newIntance. onCreate reloads
 * the URLs and start position from the arguments, onCreateView sets up the window and looks up the
 * views, and onViewCreated builds the pages and adapter and jumps to the start page. Tapping an
 * image toggles a top toolbar and a bottom bar, which slide out of view or back in.
 * mMaskLayerIsHide records which state they are in. Each page change updates the "current/total"
 * counter.
 */
package com.fenrivan.miai.widget.scaleImage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.adapter.MyVpAdapter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.gyf.barlibrary.ImmersionBar

class ScaleImageFragment:DialogFragment() {

    /**
     * The list that onCreate reads from the arguments replaces this one. Its size is the total
     * shown in the counter.
     */
    var mUrls = mutableListOf<String>()

    /**
     * Filled in step with mTitles in onViewCreated, with one entry per URL, and handed together to
     * the adapter.
     */
    var mFragments = mutableListOf<ImageFragment>()

    var mTitles = mutableListOf<String>()


    /**
     * Holds the page to open first, then follows every page the user selects.
     */
    var mSelectedPosition = 0

    companion object {
        fun newIntance(urls: List<String>, currentPosition: Int): ScaleImageFragment {
            return ScaleImageFragment().apply {
                this.mUrls.addAll(urls)
                this.mSelectedPosition = currentPosition
                // Kept in the arguments too, so a dialog recreated after rotation or process death
                // gets them back in onCreate.
                arguments = Bundle().apply {
                    putStringArrayList("urls", ArrayList(urls))
                    putInt("position", currentPosition)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the dialog style has to be set before the dialog itself is
        // created.
        setStyle(STYLE_NO_TITLE,R.style.DialogFullSceen)
        arguments?.let {
            // If the arguments carry no list, the URLs added earlier are kept. A missing position
            // reads as 0.
            mUrls = it.getStringArrayList("urls") ?: mUrls
            mSelectedPosition = it.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.dialogAnimation)
        // The window attributes are changed on a local reference and then assigned back, so the
        // bottom gravity and full-screen size take effect.
        val lp = dialog?.window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = lp
        val view = inflater.inflate(R.layout.dialog_image, container, false)
        mToolbar = view.findViewById(R.id.toolbar)
        mIvDelete = view.findViewById(R.id.iv_image_delete)
        mIvDownload = view.findViewById(R.id.iv_image_down)
        mTvCount = view.findViewById(R.id.tv_image_count)
        mVp = view.findViewById(R.id.vp_image_image)
        mClBottom = view.findViewById(R.id.cl_image_bottom)
        // ImmersionBar is told to use the toolbar as the title bar and to keep the status bar text
        // light.
        ImmersionBar.with(this)
            ?.titleBar(mToolbar)
            ?.statusBarDarkFont(false,0.2f)
            ?.init()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here and not earlier because the listeners need the views that onCreateView
        // has just looked up.
        initWidget()
        mUrls.forEach {
            val fragment = ImageFragment.newIntance(it)
            fragment.mImageListener = object : ImageListener {
                override fun onClick() {
                    showOrHideMaskLayer()
                }

            }
            mFragments.add(fragment)
            mTitles.add("")
        }
        // Each page gets an empty title, so the two lists have the same length.
        mAdapter = MyVpAdapter(childFragmentManager, mFragments, mTitles)
        mVp.adapter = mAdapter
        // The counter is set directly because setting currentItem to the page already shown, such
        // as 0, fires no onPageSelected. With three URLs and position 0, it shows "1/3".
        showIndex(mSelectedPosition)
        showMaskLayer()
        mVp.currentItem = mSelectedPosition

    }

    var mAdapter: MyVpAdapter? = null

    lateinit var mToolbar: Toolbar
    lateinit var mIvDelete: ImageView
    lateinit var mIvDownload: ImageView
    lateinit var mTvCount: TextView
    lateinit var mVp: ViewPager
    lateinit var mClBottom: ConstraintLayout

    fun initWidget() {
        mVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Swiping to the third page gives position 2, so the counter reads "3/N" and the
            // position is saved.
            override fun onPageSelected(position: Int) {
                LogUtils.d(position.toString())
                mSelectedPosition = position
                showIndex(position)
            }
        })
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
    }

    private fun showIndex(position: Int) {
        // Only negative positions hide the counter. Any other value is shown as position+1 over
        // the URL count.
        if (position<0) {
            mTvCount.visibility = View.INVISIBLE
        }else {
            mTvCount.visibility = View.VISIBLE
            val count = "${position+1}/${mUrls.size}"
            mTvCount.text = count
        }

    }

    /**
     * Set to true as soon as hiding starts, even while the slide-out animation is still running.
     */
    var mMaskLayerIsHide = false
    /**
     * 显示顶部和底部遮罩层
     *
     */
    fun showMaskLayer() {
        showView(mToolbar)
        showView(mClBottom)
        mMaskLayerIsHide = false
    }
    private fun showView(view: View) {
        view.visibility = View.VISIBLE
        // Moves the view back to translationY 0, its laid-out place, from wherever the hide left
        // it.
        val showAnimation = ObjectAnimator.ofFloat(view, "translationY", 0f)
        showAnimation.duration = 300
        showAnimation.start()
    }

    /**
     * 显示或隐藏顶部和底部遮罩层
     */
    fun showOrHideMaskLayer() {
        if (mMaskLayerIsHide) {
            showMaskLayer()
        } else {
            hideMaskLayer()
        }
    }

    /**
     * 隐藏顶部和底部遮罩层
     *
     */
    fun hideMaskLayer() {
        // The toolbar moves up by its own height and the bottom bar moves down by its own height,
        // so each slides off its edge. A 56-pixel toolbar ends at -56.
        hideView(mToolbar,-mToolbar.height.toFloat())
        hideView(mClBottom,mClBottom.height.toFloat())
        mMaskLayerIsHide = true
    }
    private fun hideView(view:View,size:Float) {
        val hideAnimation = ObjectAnimator.ofFloat(view, "translationY", size)
        hideAnimation.duration = 300
        hideAnimation.addListener(object :AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The view becomes invisible only after the slide finishes, so the movement stays
                // visible while it runs.
                view.visibility = View.INVISIBLE
            }
        })
        hideAnimation.start()
    }

    /**
     * A single pager page that loads one URL into an ImageView and keeps its inflated view for
     * later calls.
     */
    class ImageFragment: Fragment() {

        companion object {
            fun newIntance(url: String): ImageFragment {
                val fragment = ImageFragment()
                fragment.mUrl = url
                // A page that the pager restores is a new instance, which finds its url here.
                fragment.arguments = Bundle().apply { putString("url", url) }
                return fragment
            }
        }

        var mUrl:String? = null

        /**
         * Holds the view inflated on the first call to onCreateView. Later calls return this same
         * view instead of inflating a new one.
         */
        var mRootView: View? = null

        var mImageListener: ImageListener? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            LogUtils.d("onCreateView")
            // The pager can ask the same instance for its view again. The cached view is returned,
            // but it must first leave its old parent, because a view can have only one parent.
            if (mRootView != null) {
                // Reuse the cached view, detaching it from its previous parent
                (mRootView?.parent as? ViewGroup)?.removeView(mRootView)
            } else {
                mRootView = inflater.inflate(R.layout.view_scale_image, container, false)
                val image = mRootView!!.findViewById<ImageView>(R.id.iv_scale_image_big)

                context?.let {
                    // The URL comes from the field, then from the arguments. The same default
                    // drawable is passed for both the placeholder and the error image.
                    MyImageLoader
                        .load(it, mUrl ?: arguments?.getString("url") ?: "", image, R.drawable.ic_default, R.drawable.ic_default, false)
                }
                image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // A restored page has no listener; its dialog is then found as the parent.
                        mImageListener?.onClick() ?: (parentFragment as? ScaleImageFragment)?.showOrHideMaskLayer()
                    }
                })
            }
            return mRootView
        }
    }
    /**
     * Lets the dialog react to a tap on an image page. showOrHideMaskLayer is the handler it sets.
     */
    interface ImageListener {
        fun onClick()
    }
}
