/*
 * Shows a list of search filter groups that the caller hands in through show(), and turns the
 * user's choices into a request map for a listener. Each group either uses a per-group tag adapter
 * (single or multiple choice) or carries custom height or age bounds on the bean itself. On
 * submit, parseSelectedDataForAccurate rebuilds mSelectedRequests from scratch and then hands that
 * map to mListener.onSubmit. Reset clears the adapter selection and the map, then calls onReset.
 * show() must supply the list and adapter before the view is built, because initSearch binds
 * whatever mDialogAdapter holds at that moment.
 */
package com.fenrivan.miai.mvp_v.home

import android.content.DialogInterface
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectDialogFragment
import com.fenrivan.miai.mvp_m.adapter.home.RvMatchmakingSearchFilterAdapter
import com.fenrivan.miai.mvp_m.adapter.home.RvMatchmakingSearchTagAdapter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_p.contract.home.MatchmakingSearchFilterContract
import com.fenrivan.miai.mvp_p.presenter.home.MatchmakingSearchFilterPresenter

import kotlinx.android.synthetic.main.dialog_matchmaking_search_filter.*

class MatchmakingSearchFilterDialog : BaseInjectDialogFragment<MatchmakingSearchFilterPresenter>(), MatchmakingSearchFilterContract.View {

    override fun getMLayoutId(): Int {
        return R.layout.dialog_matchmaking_search_filter
    }

    // Outer adapter set by show(); its mTagAdapters are read by index, so they must line up with
    // mDialogData positions.
    var mDialogAdapter: RvMatchmakingSearchFilterAdapter? = null
    var mListener: OnSearchListener? = null
    // The caller's own list, not a copy; the height and age swaps below write straight into these
    // beans.
    var mDialogData: MutableList<MatchmakingSearchBean> = mutableListOf()
    // Values are either a String (single choice, range bound) or an Array<String> (multiple
    // choice).
    var mSelectedRequests: HashMap<String, Any> = hashMapOf()
    var mFilterType = ""

    override fun initWidget() {
        super.initWidget()
        initSearch()
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mFragmentComponent?.inject(this)
    }

    override fun initDatas() {
        super.initDatas()

    }

    // Stores the references before super.show(), so they are in place when initWidget and
    // initSearch run.
    fun show(manager: FragmentManager, tag: String?, list: MutableList<MatchmakingSearchBean>, adapter: RvMatchmakingSearchFilterAdapter) {
        mDialogData = list
        mDialogAdapter = adapter
        super.show(manager, tag)
    }

    fun initSearch() {
        rv_matchmaking_search.layoutManager = LinearLayoutManager(mContext)
        // 初始化筛选项
        try {
            mDialogAdapter?.bindToRecyclerView(rv_matchmaking_search)
        } catch (e: Exception) {
        }
        rv_matchmaking_search.adapter = mDialogAdapter
        rv_matchmaking_search.isNestedScrollingEnabled = false
        // 添加点击事件
        clickViewListener(rtv_matchmaking_search_submit, this)
        clickViewListener(rtv_matchmaking_search_reset, this)
        // Tapping the root area counts as cancel: it hides the keyboard and dismisses without
        // building requests.
        clickViewListener(cl_root, this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_matchmaking_search_submit -> {
                // Requests are rebuilt before dismissing, so the listener always receives a
                // freshly filled map.
                parseSelectedDataForAccurate()
                dismiss()
                // The listener gets the dialog's own map object, which the next submit or reset
                // will clear.
                mListener?.onSubmit(mSelectedRequests)
            }
            R.id.rtv_matchmaking_search_reset -> {
                // 重置
                mDialogAdapter?.clearSelected()
                // The map is emptied in place, so a map kept earlier by the listener becomes empty
                // too.
                mSelectedRequests.clear()
                mListener?.onReset()
                dismiss()
            }
            R.id.cl_root -> {
                hideInput()
                dismiss()
            }

        }
    }

