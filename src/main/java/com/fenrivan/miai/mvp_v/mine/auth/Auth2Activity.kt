/*
 * Shows the matchmaker-review step of a three-step authentication header, fills in the assigned
 * matchmaker's details, and lets the user save a QR image to storage. initWidget builds the
 * header, subscribes to user-info change events and binds the QR button. loadData calls
 * AppPresneter.getUserInfo and, when an "activity_id" extra is present, submits that activity
 * through the presenter. A user-info change calls the presenter's getInfo, and showInfo stores the
 * returned MatchmakerBean that the call handler reads later. submitSuccess sets RESULT_OK and
 * shows a confirmation dialog.
 */
package com.fenrivan.miai.mvp_v.mine.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.auth.RvMatchmakingAnthenticaionStageAdaper
import com.fenrivan.miai.mvp_m.bean.mine.MatchmakerBean
import com.fenrivan.miai.mvp_m.bean.mine.auth.MatchmakingAnthenticaionStageBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth2Presenter
import com.fenrivan.miai.mvp_v.mine.MatchmakerActivity
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.utils.image.ImageUtil
import com.fenrivan.miai.widget.dialog.CallDialog
import com.fenrivan.miai.widget.dialog.MyDialog
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.Auth2Contract

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class Auth2Activity : BaseInjectActivity<Auth2Presenter>(), Auth2Contract.View
    , RxBusManager.OnUserInfoChangeListener {


    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()

    }

    override fun initWidget() {
        super.initWidget()
        initHead(1)
        setPageTitle("红娘审核")
        // Without an activity to sign up for, the result is OK as soon as the screen is built, so
        // the caller gets OK however this screen is left; with one, OK waits for the sign-up.
        if (intent.getStringExtra("activity_id").isNullOrEmpty()) setResult(Activity.RESULT_OK)

        // Paired with the unsubscribe in onDestroy, so the bus stops calling onUserInfoChange once
        // this screen is gone.
        RxBusManager.subscribeUserInfoChange(this)

        // Only the QR view is bound here; the call and second icon are bound in showInfo, so they
        // do nothing until matchmaker info has arrived.
        clickViewListener(findViewById<View>(R.id.view_matchmaker_down_qr), this)
    }

    override fun onUserInfoChange() {
        mPresenter.getInfo()//获取最新的用户信息
    }

    override fun loadData() {
        super.loadData()
        AppPresneter.getUserInfo()
        //提交要参加的活动
        intent.getStringExtra("activity_id")?.
                let {
                    if (it.isNotEmpty()) {
                        mPresenter.submitActivity(it)
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeUserInfoChange(this)
    }

    // Stays null until showInfo runs; the call handler then falls back to an empty number.
    var mBean: MatchmakerBean? = null
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.view_matchmaker_down_qr -> checkPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionHelper.OnPermissionListener {
                        override fun onGranted() {
                            // The cast below relies on this mipmap being a bitmap image.
                            val drawable = resources.getDrawable(R.mipmap.img_d2_wechat_qr)
                            val bit = (drawable as BitmapDrawable).bitmap
                            // The file name is fixed, so each save overwrites the previous copy;
                            // createOrExistsFile makes the file, and its folders, when they are
                            // missing.
                            val savePath = Constants.IMG_PATH + "登对公众号二维码.jpg"
                            try {
                                FileUtils.createOrExistsFile(savePath)
                                val out = FileOutputStream(savePath)
                                // Quality 100 is the highest JPEG setting; compress returns false
                                // on failure, and the throw below turns that into the same failure
                                // toast as any I/O error.
                                val saved = bit.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                out.close()
                                if (!saved) throw IOException("JPEG write failed: $savePath")
                                showToast("已保存至$savePath")
                                // Asks the media scanner to index the new file so it shows up in
                                // gallery apps.
                                MyApplication.app.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(File(savePath))))

                            } catch (e: Exception) {
                                Log.e("TAG", "", e)
                                showToast("保存失败")
                            }

                        }

                        override fun onReject() {
                            showToast("您已拒绝app的存储读写权限")
                        }

                        // Gives the same message as a plain rejection.
                        override fun onDoutAsk() {
                            showToast("您已拒绝app的存储读写权限")
                        }
                    })
            R.id.iv_ma_matchmaker_call -> CallDialog(mBean?.mobile
                    ?: "", mContext).showDialog("红娘电话")
            R.id.iv_ma_matchmaker_wechat -> this@Auth2Activity.openActivity(MatchmakerActivity::class.java)
        }
    }

    override fun showInfo(bean: MatchmakerBean) {
        this.mBean = bean

        MyImageLoader.loadCirclePic(mContext,
                ImageUtil.jointQiniuImg(bean.headImageFid ?: ""), findViewById(R.id.iv_ma_matchmaker_head),
                R.drawable.ic_default_round, R.drawable.ic_default_round)

        MyImageLoader.loadRoundImage(mContext,
                R.mipmap.shehe_bj,
                findViewById(R.id.iv_ma_matchmaker_bg),10,
                R.drawable.ic_default_round, R.drawable.ic_default_round)

        findViewById<TextView>(R.id.tv_ma_matchmaker_name).text = bean.name ?: ""
        findViewById<TextView>(R.id.tv_ma_matchmaker_auth).text = "个人介绍：${bean.introduction ?: "空"}"

        clickViewListener(findViewById<ImageView>(R.id.iv_ma_matchmaker_wechat), this)
        clickViewListener(findViewById<ImageView>(R.id.iv_ma_matchmaker_call), this)
    }

    override fun getMLayoutId(): Int = R.layout.activity_matchmaking_anthentication2

    fun initHead(stage: Int) {
        // Builds the same fixed three-entry list as the success screen. This screen passes 1 and
        // the success screen passes 2, each one less than the number of its own entry; how
        // mCurrentStage is drawn is left to the adapter.
        val adaper = RvMatchmakingAnthenticaionStageAdaper(R.layout.item_matchmaking_anthentication_stage, mutableListOf(
                MatchmakingAnthenticaionStageBean(1, "提交基础信息"),
                MatchmakingAnthenticaionStageBean(2, "红娘审核"),
                MatchmakingAnthenticaionStageBean(3, "认证成功")
        ))
        adaper.mCurrentStage = stage
        findViewById<RecyclerView>(R.id.rv_mah).adapter = adaper
        // Three columns put all three stages on one row.
        findViewById<RecyclerView>(R.id.rv_mah).layoutManager = GridLayoutManager(mContext, 3)
    }

    override fun submitSuccess() {
        // With an activity id, this is the only place that sets RESULT_OK.
        setResult(Activity.RESULT_OK)
        //弹窗2
        MyDialog(mContext, MyDialog.STYLE_2)
                .setIcon(R.mipmap.baomingchengg)
                .setMessage("恭喜您已成功报名相亲会\n记得准时参加活动哦~\n")
                .setPositiveButton("知道了", null)
                .show()
    }
}
