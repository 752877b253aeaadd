/*
 * Shows an authentication tip page whose button starts Auth1Activity, forwarding any "activity_id"
 * extra. When Auth1Activity returns RESULT_OK, this screen sets RESULT_OK and finishes, so success
 * reaches its own caller. Any other result leaves the tip page open.
 */
package com.fenrivan.miai.mvp_v.mine.auth

import android.app.Activity
import android.content.Intent
import android.view.View

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_p.contract.mine.auth.AuthTipContract
import com.fenrivan.miai.mvp_p.presenter.mine.auth.AuthTipPresenter
import com.fenrivan.miai.widget.radius.RadiusTextView

class AuthTipActivity : BaseInjectActivity<AuthTipPresenter>(), AuthTipContract.View {


    override fun initPresenter() {
        super.initPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("认证")
        clickViewListener(findViewById<RadiusTextView>(R.id.rtv_at_submit), this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_at_submit -> {
                // Read from this screen's intent before the local val below shadows the name
                // intent.
                val activityId = intent.getStringExtra("activity_id")
                val intent = Intent(mContext, Auth1Activity::class.java).apply {
                    putExtra("activity_id", activityId)
                }
                // As in the privileges screen, success closes this screen and a cancelled result
                // leaves it open.
                openActivity(intent, code = { resultCode: Int, data: Intent? ->
                    if (resultCode == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                })
            }
        }
    }

    override fun getMLayoutId(): Int = R.layout.activity_auth_tip

}
