/*
 * Runs the phone-number login screen: it checks the mobile and code fields, keeps the submit
 * button enabled only when both pass, and passes login, text-code, voice-code and WeChat requests
 * to LoginPresenter. Results come back through the LoginContract.View methods implemented below,
 * which open the next screen, show toasts or drive the resend countdown. initWidget wires the
 * click handling, keyboard and text listeners and an RxBus subscription that onDestroy removes.
 * mIsWxLoging limits WeChat results to logins started here, and mCodeType decides which button
 * carries the countdown.
 */
package com.fenrivan.miai.mvp_v.login.login

import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.login.LoginContract
import com.fenrivan.miai.mvp_p.presenter.login.login.LoginPresenter
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.wechat.WxBindCaptchaActivity
import com.fenrivan.miai.mvp_v.mine.InfoEnteringActivity
import com.fenrivan.miai.utils.ActivityCollector
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.PatternUtil
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.checkUpdate
import com.fenrivan.miai.widget.dialog.MyDialog

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {

    // Time of the last back press that showed the exit toast; starting at 0 makes the first press
    // always land in the toast branch.
    var mClickTime: Long = 0
    // Kind of code last requested successfully; showCountDown reads it to choose which button
    // shows the seconds left.
    var mCodeType = CODE_TYPE_TEXT
    // Set by the WeChat button and cleared by the first authorization result, so later results are
    // ignored until the button is tapped again.
    private var mIsWxLoging: Boolean = false
    // When null, onClick falls back to the text currently in the mobile field.
    var mMobile: String? = null

    override fun initInject() {
        super.initInject()
        // Fills mPresenter, so it has to run before initPresenter calls attachView on it.
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()

        // Attaches this activity so the presenter's results reach the View methods below.
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Leaves the login screen as the only open activity.
        ActivityUtils.finishAllActivitiesExceptNewest()
        checkUpdate(this)
        tv_login_agreement.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod, set just above, is what lets the two ClickableSpans in this text
        // receive taps.
        tv_login_agreement.text = SpanUtils()
            .append("注册登录即代表您同意")
            .append("《用户协议》")
            .setForegroundColor(mContext.resources.getColor(R.color.main))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Constants.toUserAgreement(this@LoginActivity)
                }
            })
            .append("和")
            .append("《隐私政策》")
            .setForegroundColor(mContext.resources.getColor(R.color.main))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Constants.toPrivacyAgreement(this@LoginActivity)
                }
            })
            .create()

        // Paired with unSubscribeLoginActivity in onDestroy.
        RxBusManager.subscribeLoginActivity(this)

        // All five views share the one onClick below, which tells them apart by id.
        clickViewListener(rtv_login_submit, this)
        clickViewListener(tv_login_title, this)
        clickViewListener(rtv_login_code_get, this)
        clickViewListener(tv_login_wechat_login, this)
        clickViewListener(tv_login_voice, this)


        // Hide the bottom group while the soft keyboard is shown
        KeyboardUtils.registerSoftInputChangedListener(
            this
        ) { height ->
            LogUtils.d("键盘状态改变")
            if (KeyboardUtils.isSoftInputVisible(this@LoginActivity)) {
                cg_login_bottom.visibility = View.GONE
            } else {
                cg_login_bottom.visibility = View.VISIBLE
            }
        }

        et_login_mobile.isFormatPhone = true
        et_login_mobile.editText.inputType = InputType.TYPE_CLASS_PHONE
        et_login_mobile.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Rechecks both fields silently after every edit, so the button follows the input
                // live.
                showSubmitStatus()
            }
        })

        et_login_code.editText.inputType = InputType.TYPE_CLASS_NUMBER
        et_login_code.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                showSubmitStatus()
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Prefills the mobile only when the saved account used code login; the cursor moves to the
        // end and focus is cleared.
        if (SpConstants.login_account != null && SpConstants.login_account?.type == LoginAccountBean.TYPE_CODE) {
            et_login_mobile.setText(SpConstants.login_account?.mobile ?: "")
            et_login_mobile.editText.setSelection(et_login_mobile.text.length)
            et_login_mobile.clearFocus()
        }
    }

    override fun requestWxAccreditResult(code: String) {
        if (mIsWxLoging) {
            mIsWxLoging = false
            // A code of "-1" is dropped without a request; any other value is sent to the
            // presenter to get a token.
            when (code) {
                "-1" -> {

                }
                else -> {
                    mPresenter.getWxToken(code)
                }
            }

        }
    }

    // The bind screen gets a bean that holds only the unionId; message is not shown.
    override fun showBindDialog(message: String, unionId: String) {
        showToast("请先绑定app账号")
        val intent = Intent(mContext, WxBindCaptchaActivity::class.java)
        intent.putExtra("wx_user_bean", WxUserInfoBean(unionid = unionId))
        openActivity(intent)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.rtv_login_submit -> {
                // The phone is checked before the code, so only the first failure shows a toast.
                if (!verifyPhone(true)) {
                    return
                }
                if (!verifyCode(true)) {
                    return
                }
                mPresenter.login(mMobile ?: getMobile(), getCode())
            }
            R.id.rtv_login_code_get -> {
                if (!verifyPhone(true)) {
                    return
                }
                // Text-code and voice-code requests need only a valid phone, not a code.
                mPresenter?.getCaptcha(mMobile ?: getMobile())
            }
            R.id.tv_login_wechat_login -> {
                mIsWxLoging = true
                mPresenter.requestWxAccredit()
            }
            R.id.tv_login_voice -> {
                if (!verifyPhone(true)) {
                    return
                }
                mPresenter?.getVoiceCode(mMobile ?: getMobile())
            }
        }
    }

    fun verifyPhone(isShowToast: Boolean): Boolean {
        return verifyPhone(getMobile(), isShowToast)
    }

    fun getMobile(): String {
        // Spaces are removed before the check, so "138 0000 0000" becomes "13800000000".
        return et_login_mobile.text.toString().replace(" ", "")
    }

    fun getCode(): String {
        return et_login_code.text.toString().replace(" ", "")
    }

    fun verifyPhone(mobile: String, isShowToast: Boolean): Boolean {
        // PatternUtil.isPhone alone decides validity; the toast is shown only on the click paths,
        // not during live checking.
        return if (PatternUtil.isPhone(mobile)) {
            true
        } else {
            if (isShowToast) {
                showToast("手机号码格式不正确")
            }
            false
        }
    }

    fun verifyCode(isShowToast: Boolean): Boolean {
        return verifyCode(getCode(), isShowToast)
    }

    fun verifyCode(code: String, isShowToast: Boolean): Boolean {
        // Only the length is checked: "123" fails and "1234" or "123456" pass; the number input
        // type is what keeps the field to digits.
        return if (code.length >= 4) {
            true
        } else {
            if (isShowToast) {
                showToast("验证码格式不正确")
            }
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeLoginActivity(this)
    }

    // A second back press within 3 seconds exits the app
    override fun onBackPressed() {
        // With a first press at 10000 ms, a second press at 12000 ms (2000 apart) finishes every
        // activity, while one at 14000 ms (4000 apart) just shows the toast again.
        if (TimeUtils.getNowMills() - mClickTime > 3000) {
            mClickTime = TimeUtils.getNowMills();
            showToast("再按一次退出程序");
        } else {
            ActivityCollector.finishAll()
        }
    }

    fun showSubmitStatus() {
        // Called with toasts off, because it runs on every keystroke.
        rtv_login_submit.isEnabled = verifyPhone(false) && verifyCode(false)
    }

    override fun loginSuccess() {
        val intent = Intent(mContext, MyMainActivity::class.java)
        // The true flag and the intent are passed through to MyMainActivity's opener.
        MyMainActivity.openMainActivity(this, true, intent)
    }

    override fun toRegister() {
        openActivity(InfoEnteringActivity::class.java)
    }

    override fun toWxBind(bean: WxUserInfoBean) {
        showToast("请完善信息")
        val intent = Intent(mContext, WxBindCaptchaActivity::class.java)
        intent.putExtra("wx_user_bean", bean)
        openActivity(intent)
    }

    override fun getVoiceCodeSuccess() {
        // Moves the countdown onto the voice button in showCountDown.
        mCodeType = CODE_TYPE_VOICE
        showToast("已提交，请注意接听电话")
    }

    override fun getCaptchaCodeSuccess() {
        // Moves the countdown back onto the text-code button.
        mCodeType = CODE_TYPE_TEXT
        showToast("已发送")
    }

    override fun showCountDown(count: Long) {
        // Zero ends the countdown: both buttons are enabled again with their resend labels.
        if (count == 0L) {
            rtv_login_code_get.isEnabled = true
            tv_login_voice.isEnabled = true
            tv_login_voice.setTextColor(mContext.resources.getColor(R.color.colorBlackText))
            rtv_login_code_get.text = "重新获取验证码"
            tv_login_voice.text = "语音验证码"
        } else {
            rtv_login_code_get.isEnabled = false
            tv_login_voice.isEnabled = false
            tv_login_voice.setTextColor(mContext.resources.getColor(R.color.colorBlackTextDisabled))
            // For a text code at 42 seconds the code button reads "重新获取·42s" and the voice button
            // keeps its label; for a voice code the two are swapped.
            if (mCodeType == CODE_TYPE_TEXT) {
                rtv_login_code_get.text = "重新获取·${count}s"
                tv_login_voice.text = "语音验证码"
            } else {
                rtv_login_code_get.text = "重新获取验证码"
                tv_login_voice.text = "重新获取·${count}s"
            }
        }
    }

    override fun showAttestationDialog(message: String) {
        // Shows only a confirm button with no click action.
        MyDialog(mContext)
            .setTitle("温馨提示")
            .setMessage(message)
            .setPositiveButton("确定", null)
            .show()
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_login
    }

    companion object {
        /**
         * Values stored in mCodeType; text is the default.
         */
        val CODE_TYPE_TEXT = 1
        val CODE_TYPE_VOICE = 2
    }
}
