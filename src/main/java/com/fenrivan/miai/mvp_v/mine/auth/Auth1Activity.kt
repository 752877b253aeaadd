/*
 * Runs the first step of a matchmaking authentication flow, in which the user confirms basic
 * profile fields before submitting them for review. loadData fills a fixed nine-row list from the
 * stored user info, and the list adapter shows it. Tapping a row opens an inline text editor, a
 * gender or date picker, the photo upload screen or the tag selection screen; each writes back
 * into the tapped row and then refreshes the adapter. clickSubmit checks every row, builds the
 * request from each row's submitContent by position and hands it to the presenter. On success the
 * flow moves on to Auth2Activity.
 */
package com.fenrivan.miai.mvp_v.mine.auth

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.adapter.mine.RvUserInfoAdapter
import com.fenrivan.miai.mvp_m.adapter.mine.auth.RvMatchmakingAnthenticaionStageAdaper
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.mine.MyAuthTagBean
import com.fenrivan.miai.mvp_m.bean.mine.UserInfoItemBean
import com.fenrivan.miai.mvp_m.bean.mine.auth.MatchmakingAnthenticaionStageBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth1Presenter
import com.fenrivan.miai.mvp_v.mine.PhotoUploadActivity
import com.fenrivan.miai.utils.getAgeByBirth
import com.fenrivan.miai.utils.getConstellationByBirth
import com.fenrivan.miai.utils.getServiceFormatDateStr2
import com.fenrivan.miai.widget.dialog.MyDialog
import com.gz.goodneighbor.mvp_p.contract.activity.matchamking.Auth1Contract
import kotlinx.android.synthetic.main.activity_matchmaking_anthentication1.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Each row keeps two values: content is the text shown in the list, and submitContent is the raw
 * value that clickSubmit sends.
 */
class Auth1Activity : BaseInjectActivity<Auth1Presenter>(), Auth1Contract.View {

