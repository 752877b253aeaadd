/*
 * Completes a WeChat account binding: it shows the WeChat nickname and avatar that the presenter
 * loads, lets the user pick a gender, and lets them replace the avatar by choosing and cropping a
 * picture. When the loaded account has no phone number, it also asks for a phone number and a text
 * or voice captcha. mUserInfo, set in showUserInfo, decides both whether those fields gate the
 * submit button and whether they are sent. Submitting either binds straight away with the WeChat
 * avatar URL, or first uploads the cropped file and binds from uploadImgSuccess. Presenter
 * callbacks drive the captcha countdown and the final jump to MyMainActivity.
 */
package com.fenrivan.miai.mvp_v.login.wechat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.fenrivan.carinsurancebusiness.utils.image.ImageChooseUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.login.CompleteUserInfo
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.login.wechat.WxBindCaptchaContract
import com.fenrivan.miai.mvp_p.presenter.login.wechat.WxBindCaptchaPresneter
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.PatternUtil
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_wecaht_bind.*

class WxBindCaptchaActivity : BaseInjectActivity<WxBindCaptchaPresneter>(), WxBindCaptchaContract.View {

    // Channel markers compared against mCodeType; they can be read from outside but are assigned
    // only inside this class.
    companion object{
        var CODE_TYPE_TEXT = 1
            private set
        var CODE_TYPE_VOICE = 2
            private set
    }

    // When non-null, this value is sent in place of the typed phone number in every captcha and
    // bind request.
    var mMobile: String? = null
    // Set by showUserInfo; while it is null or has an empty mobile, a valid phone number and
    // captcha are required before submitting.
    var mUserInfo: CompleteUserInfo? = null
    // WeChat profile read from the launching intent; toLogin force-unwraps it, so the extra must
    // be present before the presenter calls toLogin.
    var mWxUserInfoBean: WxUserInfoBean? = null

    // Selected and unselected icon pairs for the two gender buttons, applied by showGenderSelect.
    val GENDER_MAN_SELECTED_IMG = R.mipmap.ziliao_nan
    val GENDER_MAN_UN_SELECTED_IMG = R.mipmap.ziliao_nan_weixuan
    val GENDER_WOMEN_SELECTED_IMG = R.mipmap.ziliao_nv
    val GENDER_WOMEN_UN_SELECTED_IMG = R.mipmap.ziliao_nv_weixuan
    // Starts as male, so the male icon is highlighted until the user picks otherwise.
    var mGenderSelect = Constants.GENDER_MAN
    // Path of the locally cropped avatar; when set, it wins over mUrl and forces an upload before
    // binding.
    var mHeadPath: String? = null
    // Value returned by the image upload, passed as the last bindWechat argument.
    var mFid: String? = null
    // WeChat avatar URL from showUserInfo; an absent URL becomes an empty string, which still
    // counts as no avatar.
    var mUrl: String? = null

    // Channel of the last successful captcha request; showCountDown uses it to pick which button
    // shows the remaining seconds.
    var mCodeType = CODE_TYPE_TEXT


    override fun initInject() {
        super.initInject()
        // Supplies mPresenter, which the rest of the class dereferences without null checks.
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching lets the presenter call back into the View methods below, such as showUserInfo
        // and showCountDown.
        mPresenter.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()
        // Reads the profile under the key wx_user_bean.
        mWxUserInfoBean = intent.getParcelableExtra("wx_user_bean")
    }

