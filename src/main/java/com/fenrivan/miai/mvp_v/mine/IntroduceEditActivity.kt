/*
 * Lets the user edit one text value and submit it through the presenter. A watcher keeps the
 * submit button enabled only while the field has text. A click sends the field's current text to
 * the presenter's submit, and submitSuccess only shows a toast.
 */
package com.fenrivan.miai.mvp_v.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_p.contract.mine.IntroduceEditContract
import com.fenrivan.miai.mvp_p.presenter.mine.IntroduceEditPresenter
import kotlinx.android.synthetic.main.activity_introduce_edit.*

class IntroduceEditActivity : BaseInjectActivity<IntroduceEditPresenter>(), IntroduceEditContract.View {
    override fun getMLayoutId(): Int {
        return R.layout.activity_introduce_edit
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("编辑")

        ret_id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-evaluated on every edit, so clearing the field disables the button again.
                rtv_id_submit.isEnabled = ret_id.text!!.isNotEmpty()
            }

        })
        // Starts disabled because the watcher reacts only to later edits, so an untouched empty
        // field cannot be submitted.
        rtv_id_submit.isEnabled = false

        clickViewListener(rtv_id_submit, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The text is read at click time, so the last edit is what gets sent.
                mPresenter.submit(ret_id.text.toString())
            }

        })
    }

    // The screen stays open after success, because nothing here finishes it.
    override fun submitSuccess() {
        showToast("提交成功")
    }

}
