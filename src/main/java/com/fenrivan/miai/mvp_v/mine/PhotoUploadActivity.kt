/*
 * Shows the user's profile photos in a two-column grid, where the user can preview and delete
 * them, add new ones and submit the new ones. mData is the adapter's backing list. It holds the
 * stored photos plus local picks, and ends with the shared add tile while the grid is not full.
 * The adapter's mUplMap holds only the local picks that have not been submitted yet. A pick runs
 * from the permission check through the chooser to onActivityResult, which adds it to both
 * collections. Submit sends mUplMap's values to the presenter, and each user-info change rebuilds
 * mData from the stored photos.
 */
package com.fenrivan.miai.mvp_v.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.carinsurancebusiness.utils.image.ImageChooseUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvPhotoUploadAdapter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserPhotoBean
import com.fenrivan.miai.mvp_m.bean.mine.PhotoUploadBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.mine.PhotosUploadContract
import com.fenrivan.miai.mvp_p.presenter.mine.PhotoUploadPresenter
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.helper.PermissionHelper
import com.fenrivan.miai.widget.dialog.MyDialog
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.fenrivan.miai.widget.scaleImage.ScaleImageFragment
import com.zhihu.matisse.Matisse
import java.util.UUID

class PhotoUploadActivity : BaseInjectActivity<PhotoUploadPresenter>(), PhotosUploadContract.View,
    RxBusManager.OnUserInfoChangeListener {
    /**
     * This list instance is handed to the adapter at creation, so every edit here must be followed
     * by notifyDataSetChanged to show on screen.
     */
    var mData = mutableListOf<MiaiUserPhotoBean>()
    var mAdapter: RvPhotoUploadAdapter? = null
    /**
     * This one instance marks the add tile, and addImgItem, removeImgItem and addImgItemList find
     * the tile by comparing against it.
     */
    var mImgAddBean = MiaiUserPhotoBean(type = MiaiUserPhotoBean.TYPE_ADD)
    var mDelImageBean: MiaiUserPhotoBean? = null
    /**
     * MAX limits the number of photos. Once mData would hold MAX photos, the add tile is dropped,
     * so the grid never has more than MAX items.
     */
    val MAX = 9
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_my_photos
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("照片上传")

        mAdapter = RvPhotoUploadAdapter(mData)
        mAdapter?.setOnItemClickListener { _, _, position ->
            val type = mData[position].type
            if (type == PhotoUploadBean.TYPE_NORMAL) {
                // Only normal items are collected, and the add tile is always last, so the clicked
                // grid position also indexes this list. A local pick has no imageFid, so its file
                // path is shown instead of the server URL.
                val realUrls = ArrayList<String>()
                mData.forEach {
                    if (it.type == MiaiUserPhotoBean.TYPE_NORMAL)
                        realUrls.add(if (it.imageFid.isNullOrEmpty()) it.filePath ?: "" else it.getRealUrl() ?: "")
                }
                ScaleImageFragment.newIntance(realUrls, position).show(supportFragmentManager, "")
            } else if (type == PhotoUploadBean.TYPE_ADD) {
                checkPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), object : PermissionHelper.OnPermissionListener {
                    override fun onGranted() {
                        // The picked image comes back through onActivityResult, which only handles
                        // a result with exactly one path.
                        ImageChooseUtils.chooseImage(this@PhotoUploadActivity, 1)
                    }

                    override fun onReject() {
                        showToast("请授予相关权限后再操作")
                    }

                    override fun onDoutAsk() {
                        showToast("请授予相关权限后再操作")
                    }

                })

            }
        }
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            val itemData = mData[position]
            if (itemData.type == PhotoUploadBean.TYPE_NORMAL) {
                if (view.id == R.id.iv_mpun_item_delete) {
                    // 处理本地新选择产生的照片
                    if (itemData.imageFid.isNullOrEmpty() && !itemData.filePath.isNullOrEmpty()) {
                        removeImgItem(position)
                        mAdapter?.notifyDataSetChanged()
                        if (mAdapter!!.mUplMap.containsKey(itemData.filePathRadomKey ?: "")) {
                            mAdapter!!.mUplMap.remove(itemData.filePathRadomKey ?: "")
                        }
                        return@setOnItemChildClickListener
                    }
                    // Photos from the server are kept in this field so the dialog callback can
                    // delete them by photoId. The grid itself is left unchanged here.
                    mDelImageBean = itemData
                    MyDialog(mContext)
                        .setTitle("尊敬的用户")
                        .setMessage("确定删除吗该照片吗？")
                        .setPositiveButton("删除", object : MyDialog.OnDialogListener {
                            override fun onTrigger(myDialog: MyDialog) {
                                mPresenter.submitDelete(mDelImageBean?.photoId ?: "")
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
                }
            } else if (itemData.type == PhotoUploadBean.TYPE_ADD) {
            }
        }
        val photoRv = findViewById<RecyclerView>(R.id.rv_mp_photos)
        photoRv.adapter = mAdapter
        photoRv.isNestedScrollingEnabled = false
        photoRv.layoutManager = GridLayoutManager(mContext, 2)
        val tipTv = findViewById<TextView>(R.id.tv_mp_tip)
        tipTv.text = "尊敬的用户，您上传的头像须遵守相关法律法规和社区规则，请严格遵守相关规定，以免违规。我们要求用户提供真实照片来保证平台和用户安全"
        // The add tile is shown at once, so an empty grid can still add photos. loadData then
        // rebuilds the list from the stored user info.
        mData.add(mImgAddBean)
        mAdapter?.notifyDataSetChanged()
        // This subscription is removed in onDestroy.
        RxBusManager.subscribeUserInfoChange(this)
        // 提交
        clickViewListener(findViewById<RadiusTextView>(R.id.rtv_mp_submit), this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_mp_submit -> {
                // 提交
                if (mAdapter!!.mUplMap.size > 0) {
                    if (mData.size <= 3) {
                        showToast("照片至少需要三张！")
                        return
                    }
                    val imgs = ArrayList<MiaiUserPhotoBean>()
                    // Only the pending local picks are sent; photos already on the server are not
                    // resent.
                    mAdapter!!.mUplMap.forEach {
                        imgs.add(it.value)
                    }
                    mPresenter.updatePhotos(imgs)
                }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        onUserInfoChange()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            val strings = Matisse.obtainPathResult(data)
            if (strings.size == 1) {
                val bean = MiaiUserPhotoBean(
                    filePath = strings[0], type = PhotoUploadBean.TYPE_NORMAL,
                    filePathRadomKey = UUID.randomUUID().toString()
                )
                addImgItem(bean)
                mAdapter?.notifyDataSetChanged()
                if (!mAdapter!!.mUplMap.containsKey(bean.filePathRadomKey ?: "")) {
                    mAdapter!!.mUplMap.put(bean.filePathRadomKey ?: "", bean)
                }
                showSubmitStatus()
            }
        }
    }

    private fun showSubmitStatus() {
        // Submit is enabled only when there are pending local photos in mUplMap, and at the size
        // the submit check accepts (mData.size counts the add tile).
        if (mData.size > 3) {
            if (mAdapter!!.mUplMap.size > 0) {
                findViewById<RadiusTextView>(R.id.rtv_mp_submit).isEnabled = true
                return
            }
        }
        findViewById<RadiusTextView>(R.id.rtv_mp_submit).isEnabled = false

    }

    fun addImgItem(imgBean: MiaiUserPhotoBean) {
        // For example, with MAX 9, eight photos plus the tile gives size 9. The tile is then
        // replaced by the new photo, leaving nine photos and no add tile.
        if (mData.size >= MAX && mData.contains(mImgAddBean)) {
            mData.remove(mImgAddBean)
            mData.add(imgBean)
        } else {
            // Below the limit, the new photo goes just before the trailing add tile.
            mData.add(mData.size - 1, imgBean)
        }
    }

    /**
     * 全量初始化 imageList
     * */
    fun addImgItemList(realList: List<MiaiUserPhotoBean>) {
        // The list is replaced in full. If there are MAX or more photos, no add tile is appended.
        mData.clear()
        if (realList.size >= MAX) {
            mData.addAll(realList)
        } else {
            mData.addAll(realList)
            mData.add(mImgAddBean)
        }
    }

    fun removeImgItem(position: Int) {
        mData.removeAt(position)
        // If the grid was full and had no tile, removing a photo brings the add tile back at the
        // end.
        if (mData[mData.size - 1] != mImgAddBean)
            mData.add(mImgAddBean)
    }

    override fun submitUpdateSuccess() {
        // Once the upload succeeds, clearing the map disables submit through showSubmitStatus
        // until the user picks a new photo.
        mAdapter!!.mUplMap.clear()
        showToast("上传成功")
        // Both success paths request the user info again rather than editing mData directly.
        AppPresneter.getUserInfo()
        showSubmitStatus()
    }

    override fun submitDeleteSuccess() {
        showToast("删除成功")
        AppPresneter.getUserInfo()
        showSubmitStatus()
    }

    override fun onUserInfoChange() {
        LogUtils.d("onUserInfoChange")
        LogUtils.d("${SpConstants.getUserInfo()?.photos ?: ArrayList<MiaiUserPhotoBean>()}")
        // A missing user info or photo list gives a grid with only the add tile.
        addImgItemList(SpConstants.getUserInfo()?.photos ?: ArrayList<MiaiUserPhotoBean>())
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeUserInfoChange(this)
    }
}
