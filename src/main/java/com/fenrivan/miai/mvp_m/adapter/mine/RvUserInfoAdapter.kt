/*
 * Binds a user-info list with three row kinds. Plain rows and photo rows both set a name label, a
 * content text and a hint. Tag rows fill a nested list of tags. Plain rows also hide the arrow
 * icon, which photo rows leave as their layout sets it. The nested MyLM layout manager lays tags
 * out in wrapping lines and refuses horizontal scrolling.
 */
package com.fenrivan.miai.mvp_m.adapter.mine

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean
import com.fenrivan.miai.mvp_m.bean.mine.UserInfoItemBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class RvUserInfoAdapter(mOurData: MutableList<UserInfoItemBean>) : BaseMultiItemQuickAdapter<UserInfoItemBean, BaseViewHolder>(mOurData) {
    init {
        addItemType(UserInfoItemBean.TYPE_NORMAL, R.layout.item_userinfo_info)
        addItemType(UserInfoItemBean.TYPE_PHOTO, R.layout.item_userinfo_info_photo)
        addItemType(UserInfoItemBean.TYPE_TAG, R.layout.item_userinfo_info_tag)
    }

    override fun convert(helper: BaseViewHolder, item: UserInfoItemBean) {
        when (item.type) {
            UserInfoItemBean.TYPE_NORMAL -> {
                // setGone with false hides the arrow on plain rows.
                helper.setGone(R.id.iv_userinfo_info_to, false)
                helper.setText(R.id.tv_userinfo_item_unit, item.name
                        ?: "")?.setText(R.id.tv_userinfo_item, item.content
                        ?: "")
                helper.getView<TextView>(R.id.tv_userinfo_item)?.let {
                    // The hint shows whenever the content is empty.
                    it.hint = item.hint ?: ""
                }
            }

            UserInfoItemBean.TYPE_PHOTO -> {
                helper.setText(R.id.tv_userinfo_item_unit, item.name ?: "")
                        ?.setText(R.id.tv_userinfo_item, item.content ?: "")
                helper.getView<TextView>(R.id.tv_userinfo_item)?.let {
                    it.hint = item.hint ?: ""
                }
            }

            UserInfoItemBean.TYPE_TAG -> {
                helper.setText(R.id.tv_userinfo_item_unit, item.name ?: "")
                helper.getView<RecyclerView>(R.id.rv_userinfo_item_tag).let {
                    // A new tag adapter and layout manager are built on every bind, replacing
                    // whatever the recycled row held. tagList is cast, so it must be a MutableList
                    // of MyAuthTagBean.
                    val adapter = RvMyAuthTagAdapter(R.layout.item_my_auth_info_tag_tag, item.tagList as MutableList<MyAuthTagBean>)
                    // ROW with WRAP places tags left to right and starts a new line when the width
                    // runs out.
                    it.layoutManager = MyLM(mContext).apply {
                        flexDirection = FlexDirection.ROW
                        flexWrap = FlexWrap.WRAP
                    }
                    it.adapter = adapter
                }
            }
        }


    }

    /**
     * Flexbox layout manager that never scrolls horizontally.
     */
    class MyLM : FlexboxLayoutManager {
        /**
         * These constructors pass straight through to FlexboxLayoutManager.
         */
        constructor(context: Context?) : super(context)
        constructor(context: Context?, flexDirection: Int) : super(context, flexDirection)
        constructor(context: Context?, flexDirection: Int, flexWrap: Int) : super(context, flexDirection, flexWrap)
        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


        /**
         * A RecyclerView only starts a horizontal scroll when this returns true, so horizontal
         * drags across the tags are not handled here.
         */
        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

}
