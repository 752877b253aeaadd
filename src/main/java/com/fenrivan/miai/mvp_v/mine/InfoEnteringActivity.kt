/*
 * Collects a profile photo, nickname and gender for a new user, then registers them through the
 * presenter. Tapping the avatar asks for storage and camera permissions and opens an image
 * chooser. onActivityResult then crops the picked image and keeps the local path in mHeadPath.
 * Submitting checks that a path and a nickname exist and uploads the image first. Only when
 * uploadImgSuccess delivers the URL does it send gender, nickname and URL. On submitSuccess the
 * cached login record is marked registered, user setup runs and the main screen opens.
 */
package com.fenrivan.miai.mvp_v.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.fenrivan.carinsurancebusiness.utils.image.ImageChooseUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.mine.InfoEnteringContract
import com.fenrivan.miai.mvp_p.presenter.mine.InfoEnteringPresenter
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_info_entering.*

class InfoEnteringActivity : BaseInjectActivity<InfoEnteringPresenter>(), InfoEnteringContract.View {
    // Selected and unselected icon pairs that showGenderSelect swaps, so only one gender appears
    // chosen at a time.
    val GENDER_MAN_SELECTED_IMG = R.mipmap.ziliao_nan
    val GENDER_MAN_UN_SELECTED_IMG = R.mipmap.ziliao_nan_weixuan
    val GENDER_WOMEN_SELECTED_IMG = R.mipmap.ziliao_nv
    val GENDER_WOMEN_UN_SELECTED_IMG = R.mipmap.ziliao_nv_weixuan

    //用户选中的性别
    var mGenderSelect: String = Constants.GENDER_MAN
    // Local path of the cropped avatar. It stays null until a crop succeeds, and
    // checkInfoForSubmit refuses to submit while it is null or empty.
    var mHeadPath: String? = null
    // Remote avatar URL returned by the upload and passed on to the final submit.
    var mUrl: String? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    /**
     * 初始化控件
     */
    override fun initWidget() {
        super.initWidget()

        setPageTitle("资料填写")
        clickViewListener(view_ie_man_select, this)
        clickViewListener(view_ie_women_select, this)
        clickViewListener(rtv_ie_submit, this)
        clickViewListener(iv_ie_head, this)
        clickViewListener(view_mlr_back, this)
        // Keeps the submit button enabled only while the nickname field has text. For example,
        // deleting the last character disables it again.
        ret_ie_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                rtv_ie_submit.isEnabled = ret_ie_name.text!!.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })

        // Draws the initial gender state, which defaults to male.
        showGenderSelect()
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.view_ie_man_select -> {
                mGenderSelect = Constants.GENDER_MAN
                showGenderSelect()
            }
            R.id.view_ie_women_select -> {
                mGenderSelect = Constants.GENDER_WOMEN
                showGenderSelect()
            }
            R.id.rtv_ie_submit -> {
                checkInfoForSubmit()
            }
            R.id.iv_ie_head -> {//点击上传头像
                // The chooser opens only once all three permissions are granted. onReject and
                // onDoutAsk both just show the same toast.
                checkPermissions(
                        arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        ),
                        object : PermissionHelper.OnPermissionListener {
                            override fun onGranted() {
                                ImageChooseUtils.chooseImage(this@InfoEnteringActivity, 1)
                            }

                            override fun onReject() {
                                showToast("请授予相关权限后再操作")
                            }

                            override fun onDoutAsk() {
                                showToast("请授予相关权限后再操作")
                            }

                        }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_CHOOSE_IMG) {//图片选择
            if (resultCode == Activity.RESULT_OK) {
                // Only the first picked path is sent on to cropping, and an empty selection does
                // nothing.
                val mSelected = Matisse.obtainPathResult(data)
                if (mSelected.size > 0) {
                    ImageChooseUtils.cropImage(this, mSelected[0], 1f, 1f)
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_CROP_IMG) {//图片裁剪
            // UCrop carries the output Uri in the result Intent. Its file path replaces any
            // earlier avatar and is previewed with ic_default as both placeholder and error image.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val resultUri = UCrop.getOutput(data)
                if (resultUri != null) {
                    // If the Uri cannot be turned into a file, mHeadPath becomes null and
                    // submission is blocked again.
                    mHeadPath = ImageChooseUtils.uri2File(mContext, resultUri)?.path
                    MyImageLoader.load(mContext, mHeadPath, iv_ie_head, R.drawable.ic_default, R.drawable.ic_default)
                }
            } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
                // A crop failure is only logged, and mHeadPath keeps its previous value.
                val cropError = UCrop.getError(data)
                (cropError as java.lang.Throwable?)?.printStackTrace()
            }
        }
    }

    /***
     *  *  *  验证数据，并提交
     */
    private fun checkInfoForSubmit() {
        // The order decides the message: a missing avatar is reported before a missing nickname.
        if (mHeadPath.isNullOrEmpty()) {
            showToast("请上传头像")
            return
        }
        if (ret_ie_name.text?.isEmpty()!!) {
            showToast("请输入昵称")
            return
        }
        // The upload comes first. The profile itself is submitted from uploadImgSuccess once a URL
        // exists.
        mPresenter.uploadImg(mHeadPath!!)
    }

    /***
     *  *  *  改变选中状态
     */
    fun showGenderSelect() {
        // Any value other than the two constants leaves both icons unchanged.
        if (mGenderSelect == Constants.GENDER_MAN) {
            iv_ie_man_img.setImageResource(GENDER_MAN_SELECTED_IMG)
            iv_ie_women_img.setImageResource(GENDER_WOMEN_UN_SELECTED_IMG)
        } else if (mGenderSelect == Constants.GENDER_WOMEN) {
            iv_ie_man_img.setImageResource(GENDER_MAN_UN_SELECTED_IMG)
            iv_ie_women_img.setImageResource(GENDER_WOMEN_SELECTED_IMG)
        }
    }

    override fun uploadImgSuccess(url: String) {
        mUrl = url
        // Reads the nickname text at this moment, so edits made while the upload ran are included.
        mPresenter.submit(mGenderSelect, ret_ie_name.text.toString(), mUrl ?: "")
    }

    override fun submitSuccess() {
        showToast("注册成功")
        // The ?. operator skips the flag when no login record is cached.
        SpConstants.login_bean?.registered = 1
        // Assigning the property to itself runs its setter again after the registered field was
        // changed in place.
        SpConstants.login_bean = SpConstants.login_bean
        // Runs app-wide user setup before the main screen opens.
        AppPresneter.onUserInitialize()
        openActivity(MyMainActivity::class.java)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_info_entering
    }
}
