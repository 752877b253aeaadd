/*
 * Shows the authentication privileges page with a toolbar that fades in as the page scrolls, and
 * starts the flow from its submit button. The button forwards any "activity_id" extra to
 * AuthTipActivity. When that screen returns RESULT_OK, this one also sets RESULT_OK and finishes,
 * passing success back to its caller. Any other result leaves this page open.
 */
package com.fenrivan.miai.mvp_v.mine.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_p.contract.mine.auth.AuthPrivilegeContract
import com.fenrivan.miai.mvp_p.presenter.mine.auth.AuthPrivilegePresenter

class AuthPrivilegeActivity : BaseInjectActivity<AuthPrivilegePresenter>(), AuthPrivilegeContract.View {
    /**
     * Overridden to false for this screen.
     */
    override var mToolbarUseBackground = false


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
        setPageTitle("认证特权")
        clickViewListener(findViewById<TextView>(R.id.rtv_auth_privilege_submit), this)
        findViewById<NestedScrollView>(R.id.nsv_root).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //监控滚动距离
                //布局总高度减去nv的高
                val distance = findViewById<ConstraintLayout>(R.id.cl_root).height - findViewById<NestedScrollView>(R.id.nsv_root).height //避免跳动，保证此值小于EndDistance时是一直在改变的
                // distance is the largest possible scroll. Example: content 2000 px tall in a 1500
                // px view gives 500; with a start of 100 and an end of 800, the end drops to 500,
                // the farthest the page can scroll. Because the check needs distance below the
                // current end, the end can only decrease.
                if (distance >= mAlphaStartDistance && distance < mAlphaEndDistance) {
                    mAlphaEndDistance = distance
                }
                // All three callbacks are empty, so only the toolbar alpha and title change.
                monitorScrollToolbarAlpha(scrollY, "认证特权", "认证特权", object : BaseActivity.OnScrollToolbarListener {
                    override fun onStarting() {}

                    override fun onStop() {}

                    override fun onUnStart() {}
                })
            }

        })

        // 设置上方状态栏颜色
        setTitleBarDark()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_auth_privilege_submit -> {
                // May be null; it is passed on unchanged.
                val activityId = intent.getStringExtra("activity_id")
                val intent = Intent(mContext, AuthTipActivity::class.java).apply {
                    putExtra("activity_id", activityId)
                }
                // Only RESULT_OK is handled; a cancelled or other result keeps this screen open.
                openActivity(intent, code = { resultCode: Int, data: Intent? ->
                    if (resultCode == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                })
            }
        }
    }

    override fun getMLayoutId(): Int = R.layout.activity_auth_privilege

}