    /**
     * 解析精准筛选时的参数
     */
    fun parseSelectedDataForAccurate() {
        mSelectedRequests.clear()


        // The index i also selects the matching tag adapter, so data order and adapter order must
        // agree.
        for (i: Int in mDialogData.indices) {
            val data = mDialogData[i]
            when (data.customType) {
                MatchmakingSearchBean.CUSTOM_NORMAL -> {
                    //   常规
                    val adapter = mDialogAdapter?.mTagAdapters?.get(i)
                    getSelectedData(data, adapter)
                }
                MatchmakingSearchBean.CUSTOM_HEIGHT -> {
                    // 高度
                    if (data.customHeightMin == 0 && data.customHeightMax == 0) {
                        continue
                    } else {
                        // A value of -1 marks an open end. Reversed bounds are swapped in the
                        // bean: min 180 and max 160 give heightBegin "160" and heightEnd "180".
                        // Min -1 and max 170 give only heightEnd "170".
                        if (data.customHeightMin != -1 && data.customHeightMax != -1 && data.customHeightMax < data.customHeightMin) {
                            val temp = data.customHeightMin
                            data.customHeightMin = data.customHeightMax
                            data.customHeightMax = temp
                        }
                        if (data.customHeightMin != -1) {
                            mSelectedRequests["heightBegin"] = data.customHeightMin.toString()
                        }
                        if (data.customHeightMax != -1) {
                            mSelectedRequests["heightEnd"] = data.customHeightMax.toString()
                        }
                    }
                }
                MatchmakingSearchBean.CUSTOM_AGE -> {
                    // 年龄
                    if (data.customAgeMin == 0 && data.customAgeMax == 0) {
                        continue
                    } else {
                        // Same rules as height. For example, min 35 and max 25 are swapped to
                        // ageBegin "25" and ageEnd "35".
                        if (data.customAgeMin != -1 && data.customAgeMax != -1 && data.customAgeMax < data.customAgeMin) {
                            val temp = data.customAgeMin
                            data.customAgeMin = data.customAgeMax
                            data.customAgeMax = temp
                        }
                        if (data.customAgeMin != -1) {
                            mSelectedRequests["ageBegin"] = data.customAgeMin.toString()
                        }
                        if (data.customAgeMax != -1) {
                            mSelectedRequests["ageEnd"] = data.customAgeMax.toString()
                        }
                    }
                }
                else -> {
                    // 其余不做处理
                }
            }
        }
    }

    // Picks the request key for a group: "maTrait" is multiple choice under "characters";
    // "maEducation" maps to "education" and "attr5" to "housing". Any other code is used as its
    // own key, or an empty string if the code is null.
    private fun getSelectedData(
        data: MatchmakingSearchBean,
        adapter: RvMatchmakingSearchTagAdapter?
    ) {
        val list: MutableList<MatchmakingSearchBean.MatchmakingSearchTagBean> = mutableListOf()
        if (data.code == "maTrait") {
            // 多选
            adapter?.let { getSelectedDataForMultiple(it, "characters") }
        } else {
            // 只能选一个
            if (adapter != null) {
                when (data.code) {
                    "maEducation" -> {
                        getSelectedDataForOnlyOne(adapter, "education")?.let {
                            list.add(it)
                        }
                    }
                    "attr5" -> {
                        getSelectedDataForOnlyOne(adapter, "housing")?.let {
                            list.add(it)
                        }
                    }
                    else -> {
                        getSelectedDataForOnlyOne(adapter, data.code ?: "")?.let {
                            list.add(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * 多选时获取到数据
     */
    private fun getSelectedDataForMultiple(
        adapter: RvMatchmakingSearchTagAdapter,
        code: String
    ) {

        val list: MutableList<String> = mutableListOf()
        // Keys of mSearchPositions are positions in adapter.data. An empty selection still stores
        // an empty array under the key.
        adapter.mSearchPositions.keys.forEach { position ->
            list.add(adapter.data[position].memberCode ?: "")
        }
        mSelectedRequests[code] = list.toTypedArray()

    }

    /**
     * 选择只能选一个内容时的操作
     */
    private fun getSelectedDataForOnlyOne(
        adapter: RvMatchmakingSearchTagAdapter,
        code: String
    ): MatchmakingSearchBean.MatchmakingSearchTagBean? {
        // -1 means nothing is chosen in the group, so no key is written and null is returned.
        return if (adapter.mSearchPosition != -1) {
            getNormalItem(adapter, code)
        } else null
    }

    private fun getNormalItem(adapter: RvMatchmakingSearchTagAdapter, code: String): MatchmakingSearchBean.MatchmakingSearchTagBean? {
        val item = if (adapter.mSearchPosition != -1) adapter.data[adapter.mSearchPosition] else null
        if (item != null) {
            // Writes the chosen tag's memberCode, or an empty string when it has none, under the
            // mapped key.
            mSelectedRequests[code] = item.memberCode ?: ""
        } else {
            return null
        }
        return item
    }


    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal path (submit, reset, root tap), so onDismiss is reported
        // whether or not anything was applied.
        mListener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        // Hides the keyboard in case the view is destroyed without going through the root-tap
        // path.
        hideInput()
        super.onDestroy()
    }

    interface OnSearchListener {
        fun onDismiss()
        fun onReset()
        /**
         * requests is the dialog's mSelectedRequests itself; callers that need it later should
         * copy it.
         */
        fun onSubmit(requests: HashMap<String, Any>)
    }


}
