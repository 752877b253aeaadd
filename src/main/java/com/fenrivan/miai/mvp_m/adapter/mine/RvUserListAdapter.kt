/*
 * Binds one member row: text chips for name, age, constellation, height, weight and education, a
 * gender icon and a rounded photo. Missing values get fallbacks instead of blanks. Every chip is
 * made non-clickable and non-focusable.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.image.ImageUtil

class RvUserListAdapter(res: Int, mOurData: MutableList<MiaiUserInfoBean>) : BaseQuickAdapter<MiaiUserInfoBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder, item: MiaiUserInfoBean) {
        // Fallbacks: a missing age shows "0". A null height becomes 0.0 and is truncated by toInt,
        // so 172.8 shows "172". A missing weight shows "0kg" and a missing education shows 暂无.
        // Constellation is set as it is.
        helper.setText(R.id.tv_ui_name, item.singlerName ?: "")
                ?.setText(R.id.tv_ui_age, "${item.singlerAge ?: "0"}")
                ?.setText(R.id.rtv_ui_constellation, item.singlerConstellation)
                ?.setText(R.id.rtv_ui_height, "${(item.singlerHeight
                        ?: 0.0).toInt()}")
                ?.setText(R.id.rtv_ui_weight, "${item.singlerWeight ?: 0}kg")
                ?.setText(R.id.rtv_ui_education, "${item.singlerEducation
                        ?: "暂无"}")


        // The four chips take no clicks or focus, so they don't capture taps meant for the row.
        helper.getView<View>(R.id.rtv_ui_constellation).let {
            it.isFocusable = false
            it.isClickable = false
        }
        helper.getView<View>(R.id.rtv_ui_height).let {
            it.isFocusable = false
            it.isClickable = false
        }
        helper.getView<View>(R.id.rtv_ui_weight).let {
            it.isFocusable = false
            it.isClickable = false
        }
        helper.getView<View>(R.id.rtv_ui_education).let {
            it.isFocusable = false
            it.isClickable = false
        }

        helper.getView<ImageView>(R.id.iv_ui_gender).let {
            // Any sex value other than GENDER_MAN, null included, gets the girl icon.
            if (item.singlerSex == Constants.GENDER_MAN) {
                it.setImageResource(R.drawable.love_icon_boy)
            } else {
                it.setImageResource(R.drawable.love_icon_gril)
            }
        }


        helper.getView<ImageView>(R.id.iv_ui_img).let {
            // The image shown is the member's photo, built from its fid by
            // ImageUtil.jointQiniuImg.
            MyImageLoader.loadRoundImage(mContext, ImageUtil.jointQiniuImg(item.singlerPhotoFid
                    ?: ""), it, 6, R.drawable.ic_default, R.drawable.ic_default)
        }



    }

}
