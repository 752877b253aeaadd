/*
 * Editable list of user-info rows, loaded and submitted through UserInfoPresenter. After the
 * presenter is attached, loadData asks it for the info, and showOtherInfos replaces the rows in
 * the list that the adapter holds. Tapping a row opens a dialog with an EditText whose text is
 * written back into that row's item. The submit button calls the presenter, and submitSuccess
 * reports the result.
 */
package com.fenrivan.miai.mvp_v.mine

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvUserInfoAdapter
import com.fenrivan.miai.mvp_m.bean.mine.UserInfoItemBean
import com.fenrivan.miai.mvp_p.contract.mine.UserInfoContract
import com.fenrivan.miai.mvp_p.presenter.mine.UserInfoPresenter
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity: BaseInjectActivity<UserInfoPresenter>(),UserInfoContract.View{

    // The adapter holds this same list, so it is changed in place with clear and addAll and never
    // reassigned; a new list would leave the adapter showing the old rows.
    var mData: MutableList<UserInfoItemBean> = ArrayList()
    var mAdapter: RvUserInfoAdapter? = null

    override fun getMLayoutId(): Int = R.layout.activity_user_info

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching lets the presenter call back into showOtherInfos and submitSuccess.
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("其他信息")
        mAdapter = RvUserInfoAdapter(mData)
        // A tap edits that row's value in a dialog; submit sends every row.
        mAdapter?.setOnItemClickListener { _, _, position ->
            val item = mData[position]
            // The field starts with the row's current content, so confirming without edits keeps
            // that value.
            val edit = EditText(mContext).apply { setText(item.content) }
            AlertDialog.Builder(mContext).setTitle(item.name).setView(edit)
                    .setPositiveButton("确定") { _, _ ->
                        item.content = edit.text.toString()
                        // Both content and submitContent get the same typed text.
                        item.submitContent = item.content
                        // Refreshes the whole list even though only one row changed.
                        mAdapter?.notifyDataSetChanged()
                    }.setNegativeButton("取消", null).show()
        }
        rv_user_info.layoutManager = LinearLayoutManager(mContext)
        rv_user_info.adapter = mAdapter
        // submit takes no arguments, so mData is not handed over here.
        clickViewListener(rtv_user_info_submit, View.OnClickListener { mPresenter.submit() })
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getOtherInfo()
    }

    /**
     * 展示其他信息
     */
    override fun showOtherInfos(list: List<UserInfoItemBean>) {
        // An empty result clears every row and leaves an empty list on screen.
        mData.clear()
        mData.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 提交成功
     */
    override fun submitSuccess() {
        showToast("提交成功")
    }
}