    override fun initWidget() {
        super.initWidget()
        // These clicks all land in onClick, which dispatches on the view id.
        clickViewListener(rtv_login_submit, this)
        clickViewListener(rtv_login_code_get, this)
        clickViewListener(tv_login_voice, this)
        // Typed text may carry spaces, so getMobile strips spaces before any validation.
        et_login_mobile.isFormatPhone = true
        et_login_mobile.editText.inputType = InputType.TYPE_CLASS_PHONE
        // Each edit of the phone number re-evaluates whether submit is enabled.
        et_login_mobile.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                showSubmitStatus()
            }
        })
        et_login_code.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The captcha field feeds the same submit check.
        et_login_code.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                showSubmitStatus()
            }
        })

        setPageTitle("资料填写")
        clickViewListener(view_ie_man_select, this)
        clickViewListener(view_ie_women_select, this)
        clickViewListener(iv_ie_head, this)
        clickViewListener(view_mlr_back, this)

        // The nickname field feeds the same submit check.
        ret_ie_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 修改提交按钮状态
                showSubmitStatus()
            }
        })

        // Paints the initial icons from the default male selection.
        showGenderSelect()
    }

    override fun loadData() {
        super.loadData()
        et_login_mobile.clearFocus()
        // The reply arrives in showUserInfo, which fills the form.
        mPresenter.getUserInfo()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // The chooser opens only after storage and camera permissions are granted; the picked
            // image comes back through onActivityResult.
            R.id.iv_ie_head -> {
                // 请求权限后打开相册
                checkPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    , object : PermissionHelper.OnPermissionListener {
                        override fun onGranted() {
                            ImageChooseUtils.chooseImage(
                                this@WxBindCaptchaActivity,
                                1
                            )
                        }

                        override fun onReject() {
                            showToast("请授予相关权限后再操作")
                        }

                        override fun onDoutAsk() {
                            showToast("请授予相关权限后再操作")
                        }
                    })
            }

            // A request is sent only for a valid phone number; success calls getCaptchaCodeSuccess
            // and the countdown ticks arrive in showCountDown.
            R.id.rtv_login_code_get -> {
                if (verifyPhone(true)) {
                    mPresenter?.getCaptcha(mMobile?:getMobile())
                }
            }
            R.id.view_ie_man_select -> {
                mGenderSelect = Constants.GENDER_MAN
                showGenderSelect()
            }

            // Same flow as the text captcha, but success sets the voice channel.
            R.id.tv_login_voice -> {
                if (verifyPhone(true)) {
                    mPresenter?.getVoiceCode(mMobile?:getMobile())
                }
            }
            R.id.view_ie_women_select -> {
                mGenderSelect = Constants.GENDER_WOMEN
                showGenderSelect()
            }

            R.id.rtv_login_submit -> {
                // 提交信息保存
                checkInfoForSubmit()
            }
        }
    }

    // Validates the current field contents, not mMobile.
    fun verifyPhone(isShowToast: Boolean): Boolean {
        return verifyPhone(getMobile(), isShowToast)
    }

    // For example, "123 4567 8901" becomes "12345678901".
    fun getMobile(): String {
        var mobile = et_login_mobile.text.toString().replace(" ", "")
        return mobile
    }

    fun getCode(): String {
        var code = et_login_code.text.toString().replace(" ", "")
        return code
    }

    // PatternUtil decides validity; the toast appears only when asked for, so the silent checks
    // from showSubmitStatus never show messages.
    fun verifyPhone(mobile: String, isShowToast: Boolean): Boolean {
        if (PatternUtil.isPhone(mobile)) {
            return true
        } else {
            if (isShowToast) {
                showToast("手机号码格式不正确")
            }
            return false
        }
    }

    fun verifyCode(isShowToast: Boolean): Boolean {
        return verifyCode(getCode(), isShowToast)
    }

    // Only the length is checked: "123" fails, while "1234" or longer passes.
    fun verifyCode(code: String, isShowToast: Boolean): Boolean {
        if (code.length >= 4) {
            return true
        } else {
            if (isShowToast) {
                showToast("验证码格式不正确")
            }
            return false
        }
    }

    // Silent twin of checkInfoForSubmit: same checks in the same order, but it only toggles the
    // button.
    fun showSubmitStatus() {
        if (mHeadPath.isNullOrEmpty() && mUrl.isNullOrEmpty()) {
            rtv_login_submit.isEnabled = false
            return
        }
        if (ret_ie_name.text!!.isEmpty()) {
            rtv_login_submit.isEnabled = false
            return
        }

        // A null mUserInfo also counts as having no mobile, so before the info loads the phone and
        // code are required.
        if (!mUserInfo?.mobile.isNullOrEmpty()) {
            // 原mobile存在不再进行验证码验证
        } else {
            if (!verifyPhone(false) || !verifyCode(false)) {
                rtv_login_submit.isEnabled = false
                return
            }
        }

        rtv_login_submit.isEnabled = true
    }

    override fun bindSuccess() {
        // If login_bean is null, the registered flag is not set, but the user is still initialised
        // and sent to the main screen.
        SpConstants.login_bean?.registered = 1
        SpConstants.login_bean = SpConstants.login_bean
        AppPresneter.onUserInitialize()
        val mIntent =
            Intent(
                mContext,
                MyMainActivity::class.java
            )
        // Shared navigation with loginSuccess after a successful bind.
        MyMainActivity.openMainActivity(this, true, mIntent)
    }

    override fun getVoiceCodeSuccess() {
        // Switches the countdown label onto the voice button.
        mCodeType = CODE_TYPE_VOICE
        showToast("已提交，请注意接听电话")
    }

    override fun getCaptchaCodeSuccess() {
        mCodeType = CODE_TYPE_TEXT
        showToast("已发送")
    }

    // Zero re-enables both buttons. Any other value disables both and labels the active channel;
    // for example, count 42 after a voice request shows "重新获取·42s" on the voice button.
    override fun showCountDown(count: Long) {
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
            if (mCodeType == CODE_TYPE_TEXT){
                rtv_login_code_get.text = "重新获取" + "·" + count + "s"
                tv_login_voice.text = "语音验证码"
            }else{
                rtv_login_code_get.text = "重新获取验证码"
                tv_login_voice.text = "重新获取" + "·" + count + "s"
            }
        }
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_wecaht_bind
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_CHOOSE_IMG) {             // 选择图片
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected path is cropped, at a 1:1 aspect ratio.
                val mSelected = Matisse.obtainPathResult(data);
                if (mSelected.size > 0) {
                    ImageChooseUtils.cropImage(this, mSelected[0], 1f, 1f)
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_CROP_IMG) {        // 裁剪图片后返回
            // On a successful crop, the file path becomes the avatar and the submit state is
            // rechecked; a null file leaves mHeadPath null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                var resultUri = UCrop.getOutput(data)
                if (resultUri != null) {
                    var file = ImageChooseUtils.uri2File(mContext, resultUri);
                    mHeadPath = file?.path
                    MyImageLoader.load(
                        mContext,
                        mHeadPath,
                        iv_ie_head,
                        R.drawable.ic_default,
                        R.drawable.ic_default
                    )
                    showSubmitStatus()
                }
            } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
                var cropError: Throwable? = UCrop.getError(data)
                if (cropError != null) {
                    (cropError as java.lang.Throwable).printStackTrace();
                }
            }
        }
    }

    // Checks avatar, nickname, then phone and code, showing a toast and stopping at the first
    // failure, before choosing the bind path.
    private fun checkInfoForSubmit() {
        if (mHeadPath.isNullOrEmpty() && mUrl.isNullOrEmpty()) {
            showToast("请上传头像")
            return
        }

        if (ret_ie_name.text!!.isEmpty()) {
            showToast("请输入昵称")
            return
        }

        if (mUserInfo?.mobile.isNullOrEmpty()){
            // Short-circuiting means an invalid phone number skips the code check, so only one
            // toast shows.
            if (!verifyPhone(true) || !verifyCode(true)) {
                return
            }

            // No local file: bind with the WeChat URL. Otherwise upload first, and
            // uploadImgSuccess performs the bind.
            if (mHeadPath.isNullOrEmpty()) {
                mPresenter.bindWechat(mMobile?:getMobile(), getCode(), mGenderSelect, ret_ie_name.text.toString(), mUrl, null)
            } else {
                mPresenter.uploadImg(mHeadPath ?: "")
            }
        }else{
            if (mHeadPath.isNullOrEmpty()) {
                // The account already has a mobile, so the phone and code are sent as null.
                mPresenter.bindWechat(null, null, mGenderSelect, ret_ie_name.text.toString(), mUrl, null)
            } else {
                mPresenter.uploadImg(mHeadPath ?: "")
            }
        }
    }

    // A value other than the two known genders leaves both icons as they are.
    fun showGenderSelect() {
        if (mGenderSelect == Constants.GENDER_MAN) {
            //选择了男性
            iv_ie_man_img.setImageResource(GENDER_MAN_SELECTED_IMG)
            iv_ie_women_img.setImageResource(GENDER_WOMEN_UN_SELECTED_IMG)
        } else if (mGenderSelect == Constants.GENDER_WOMEN) {
            iv_ie_man_img.setImageResource(GENDER_MAN_UN_SELECTED_IMG)
            iv_ie_women_img.setImageResource(GENDER_WOMEN_SELECTED_IMG)
        }
    }

    override fun uploadImgSuccess(url: String) {
        // Binds with the uploaded file's value and a null URL, using the same mobile rule as
        // checkInfoForSubmit.
        mFid = url
        if (mUserInfo?.mobile.isNullOrEmpty()){
            mPresenter.bindWechat(mMobile?:getMobile(), getCode(), mGenderSelect, ret_ie_name.text.toString(), null, mFid)
        }else{
            mPresenter.bindWechat(null, null, mGenderSelect, ret_ie_name.text.toString(), null, mFid)
        }

    }

    override fun showUserInfo(bean: CompleteUserInfo) {
        mUserInfo = bean
        ret_ie_name.setText(mUserInfo?.wechatNickname?:"")
        // Puts the cursor after the prefilled nickname.
        ret_ie_name.setSelection(ret_ie_name.length())
        mUrl = bean.wechatHeadImageUrl ?: ""
        MyImageLoader.load(
            mContext,
            mUrl,
            iv_ie_head,
            R.drawable.ic_default,
            R.drawable.ic_default
        )
        // With no stored mobile, the phone and code group is shown and editable. Otherwise the
        // stored number is filled in, the group is hidden and the field is locked; a null
        // keyListener blocks typing.
        if (bean.mobile.isNullOrEmpty()){
            cg_wb_mobile_code.visibility = View.VISIBLE
            et_login_mobile.isShowClearImg = true
            et_login_mobile.editText.isEnabled = true
            et_login_mobile.editText.isFocusableInTouchMode = true
            et_login_mobile.editText.isClickable = true
            et_login_mobile.editText.isFocusable = true
        }else{
            et_login_mobile.setText(bean.mobile?: "")
            cg_wb_mobile_code.visibility = View.GONE
            et_login_mobile.isShowClearImg = false
            et_login_mobile.editText.isEnabled = false
            et_login_mobile.editText.isFocusableInTouchMode = false
            et_login_mobile.editText.keyListener = null
            et_login_mobile.editText.isClickable = false
            et_login_mobile.editText.isFocusable = false
        }

        // Re-evaluates submit now that the nickname and avatar URL are filled.
        showSubmitStatus()
    }

    override fun toLogin() {
        // Called by the presenter; it needs the profile from the launching intent.
        mPresenter.wxLogin(mWxUserInfoBean!!)
    }

    override fun loginSuccess() {
        val mIntent =
            Intent(
                mContext,
                MyMainActivity::class.java
            )
        // Same navigation as bindSuccess, but without touching the stored login bean.
        MyMainActivity.openMainActivity(this, true, mIntent)
    }
}
