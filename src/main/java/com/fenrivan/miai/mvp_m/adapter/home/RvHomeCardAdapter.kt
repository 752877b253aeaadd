/*
 * Binds two kinds of rows, chosen by each bean's itemType: user cards and one footer row. Cards
 * get name, age, constellation, height, a gender-dependent age icon and a photo. The footer shows
 * loading, end or failure according to mFooterStatus, but only when SpConstants.isAuth() is true;
 * otherwise it shows a prompt to get verified. Both kinds use the same top spacer height, derived
 * from mMarH. Callers change mMarH or mFooterStatus and then call refresh(), which rebinds every
 * row and then notifies mOnRefreshListener.
 */
package com.fenrivan.miai.mvp_m.adapter.home

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.radius.RadiusLinearLayout
import com.fenrivan.miai.widget.radius.RadiusTextView

/**
 * Description : 主页卡片列表适配器
 */
class RvHomeCardAdapter(mOurData: List<MiaiUserInfoBean>) :
    BaseMultiItemQuickAdapter<MiaiUserInfoBean, BaseViewHolder>(mOurData) {
    //刷新监听
    var mOnRefreshListener: OnRefreshListener? = null

    //是否正在加载
    var mIsLoading: Boolean = false

    //上下间距
    var mMarH = 0

    //加载更多状态
    var mFooterStatus = STATUS_LOADING

    /**
     * Each itemType must be mapped to its layout here before binding, so the multi-item base class
     * can inflate the right view for a bean.
     */
    init {
        addItemType(MiaiUserInfoBean.TYPE_NORMAL, R.layout.item_home_card)
        addItemType(MiaiUserInfoBean.TYPE_FOOTER, R.layout.item_home_card_footer)
    }

    /**
     * A null item matches neither branch, so its holder is left as it was last bound.
     */
    override fun convert(helper: BaseViewHolder?, item: MiaiUserInfoBean?) {
        when {
            item?.itemType == MiaiUserInfoBean.TYPE_NORMAL -> {
                // A null age is shown as "0". The height is truncated, not rounded, so 172.8
                // becomes "172cm".
                helper?.setText(R.id.tv_home_card_item_name, item?.singlerName ?: "")
                    ?.setText(R.id.tv_home_card_item_age, (item?.singlerAge ?: 0).toString())
                    ?.setText(
                        R.id.rtv_home_card_item_constellation,
                        item?.singlerConstellation ?: ""
                    )
                    ?.setText(R.id.rtv_home_card_item_height, "${(item?.singlerHeight ?: 0.0).toInt()}cm")
                // Clicks on this view are reported through the base adapter's child-click
                // callback, not handled here.
                helper?.addOnClickListener(R.id.rtv_home_card_item_to_auth)
                helper?.addOnClickListener(R.id.rtv_home_card_item_to_auth)
                val topView = helper?.getView<View>(R.id.view_home_card_item_top)
                var params = topView!!.layoutParams as ConstraintLayout.LayoutParams
                // The spacer is mMarH plus 10dp. For example, with mMarH = 20px and 10dp = 30px at
                // 3x density, it is 50px. The footer branch uses the same formula so the gaps
                // match.
                params.height = mMarH + (SizeUtils.dp2px(10f))
                topView.layoutParams = params
                val ageInfoIv = helper?.getView<ImageView>(R.id.iv_home_card_item_age)
                val ageInfoRll = helper?.getView<RadiusLinearLayout>(R.id.rtv_home_card_item_age)
                // Only a sex equal to GENDER_MAN takes this branch. Any other value, including
                // null, gets the girl icon and an unselected pill.
                if (item?.singlerSex == Constants.GENDER_MAN) {
                    MyImageLoader.load(
                        mContext,
                        R.drawable.love_icon_boy,
                        ageInfoIv!!,
                        R.drawable.ic_default,
                        R.drawable.ic_default
                    )
                    ageInfoRll?.isSelected = true
                } else {
                    MyImageLoader.load(
                        mContext,
                        R.drawable.love_icon_gril,
                        ageInfoIv!!,
                        R.drawable.ic_default,
                        R.drawable.ic_default
                    )
                    ageInfoRll?.isSelected = false
                }
                val statusTv =
                    helper?.getView<RadiusTextView>(R.id.rtv_home_card_item_auth_status)
                // The status text and selected state are the same for every card, whatever the
                // item holds.
                statusTv!!.text = "已认证"
                statusTv.isSelected = true
                val photoIv = helper?.getView<ImageView>(R.id.iv_home_card_item_photo)
                // A missing fid is passed on as an empty string. ic_default serves as both the
                // placeholder and the error image.
                MyImageLoader.load(
                    mContext,
                    ImageUtil.jointQiniuImg(item?.singlerPhotoFid ?: ""),
                    photoIv!!,
                    R.drawable.ic_default,
                    R.drawable.ic_default
                )
                val toAuthGrop = helper?.getView<Group>(R.id.cg_home_card_item_to_auth)
                // The verify prompt appears only on the card at the last index of mData while the
                // user is unverified. For example, with five items it appears only at layout
                // position 4.
                if (!SpConstants.isAuth() && helper!!.layoutPosition == mData.size - 1) {
                    toAuthGrop!!.visibility = View.VISIBLE
                    helper.addOnClickListener(R.id.rtv_home_card_item_to_auth)
                } else {
                    // Hiding the group explicitly matters because holders are recycled; otherwise
                    // a prompt shown once would stay on a reused card.
                    toAuthGrop!!.visibility = View.GONE
                }
            }
            item?.itemType == MiaiUserInfoBean.TYPE_FOOTER -> {
                val topView = helper?.getView<View>(R.id.view_home_card_item_top)
                var params = topView!!.layoutParams as ConstraintLayout.LayoutParams
                params.height = mMarH + (SizeUtils.dp2px(10f))
                topView.layoutParams = params
                // For an unverified user this prompt replaces every footer status, so
                // mFooterStatus is ignored.
                if (SpConstants.isAuth()) {
                    // A status value other than the three constants changes nothing, leaving the
                    // footer as it was last bound.
                    when (mFooterStatus) {
                        STATUS_LOADING -> {
                            helper?.setVisible(R.id.pb_ihcf_loading, true)
                            helper?.setVisible(R.id.rtv_ihcf_refresh, false)
                            helper?.setText(R.id.tv_ihcf_loading, "加载中...")
                        }
                        STATUS_END -> {
                            helper?.setVisible(R.id.pb_ihcf_loading, false)
                            helper?.setVisible(R.id.rtv_ihcf_refresh, true)
                            helper?.setText(R.id.tv_ihcf_loading, "没有更多了...")
                            helper?.setText(R.id.rtv_ihcf_refresh, "重新加载")
                            helper?.addOnClickListener(R.id.rtv_ihcf_refresh)
                        }
                        STATUS_LOADING_FAILE -> {
                            helper?.setVisible(R.id.pb_ihcf_loading, false)
                            helper?.setVisible(R.id.rtv_ihcf_refresh, true)
                            helper?.setText(R.id.tv_ihcf_loading, "加载失败了...")
                            helper?.setText(R.id.rtv_ihcf_refresh, "重新加载")
                            helper?.addOnClickListener(R.id.rtv_ihcf_refresh)
                        }
                    }
                } else {
                    helper?.setVisible(R.id.pb_ihcf_loading, false)
                    helper?.setVisible(R.id.rtv_ihcf_refresh, true)
                    helper?.setText(R.id.tv_ihcf_loading, "您还未认证，无法查看更多会员")
                    helper?.setText(R.id.rtv_ihcf_refresh, "去认证")
                    helper?.addOnClickListener(R.id.rtv_ihcf_refresh)
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // All rows are rebound first, so the listener runs after the new spacer and footer state
        // have been requested.
        notifyDataSetChanged()
        mOnRefreshListener?.onFirstLoad()
    }

    /**
     * 加载状态
     */
    companion object {

        /**
         * 加载中
         */
        val STATUS_LOADING = 1

        /**
         * 没有更多
         */
        val STATUS_END = 2

        /**
         * 加载失败
         */
        val STATUS_LOADING_FAILE = 3
    }

    /**
     * Callback fired only from refresh(), after the data set change is posted.
     */
    interface OnRefreshListener {
        fun onFirstLoad()
    }
}
