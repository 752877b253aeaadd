/*
 * Binds one LiveUserBean per row of a BaseQuickAdapter list: text tags, an optional descending
 * index and recommend button, an age badge colored by sex and a rounded avatar. The flags
 * isShowIndex and mShowRecommend are read on every bind, so a change to them shows only after the
 * list is refreshed.
 */
package com.fenrivan.miai.mvp_m.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.live.LiveUserBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.radius.RadiusLinearLayout

class RvLiveUserListAdapter(res: Int, mOurData: MutableList<LiveUserBean>) : BaseQuickAdapter<LiveUserBean, BaseViewHolder>(res, mOurData) {

    /**
     * Holds the list passed to the constructor; its size drives the index numbers.
     */
    var mOurData = mOurData
    var isShowIndex = false
    var mShowRecommend = false
    var mRecommendUid = ""
    override fun convert(helper: BaseViewHolder, item: LiveUserBean) {
        // A tag is gone when its value is null or empty. Height and weight are also gone when 0.
        helper.setText(R.id.tv_ui_name, item?.name ?: "暂无")
            .setText(R.id.tv_ui_age, "${item?.age ?: 0}")
            .setText(R.id.rtv_ui_constellation, item?.constellation ?: "暂无")
            .setText(R.id.rtv_ui_height, "${item?.height ?: 0}cm")
            .setText(R.id.rtv_ui_weight, "${item?.weight ?: 0}kg")
            .setText(R.id.rtv_ui_education, item?.education ?: "暂无")
            .setGone(R.id.rtv_ui_constellation, item?.constellation.isNullOrEmpty().not())
            .setGone(R.id.rtv_ui_height, (item?.height != 0) && item?.height != null)
            .setGone(R.id.rtv_ui_weight, (item?.weight != 0) && item?.weight != null)
            .setGone(R.id.rtv_ui_education, item?.education.isNullOrEmpty().not())
        // The tags are made non-focusable and non-clickable on each bind, so they do not take
        // touches meant for the row.
        var rtvUiConstellation = helper.getView<View>(R.id.rtv_ui_constellation)
        var rtvUiHeight = helper.getView<View>(R.id.rtv_ui_height)
        var rtvUiWeight = helper.getView<View>(R.id.rtv_ui_weight)
        var rtvUiEducation = helper.getView<View>(R.id.rtv_ui_education)
        rtvUiConstellation.isFocusable = false
        rtvUiConstellation.isClickable = false
        rtvUiHeight.isFocusable = false
        rtvUiHeight.isClickable = false
        rtvUiWeight.isFocusable = false
        rtvUiWeight.isClickable = false
        rtvUiEducation.isFocusable = false
        rtvUiEducation.isClickable = false

        // setVisible hides with INVISIBLE, so the index keeps its space. Numbers run downward:
        // with 10 items, layout position 0 shows 10 and position 9 shows 1. Recommend clicks reach
        // the adapter's item child click listener.
        helper.setVisible(R.id.rtv_ui_index, isShowIndex).setText(R.id.rtv_ui_index, "${mOurData.size - helper.layoutPosition}")
            .setGone(R.id.rtv_ui_recommend, mShowRecommend)
            .addOnClickListener(R.id.rtv_ui_recommend)
        val ivUiGender = helper.getView<ImageView>(R.id.iv_ui_gender)
        val rllUiAge = helper.getView<RadiusLinearLayout>(R.id.rll_ui_age)
        // An exact match on the sex string picks the first badge color and the boy icon; any other
        // value, including null, takes the else branch.
        if (item.sex == "男") {
            // Each ARGB Long literal is narrowed with toInt, which keeps its bits as the Int
            // color; all three state colors are set before init is called.
            rllUiAge.delegate.backgroundColor = 0xff79B1F1.toInt()
            rllUiAge.delegate.backgroundSelectedColor = 0xff79B1F1.toInt()
            rllUiAge.delegate.backgroundCheckedColor = 0xff79B1F1.toInt()
            rllUiAge.delegate.init()
            ivUiGender.setImageResource(R.drawable.love_icon_boy)
        } else {
            rllUiAge.delegate.backgroundColor = 0xffff8579.toInt()
            rllUiAge.delegate.backgroundSelectedColor = 0xffff8579.toInt()
            rllUiAge.delegate.backgroundCheckedColor = 0xffff8579.toInt()
            rllUiAge.delegate.init()
            ivUiGender.setImageResource(R.drawable.love_icon_gril)
        }
        val ivUiImg = helper.getView<ImageView>(R.id.iv_ui_img)
        // A null headImageFid is passed on as an empty string, and ic_default serves as both
        // drawable fallbacks.
        MyImageLoader.loadRoundImage(mContext, ImageUtil.jointQiniuImg(item.headImageFid ?: ""), ivUiImg, 9,
            R.drawable.ic_default, R.drawable.ic_default)
    }
}