    /**
     * The row tapped most recently; the picker, editor and result callbacks write into it, so it
     * must be set before any of them runs.
     */
    var mCurrentInfo: UserInfoItemBean? = null
    var mTimePicker: TimePickerView? = null
    var mGenderPicker: OptionsPickerView<String>? = null
    /**
     * Set in this class only by the date picker's callback, so the first time the picker opens it
     * starts on today's date.
     */
    var mBirthdayDate: String? = null
    /**
     * Turns on the first three wheels of the time picker (year, month, day) and turns off the
     * three time-of-day wheels.
     */
    var PICKER_TYPE_DAY =
        booleanArrayOf(true, true, true, false, false, false)
    var mInfoAdapter: RvUserInfoAdapter? = null
    /**
     * The row order set in loadData is a rule the rest of the class depends on: clickSubmit reads
     * rows by index (0 name, 1 gender, 2 photos, 3 birthday, 4 age, 5 constellation, 6 height, 7
     * weight, 8 tags).
     */
    var mData: MutableList<UserInfoItemBean> = ArrayList()
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Read once when the activity is created; it then tracks picker changes and decides which
     * gender-specific tags are offered.
     */
    var mCurrentGender: String? = SpConstants.userInfo?.sex
    var mFilterData: MutableList<MatchmakingSearchBean> = ArrayList()
    /**
     * Passed by reference into the tag row, so it must be changed in place (clear/addAll) and
     * never reassigned, or the adapter would show a stale list.
     */
    var mSelectTags: MutableList<MyAuthTagBean> = ArrayList()
    var mAllTags: MutableList<MatchmakingSearchBean.MatchmakingSearchTagBean> = ArrayList()
    /**
     * Set by any confirmed edit; onBackPressed uses it to ask before leaving. Returning from photo
     * upload does not set it.
     */
    var mInfoChanged = false

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Draws the stage header at step 0, wires the click targets to onClick and binds the info
     * list, whose item clicks choose an editor by the row's label.
     */
    override fun initWidget() {
        super.initWidget()
        initHead(0)
        setPageTitle("确认基本信息")
        clickViewListener(rtv_ma_submit, this)
        clickViewListener(cl_ma_change_list, this)
        clickViewListener(tv_ma_change_close, this)
        clickViewListener(rtv_ma_tip_close, this)
        clickViewListener(iv_ma_tip_close, this)
        mInfoAdapter = RvUserInfoAdapter(mData)
        rv_ma_info_list.layoutManager = LinearLayoutManager(mContext)
        rv_ma_info_list.adapter = mInfoAdapter
        rv_ma_info_list.isNestedScrollingEnabled = false
        (mInfoAdapter as RvUserInfoAdapter).setOnItemClickListener { _, _, i ->
            mCurrentInfo = mData[i]
            // Weight, height and name share the inline editor. Age, constellation and birthday
            // share one date picker, because all three come from a single birth date.
            when (mCurrentInfo?.name) {
                "体重" -> {
                    showEdit(mCurrentInfo?.name ?: "", mCurrentInfo?.content ?: "")
                }
                "身高" -> {
                    showEdit(mCurrentInfo?.name ?: "", mCurrentInfo?.content ?: "")
                }
                "姓名" -> {
                    showEdit(mCurrentInfo?.name ?: "", mCurrentInfo?.content ?: "")
                }
                "性格特点" -> {
                    // The tag screen gets the current selections and the allowed tags, and sends
                    // the new selection back under the same "select_tags" key.
                    val intent = Intent(mContext, TagCheckActivity::class.java)
                    val selectTagList = ArrayList(mSelectTags.map {
                        MatchmakingSearchBean.MatchmakingSearchTagBean(
                            it.id,
                            null,
                            it.content
                        )
                    })
                    // A tag whose attribute is "A" is always offered. Any other tag is offered
                    // only when its attribute equals the constant for the current gender, so with
                    // no gender chosen only "A" tags are listed.
                    val tagList = ArrayList<MatchmakingSearchBean.MatchmakingSearchTagBean>()
                    mAllTags.forEach {
                        when (it.attribute) {
                            "A" -> {
                                tagList.add(it)
                            }
                            else -> {
                                when (mCurrentGender) {
                                    "男" -> {
                                        if (it.attribute == Constants.GENDER_MAN) {
                                            tagList.add(it)
                                        }
                                    }
                                    "女" -> {
                                        if (it.attribute == Constants.GENDER_WOMEN) {
                                            tagList.add(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    intent.putParcelableArrayListExtra("select_tags", selectTagList)
                    intent.putParcelableArrayListExtra("all_tags", tagList)
                    // Only RESULT_OK changes anything; a cancelled screen keeps the earlier
                    // selections.
                    openActivity(intent) { resultCode, data ->
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                mInfoChanged = true
                                val resList = data?.getParcelableArrayListExtra<MatchmakingSearchBean.MatchmakingSearchTagBean>(
                                    "select_tags"
                                ) ?: ArrayList()
                                val tagResList = ArrayList(resList.map {
                                    MyAuthTagBean(
                                        it.memberName ?: "", it.memberCode ?: ""
                                    )
                                })
                                // Replaces the selections in place so that the tag row, which
                                // holds this same list, sees the new tags.
                                mSelectTags.clear()
                                mSelectTags.addAll(tagResList)
                                mInfoAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
                "性别" -> {
                    initGenderPicker()
                }
                "年龄" -> {
                    initTimePicker()
                }
                "星座" -> {
                    initTimePicker()
                }
                "生日" -> {
                    initTimePicker()
                }
                "上传照片" -> {
                    // Whatever the result code, the photo count is read again from the stored user
                    // info. For example, 4 photos show "已上传4张" and 0 photos leave the row empty.
                    openActivity(PhotoUploadActivity::class.java) { _, _ ->
                        val size = SpConstants.userInfo?.photos?.size ?: 0
                        com.fenrivan.miai.utils.LogUtils.d("$size")
                        size.let {
                            mCurrentInfo?.content = if (it > 0) "已上传${it}张" else ""
                        }
                        mInfoAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 时间选择器  主要用于年龄，生日
     */
    fun initTimePicker() {
        //时间选择器
        val selectedDate: Calendar = Calendar.getInstance()
        // With no birthday picked yet, the wheels start on today's date.
        if (!mBirthdayDate.isNullOrEmpty()) {
            selectedDate.time = DATE_FORMAT.parse(mBirthdayDate)
        }
        val startDate = Calendar.getInstance()
        // Only dates from 1949-01-02 up to the current moment can be picked.
        startDate.time = SimpleDateFormat("yyyy-MM-dd").parse("1949-01-02")//起始时间
        val endDate = Calendar.getInstance() //系统当前时间

        // A confirmed date is stored as yyyy-MM-dd and then spread by showDateInfo to the age,
        // constellation and birthday rows.
        mTimePicker = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v ->
                mInfoChanged = true
                mBirthdayDate = DATE_FORMAT.format(date)
                showDateInfo()
            })
            .setType(PICKER_TYPE_DAY)
            .setLabel("", "", "", "", "", "")
            .setDividerColor(resources.getColor(R.color.colorBlackAlpha12))
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setOutSideCancelable(false)
            .setContentTextSize(20)
            .setTimeSelectChangeListener(OnTimeSelectChangeListener {
            }).build()
        // With back-key and outside-touch cancel turned off, the dialog closes only through its
        // own buttons.
        mTimePicker?.setKeyBackCancelable(false)
        mTimePicker?.show(false)
    }

    fun initGenderPicker() {
        val dataList = ArrayList<String>()
        dataList.add("男")
        dataList.add("女")
        // Picks the wheel's starting index. Anything other than "男" starts on index 1, so a null
        // gender opens on "女".
        val checkSelect = if (dataList[0] != mCurrentGender) 1 else 0
        mGenderPicker = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { v1, v2, v3, v4 ->
                mInfoChanged = true
                LogUtils.d("$v1 $v2 $v3")
                // Choosing the gender already set does nothing, so existing tags survive. A real
                // change maps the label to its gender constant for submitContent.
                if (mCurrentGender != dataList[v1]) {
                    mCurrentGender = dataList[v1]
                    mCurrentInfo?.content = mCurrentGender
                    mCurrentInfo?.submitContent = when (mCurrentGender) {
                        "男" -> {
                            Constants.GENDER_MAN
                        }
                        "女" -> {
                            Constants.GENDER_WOMEN
                        }
                        else -> ""
                    }
                    // Tags are offered by gender, so tags picked under the old gender are dropped
                    // and must be chosen again.
                    mSelectTags.clear()
                    mInfoAdapter?.notifyDataSetChanged()
                }
            }
        )
            .setOutSideCancelable(true)
            .setSelectOptions(checkSelect)
            .setTitleText("性别")
            .setDividerColor(resources.getColor(R.color.colorBlackAlpha12))
            .setTextColorCenter(resources.getColor(R.color.colorBlackAlpha87))
            .setContentTextSize(18)
            .build()
        mGenderPicker?.setPicker(dataList)
        mGenderPicker?.show()
    }

    /**
     * Reuses one overlay for name, height and weight. The listeners are bound again on each call
     * so that the submit handler holds the field name passed in this time.
     */
    fun showEdit(name: String, content: String) {
        cl_ma_edit.visibility = View.VISIBLE
        tv_ma_edit_title.text = name
        ret_ma_edit.setText(content)
        clickViewListener(iv_ma_edit_close, View.OnClickListener {
            cl_ma_edit.visibility = View.GONE
        })

        clickViewListener(cl_ma_edit, View.OnClickListener {
            cl_ma_edit.visibility = View.GONE
        })

        // Name takes free text with no unit; height and weight take digits and show a cm or kg
        // unit label.
        when (name) {
            "姓名" -> {
                ret_ma_edit.hint = "请输入姓名"
                ret_ma_edit.inputType = InputType.TYPE_CLASS_TEXT
                ret_ma_edit.maxEms = 6
                tv_ma_edit_unit.visibility = View.GONE
            }
            "身高" -> {
                ret_ma_edit.hint = "请输入身高"
                ret_ma_edit.inputType = InputType.TYPE_CLASS_NUMBER
                ret_ma_edit.maxEms = 3
                tv_ma_edit_unit.visibility = View.VISIBLE
                tv_ma_edit_unit.text = "cm"
            }
            "体重" -> {
                ret_ma_edit.hint = "请输入体重"
                ret_ma_edit.inputType = InputType.TYPE_CLASS_NUMBER
                ret_ma_edit.maxEms = 3
                tv_ma_edit_unit.visibility = View.VISIBLE
                tv_ma_edit_unit.text = "kg"
            }
        }

        // Empty input shows a toast and leaves the overlay open. A valid value updates the tapped
        // row and hides the overlay.
        clickViewListener(rtv_ma_edit_submit, View.OnClickListener {
            val text = ret_ma_edit.text
            // Only empty text is rejected here; a name made only of spaces still passes.
            if (text.isNullOrEmpty()) {
                showToast("请输入有效值")
                return@OnClickListener
            }
            mInfoChanged = true
            when (name) {
                "姓名" -> {
                    mCurrentInfo?.content = ret_ma_edit.text.toString()
                    mCurrentInfo?.submitContent = ret_ma_edit.text.toString()
                    mInfoAdapter?.notifyDataSetChanged()
                    cl_ma_edit.visibility = View.GONE
                }
                "身高" -> {
                    // Text that does not parse, such as a number too large for Int, falls into the
                    // catch and shows the same "invalid value" toast. For example, "175" gives
                    // content "175cm" and submitContent "175", while "250" keeps the overlay open
                    // with a range toast.
                    try {
                        val height = Integer.parseInt(ret_ma_edit.text.toString())
                        // Accepts 60 to 200 inclusive.
                        if (height < 60 || height > 200) {
                            showToast("身高应在60~200cm之间")
                            return@OnClickListener
                        }

                        mCurrentInfo?.content = "${height}cm"
                        mCurrentInfo?.submitContent = height.toString()
                        mInfoAdapter?.notifyDataSetChanged()
                        cl_ma_edit.visibility = View.GONE
                    } catch (e: Exception) {
                        showToast("请输入有效值")
                    }

                }
                "体重" -> {
                    // Same flow as height with a range of 20 to 200 kg inclusive; "19" is rejected
                    // and "20" is accepted.
                    try {
                        val weight = Integer.parseInt(ret_ma_edit.text.toString())
                        if (weight < 20 || weight > 200) {
                            showToast("体重应在20~200kg之间")
                            return@OnClickListener
                        }

                        mCurrentInfo?.content = "${weight}kg"
                        mCurrentInfo?.submitContent = weight.toString()
                        mInfoAdapter?.notifyDataSetChanged()
                        cl_ma_edit.visibility = View.GONE
                    } catch (e: Exception) {
                        showToast("请输入有效值")
                    }
                }
            }
        })
    }

    /**
     * Turns one birth date into three rows. For example, 1990-05-20 shows "1990-05-20" in the
     * birthday row, the computed age followed by "岁" in the age row with only the number as
     * submitContent, and the computed sign in the constellation row.
     */
    fun showDateInfo() {
        if (mBirthdayDate.isNullOrEmpty()) return
        val birthDay = DATE_FORMAT.parse(mBirthdayDate ?: "")
        mData.forEach {
            when (it.name) {
                "年龄" -> {
                    val age = getAgeByBirth(birthDay)
                    it.content = "${age}岁"
                    it.submitContent = age.toString()
                }
                "星座" -> {
                    val constellation = getConstellationByBirth(birthDay)
                    it.content = constellation
                    it.submitContent = constellation
                }
                "生日" -> {
                    it.content = mBirthdayDate ?: ""
                    it.submitContent = mBirthdayDate ?: ""
                }
            }
        }
        mInfoAdapter?.notifyDataSetChanged()
    }

    /**
     * Tag codes are requested from the presenter while the rows are built from stored data; the
     * matching of tag names to codes is done later, in showSearchTag.
     */
    override fun loadData() {
        super.loadData()
        mPresenter.getSearchTag()
        // Seeds the current selection from the stored user info, so the tag row shows saved
        // characters before any edit. Their tag codes are filled in by name in showSearchTag.
        val mSelectTagList = SpConstants.userInfo?.characters?.map {
            MyAuthTagBean(
                it.character ?: ""
            )
        } ?: ArrayList()
        mSelectTags.addAll(mSelectTagList)
        // Numeric fields show an empty string when the stored value is null, so clickSubmit counts
        // them as unfilled. Birthday is reformatted by getServiceFormatDateStr2 for both display
        // and submit.
        mData.addAll(
            listOf(
                UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "姓名", "请输入姓名",
                    SpConstants.userInfo?.name ?: "",
                    SpConstants.userInfo?.name ?: ""
                ),
                UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "性别", "请选择性别",
                    SpConstants.userInfo?.sex ?: "",
                    when (SpConstants.userInfo?.sex) {
                        "女" -> Constants.GENDER_WOMEN
                        "男" -> Constants.GENDER_MAN
                        else -> ""
                    }
                ), UserInfoItemBean(
                    UserInfoItemBean.TYPE_PHOTO,
                    "上传照片", "至少三张",
                    SpConstants.userInfo?.photos?.size?.let {
                        // A count of 0 shows an empty row, the same as having no photo list at
                        // all.
                        if (it > 0) "已上传${it}张" else ""
                    } ?: ""
                ), UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "生日", "请选择生日",
                    getServiceFormatDateStr2(SpConstants.userInfo?.birthday ?: "") ?: "",
                    getServiceFormatDateStr2(SpConstants.userInfo?.birthday ?: "") ?: ""
                ),
                UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "年龄", "请选择年龄",
                    if (SpConstants.userInfo?.age == null) "" else "${SpConstants.userInfo?.age}岁",
                    SpConstants.userInfo?.age?.toString() ?: ""
                ), UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "星座", "请选择星座",
                    SpConstants.userInfo?.constellation ?: "",
                    SpConstants.userInfo?.constellation ?: ""
                ), UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "身高", "请输入身高",
                    if (SpConstants.userInfo?.height == null) "" else "${SpConstants.userInfo?.height}cm",
                    SpConstants.userInfo?.height?.toString() ?: ""
                ), UserInfoItemBean(
                    UserInfoItemBean.TYPE_NORMAL,
                    "体重", "请输入体重",
                    if (SpConstants.userInfo?.weight == null) "" else "${SpConstants.userInfo?.weight}kg",
                    SpConstants.userInfo?.weight?.toString() ?: ""
                ), UserInfoItemBean(
                    UserInfoItemBean.TYPE_TAG,
                    "性格特点", "请选择性格特点", "",
                    null, mSelectTags
                )
            )
        )
        mInfoAdapter?.notifyDataSetChanged()
    }

    /**
     * Only the submit button and the two tip-close views are handled here; the other wired views
     * go to super.onClick.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_ma_submit -> {
                clickSubmit()
            }
            R.id.rtv_ma_tip_close, R.id.iv_ma_tip_close -> {
                cl_ma_tip.visibility = View.GONE
            }
        }
    }

    /**
     * Checks rows in list order and stops at the first failure with one toast. The tag row needs
     * at least one tag, the photo row needs at least three stored photos whatever its text, and
     * every other row needs non-empty content, with that row's hint used as the toast.
     */
    private fun clickSubmit() {
        mData.forEachIndexed { index, it ->
            if (index == 8) {
                if (mSelectTags.size == 0) {
                    showToast("请选择性格特点")
                    return
                }
            } else if (index == 2) {
                // The photo check reads the stored user info, not the row, so a count uploaded
                // elsewhere still counts.
                val size = SpConstants.userInfo?.photos?.size ?: 0
                if (size < 3) {
                    showToast("请至少上传三张照片")
                    return
                }
            } else {
                if (it.content.isNullOrEmpty()) {
                    showToast(it.hint ?: "请完善信息")
                    return
                }
            }
        }
        // A selection whose code was never filled in by showSearchTag is sent as an empty string.
        val characters = mSelectTags.map { it.id ?: "" }.toTypedArray()
        // The row indexes here must match the order set in loadData; reordering that list would
        // send wrong values under these keys.
        val params: HashMap<String, Any> = hashMapOf(
            Pair("name", mData[0].submitContent ?: ""),
            Pair("sex", mData[1].submitContent ?: ""),
            Pair("birthday", mData[3].submitContent ?: ""),
            Pair("age", mData[4].submitContent ?: ""),
            Pair("constellation", mData[5].submitContent ?: ""),
            Pair("height", mData[6].submitContent ?: ""),
            Pair("weight", mData[7].submitContent ?: ""),
            Pair("characters", characters)
        )
        mPresenter.submit(params)
    }

    /**
     * Shows the three authentication stages in a three-column grid, one cell per stage, and marks
     * the given stage as current; the local list shadows the mData field.
     */
    fun initHead(stage: Int) {
        val mData =
            mutableListOf<MatchmakingAnthenticaionStageBean>(
                MatchmakingAnthenticaionStageBean(1, "提交基础信息"),
                MatchmakingAnthenticaionStageBean(2, "红娘审核"),
                MatchmakingAnthenticaionStageBean(3, "认证成功")
            )
        val mAdapter = RvMatchmakingAnthenticaionStageAdaper(
            R.layout.item_matchmaking_anthentication_stage, mData
        )
        mAdapter.mCurrentStage = stage
        rv_mah.adapter = mAdapter
        rv_mah.layoutManager = GridLayoutManager(mContext, 3)
    }

    override fun getMLayoutId(): Int = R.layout.activity_matchmaking_anthentication1

    /**
     * The stored status is set to "1" before moving on. If Auth2Activity comes back with
     * RESULT_OK, this screen returns RESULT_OK and closes as well.
     */
    override fun submitSuccess() {
        SpConstants.user_auth_status = "1"
        // Reads the extra from the activity's own intent, before the local val of the same name
        // shadows it on the next line.
        val extra = intent.getStringExtra("activity_id")
        val intent = Intent(mContext, Auth2Activity::class.java)
        intent.putExtra("activity_id", extra)
        openActivity(intent) { code, data ->
            when (code) {
                Activity.RESULT_OK -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Only the group coded "maTrait" is used. Its members replace mAllTags, and each saved
     * selection whose content equals a member's name takes that member's code. Duplicate names all
     * get the code, and the adapter is not refreshed here.
     */
    override fun showSearchTag(list: List<MatchmakingSearchBean>) {
        mFilterData.clear()
        mFilterData.addAll(list)
        mFilterData.forEach {
            when (it.code) {
                "maTrait" -> {
                    mAllTags.clear()
                    mAllTags.addAll(it.members ?: ArrayList())
                    mAllTags.forEach { tag ->
                        mSelectTags.filter { it.content == tag.memberName }.forEach { it.id = tag.memberCode ?: "" }
                    }
                }
            }
        }
    }

    /**
     * Leaves at once when nothing was edited; otherwise asks first, because leaving throws away
     * unsubmitted changes.
     */
    override fun onBackPressed() {
        if (mInfoChanged) {
            showOutDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The positive button closes the screen without a result; cancel just closes the dialog.
     */
    fun showOutDialog() {
        MyDialog(mContext)
            .setTitle("确定退出吗？")
            .setMessage("退出后不保存任何数据，下次需要重写填写信息。")
            .setPositiveButton("退出", object : MyDialog.OnDialogListener {
                override fun onTrigger(myDialog: MyDialog) {
                    finish()
                }
            })
            .setNegativeButton("取消", null)
            .show()
    }


}
