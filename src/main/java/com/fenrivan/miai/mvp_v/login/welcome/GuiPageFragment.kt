/*
 * One page of the guide pager: it shows a single image resource and, on the last page only,
 * forwards an image tap to a listener that the host assigns.
 */
package com.fenrivan.miai.mvp_v.login.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.fenrivan.miai.R

class GuiPageFragment : Fragment() {

    companion object {

        /**
         * The arguments go through a Bundle so that they survive the system recreating the
         * fragment.
         */
        fun newInstance(imgRes : Int, isLast : Boolean): GuiPageFragment {
            val f = GuiPageFragment()
            val b = Bundle()
            b.putInt("img_res",imgRes)
            b.putBoolean("is_last",isLast)
            f.arguments = b
            return f
        }

    }

    /**
     * While this is null, taps on the last page do nothing.
     */
    var mGuidePageListeneer : GuidePageListeneer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_guide_page,null)
        val iv = view.findViewById<ImageView>(R.id.iv_guide_page)
        // Without arguments the resource id falls back to 0.
        iv.setImageResource(arguments?.getInt("img_res") ?: 0)
        if (arguments?.getBoolean("is_last") == true) {
            iv.isClickable = true
            iv.setOnClickListener {
                mGuidePageListeneer?.onClickListener()
            }
        }
        return view
    }


    interface GuidePageListeneer {
        fun onClickListener()
    }

}
