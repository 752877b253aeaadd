/*
 * Screen offering password login, API server switching and a jump to any declared activity, with
 * SystemPresenter handling the login. The password-login button reveals the form and prefills it
 * from a saved password-type account. The login button checks both fields before calling
 * mPresenter.login, and loginSuccess then opens MyMainActivity. The server dialog rewrites
 * ApiConstants.API_BASE_URL, logs the change in tv_system and stores the url through SPUtils. The
 * activity dialog lists manifest activities by simple name.
 */
package com.fenrivan.miai.mvp_v.login

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.constant.NetConstants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.app.SystemContract
import com.fenrivan.miai.mvp_p.presenter.app.SystemPresenter
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.network.support.ApiConstants
import com.fenrivan.miai.network.support.ApiConstants.API_BASE_URL
import com.fenrivan.miai.utils.SPUtils

class SystemActivity : BaseInjectActivity<SystemPresenter>(), SystemContract.View {

    override fun getMLayoutId(): Int = R.layout.activity_system

    override fun initWidget() {
        super.initWidget()
        finish()
    }


    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    /**
     * The base onClick runs first; ids other than the two buttons fall through with no effect.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_pwd_login -> {
                findViewById<LinearLayout>(R.id.ll_psd_login).visibility = View.VISIBLE

                // A null login_account or a non-password type skips the prefill, and a null mobile
                // or pwd becomes an empty string.
                if (SpConstants.login_account?.type == LoginAccountBean.TYPE_PWD) {

                    findViewById<EditText>(R.id.et_pl_phone).setText(SpConstants.login_account?.mobile
                            ?: "")
                    findViewById<EditText>(R.id.et_pl_pwd).setText(SpConstants.login_account?.pwd
                            ?: "")
                }
            }
            R.id.btn_pl_login -> {
                val phone = findViewById<EditText>(R.id.et_pl_phone).text.toString()
                val pwd = findViewById<EditText>(R.id.et_pl_pwd).text.toString()
                // Either blank field stops here with a toast, so login never receives empty
                // credentials.
                if (phone.isEmpty() || pwd.isEmpty()) {
                    showToast("请输入信息登录")
                    return
                }
                mPresenter.login(phone, pwd)
            }


        }
    }

    /**
     * 显示切换网络弹窗
     */
    fun showNetChageDialog() {
        // 获取当前服务器
        var selectedIndex = -1
        // Each label reads "name : url". selectedIndex becomes the index of the entry whose url
        // equals the current base URL and stays -1 when none match, so nothing is checked; if
        // several match, the last index wins.
        val list = NetConstants.netList.mapIndexed { index, netUrlBean ->
            if (netUrlBean.url == API_BASE_URL) {
                selectedIndex = index
            }
            "${netUrlBean.name} : ${netUrlBean.url}"
        }.toMutableList()

        // which indexes netList directly, because the labels were built in the same order.
        AlertDialog.Builder(mContext).setSingleChoiceItems(list.toTypedArray(), selectedIndex) { dialog, which ->
            API_BASE_URL = NetConstants.netList[which].url
            ApiConstants.API_BASE_URL = API_BASE_URL
            findViewById<TextView>(R.id.tv_system).text =
                "${findViewById<TextView>(R.id.tv_system).text}" +
                        "\n切换网络：${NetConstants.netList[which].name}:${NetConstants.netList[which].url}"
            // 本地缓存
            SPUtils.getInstance().put("debug_test_url", NetConstants.netList[which].url)
            dialog?.dismiss()
        }.show()
    }

    /**
     * 显示所有 Activity
     */
    fun showActivityDialog() {
        // GET_ACTIVITIES makes the manifest's activity entries available in
        // packageInfo.activities.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        val classes = ArrayList<Class<*>>()
        val list = mutableListOf<String>()
        // Sorted in place by simple name, so a.b.LoginActivity sorts as LoginActivity. list and
        // classes are then filled in one pass, which keeps each index which aligned with its
        // class.
        packageInfo.activities.sortBy { it.name.substringAfterLast(".") }

        packageInfo.activities.forEach {
            val c = Class.forName(it.name)
            list.add(it.name.substringAfterLast("."))
            classes.add(c)
        }
        AlertDialog.Builder(mContext).setItems(list.toTypedArray()) { di, which ->
            openActivity(classes[which])
        }.show()
    }

    /**
     * 登录成功后进入主页
     */
    override fun loginSuccess() {
        val intent = Intent(mContext, MyMainActivity::class.java)
        MyMainActivity.openMainActivity(this, true, intent)
    }
}
