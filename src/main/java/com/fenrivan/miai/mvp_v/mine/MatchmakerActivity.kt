/*
 * Shows a matchmaker's profile (avatar, phone, name, introduction and an optional WeChat QR code)
 * for the id passed in the "id" extra, or, when there is none, for the current user's own
 * matchmakerUid. initVariables reads the extra, initWidget settles mId and the title and sets up
 * the scroll-driven toolbar fade, and loadData asks the presenter for the record. The presenter
 * answers through showInfo, which fills the views, keeps the bean in mBean and only then attaches
 * the click listeners. onClick reads mBean to download the QR image after a storage permission
 * check, or to open a call dialog.
 */
package com.fenrivan.miai.mvp_v.mine

import android.Manifest
import android.view.View

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakerBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.mine.MatchmakerContract
import com.fenrivan.miai.mvp_p.presenter.mine.MatchmakerPresenter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.dialog.CallDialog
import kotlinx.android.synthetic.main.activity_matchmaker.*

/**
 * desc: 我的/TA的红娘页面
 */
class MatchmakerActivity : BaseInjectActivity<MatchmakerPresenter>(), MatchmakerContract.View {
    // A null value means the page shows the user's own matchmaker; initWidget replaces it with a
    // non-null id.
    var mId: String? = null
    // Null until showInfo runs. The click handlers that read it are attached only after it is set.
    var mBean: MatchmakerBean? = null
    override var mToolbarUseBackground = false

    override fun initPresenter() {
        super.initPresenter()
        // Lets the presenter call back into showInfo on this view.
        mPresenter.attachView(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_matchmaker
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        mId = intent.getStringExtra("id")
    }

    override fun initWidget() {
        super.initWidget()
        setLightFontStatusBar()
        if (mId == null) {
            // Falls back to "" when there is no stored user info or no matchmakerUid, and the
            // request is still sent with that empty id.
            mId = SpConstants.getUserInfo()?.matchmakerUid ?: ""
            setPageTitle("我的红娘")
        } else {
            setPageTitle("TA的红娘")
        }
        setTitleBarDark()
        setLightFontStatusBar()

        //滑动时工具栏透明度渐变
        nsv_root.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val alphaDistance = cl_root.height - nsv_root.height
            // alphaDistance is how far the content can scroll. For example, a 1200px content
            // inside a 1000px viewport gives 200; if the end distance was 300 and the start is at
            // most 200, the end drops to 200, so the toolbar reaches full opacity at the bottom.
            // The lowered value stays for later scrolls.
            if (alphaDistance >= mAlphaStartDistance && alphaDistance < mAlphaEndDistance)
                mAlphaEndDistance = alphaDistance
            // The same title is passed for both title arguments, and the listener's callbacks do
            // nothing.
            monitorScrollToolbarAlpha(scrollY, mTitle ?: "", mTitle ?: "", object : BaseActivity.OnScrollToolbarListener {
                override fun onUnStart() {
                }

                override fun onStarting() {
                }

                override fun onStop() {
                }
            })
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getInfo(mId ?: "")
    }

    override fun showInfo(bean: MatchmakerBean) {
        mBean = bean
        val headImg = ImageUtil.jointQiniuImg(bean.headImageFid ?: "")
        MyImageLoader.loadCirclePic(
            mContext,
            headImg,
            iv_matchmaker_head,
            R.drawable.ic_default_round,
            R.drawable.ic_default_round
        )
        //手机号
        tv_matchmaker_mobile.text = bean.mobile ?: ""
        //姓名
        tv_matchmaker_name.text = bean.name ?: ""
        //简介
        tv_matchmaker_info1_content.text = bean.introduction ?: ""
        //微信二维码
        if (bean.wechatQrcodeFid.isNullOrEmpty()) {
            // A null or empty QR fid hides the QR image, its tip and the download control and
            // shows the empty placeholder instead. In that case the download click is never wired.
            cg_matchmaker_down_qr.visibility = View.GONE
            iv_matchmaker_info2_content.visibility = View.GONE
            tv_matchmaker_info2_tip.visibility = View.GONE
            iv_matchmaker_info2_empty.visibility = View.VISIBLE
            tv_matchmaker_info2_empty_tip.visibility = View.VISIBLE
        } else {
            cg_matchmaker_down_qr.visibility = View.VISIBLE
            iv_matchmaker_info2_content.visibility = View.VISIBLE
            tv_matchmaker_info2_tip.visibility = View.VISIBLE
            iv_matchmaker_info2_empty.visibility = View.GONE
            tv_matchmaker_info2_empty_tip.visibility = View.GONE

            val wechatQr = ImageUtil.jointQiniuImg(bean.wechatQrcodeFid ?: "")
            MyImageLoader.load(
                mContext,
                wechatQr,
                iv_matchmaker_info2_content,
                R.drawable.ic_default,
                R.drawable.ic_default
            )
            // The download click is registered only when a QR code exists.
            clickViewListener(view_matchmaker_down_qr, this)
        }
        clickViewListener(iv_matchmaker_call, this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.view_matchmaker_down_qr -> {
                // Both storage permissions are requested together, and the download runs only when
                // they are granted.
                checkPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    object : PermissionHelper.OnPermissionListener {
                        override fun onGranted() {
                            // Rebuilds the image URL from the stored bean's fid rather than
                            // reusing the one loaded into the view.
                            val url = ImageUtil.jointQiniuImg(mBean?.wechatQrcodeFid ?: "")
                            ImageUtil.downImage(url, Constants.IMG_PATH)
                        }

                        override fun onReject() {
                            showToast("您已拒绝app的存储读写权限")
                        }

                        // This case shows the same message as an outright rejection.
                        override fun onDoutAsk() {
                            showToast("您已拒绝app的存储读写权限")
                        }
                    })

            }
            R.id.iv_matchmaker_call -> {
                // If the bean has no mobile number, the dialog is opened with an empty number.
                CallDialog(mBean?.mobile ?: "", mContext).showDialog("红娘电话")
            }
        }
    }

}
