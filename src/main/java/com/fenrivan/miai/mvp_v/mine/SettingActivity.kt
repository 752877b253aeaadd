/*
 * Settings screen that shows the app version and routes taps on three rows through one shared
 * click handler. onClick picks the action by view id: the logout row opens a confirm dialog that
 * calls AppPresneter.logOut, the check-version row calls checkUpdate, and the version row counts
 * taps so that every sixth tap starts HotFixUtils.checkHotFIx. The tap count lives in this
 * activity instance.
 */
package com.fenrivan.miai.mvp_v.mine

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.utils.HotFixUtils
import com.fenrivan.miai.utils.checkUpdate
import com.fenrivan.miai.widget.dialog.MyDialog
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    // Counts version-row taps since the last reset; it goes back to 0 on the sixth, so taps 6, 12,
    // 18 and so on each start the check.
    var mVersionClickNum = 0

    override fun getMLayoutId(): Int = R.layout.activity_setting
    override fun initWidget() {
        super.initWidget()
        setPageTitle("设置")
        // Prefixes the version name with "v", so 1.2.0 shows as "v1.2.0".
        tv_setting_version.text = "v"+AppUtils.getAppVersionName()
        // Passing this activity as the listener sends these three rows' taps to onClick below.
        clickViewListener(ll_setting_logout, this)
        clickViewListener(ll_setting_version, this)
        clickViewListener(ll_setting_check_version, this)
        tv_setting1.setOnLongClickListener {
            true
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.ll_setting_logout -> {
                //退出登录
                MyDialog(mContext)
                    .setTitle("退出登录")
                    .setMessage("确定要退出吗？")
                    .setPositiveButton("确定", object : MyDialog.OnDialogListener {
                        override fun onTrigger(myDialog: MyDialog) {
                            // Logout runs only from the confirm button's callback.
                            AppPresneter.logOut()
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show()
            }
            R.id.ll_setting_check_version -> {
                //检查更新
                checkUpdate(this, true)

            }
            R.id.ll_setting_version -> {
                //六次点击，打开热更新
                mVersionClickNum++
                if (mVersionClickNum == 6) {
                    // Reset comes before the check, so another check needs six more taps.
                    mVersionClickNum = 0
                    showToast("不要再点了")
                    HotFixUtils.checkHotFIx()
                }
            }
        }
    }

}
