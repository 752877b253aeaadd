/*
 * Binds the rows of a matchmaking search filter list, where each row is either a grid of
 * selectable tags or a pair of min/max number inputs for age or height. Tag rows get their own
 * RvMatchmakingSearchTagAdapter, cached by row position in mTagAdapters so selections survive
 * rebinding. Input rows write typed numbers straight back into the bound MatchmakingSearchBean
 * through text watchers, and each EditText keeps its current watcher in its tag. clearSelected
 * resets every cached tag adapter and then rebinds all rows.
 */
package com.fenrivan.miai.mvp_m.adapter.home

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.widget.keyboard.ReflectionUtils
import com.fenrivan.miai.widget.radius.RadiusEditText

class RvMatchmakingSearchFilterAdapter constructor(
    res: Int, mData: MutableList<MatchmakingSearchBean>) :
    BaseQuickAdapter<MatchmakingSearchBean, BaseViewHolder>(res, mData), Cloneable {

    /**
     * Keyed by layout position, not by item. Entries are created lazily in convert and are never
     * removed, so a position keeps its first adapter even if a different item later lands there.
     */
    var mTagAdapters : HashMap<Int, RvMatchmakingSearchTagAdapter> = HashMap()

    init {
        // Registers this adapter with RxBusManager's tag subscription as soon as it is
        // constructed.
        RxBusManager.subscribeTag(this)
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    var mInitialData : MutableList<MatchmakingSearchBean> = mutableListOf()
    var mInitialTagAdapters : HashMap<Int, RvMatchmakingSearchTagAdapter> = HashMap()

    override fun convert(helper: BaseViewHolder, item: MatchmakingSearchBean) {
        // Rows are handled by customType, and each branch sets both visibilities itself. A
        // customType matching none of the three branches leaves the title set but keeps whatever
        // tag or input visibility the recycled row last had.
        item.let {
            // A recycled row still carries the watchers of the item it showed before; they are
            // dropped first so that neither setText below nor typing writes into that item.
            for (id in intArrayOf(R.id.ret_machmaking_search_dialog_item_input1, R.id.ret_machmaking_search_dialog_item_input2)) {
                val et = helper.getView<RadiusEditText>(id)
                (et.tag as? TextWatcher)?.let { w -> et.removeTextChangedListener(w) }
                // Clearing the tag lets tagged store a fresh watcher for this bind. Rows that
                // don't add one are left with no tag.
                et.tag = null
            }
            //标题
            helper.setText(R.id.tv_machmaking_search_dialog_item_title, it.name?:"")

            val rv_machmaking_search_dialog_item_tag = helper.getView<RecyclerView>(R.id.rv_machmaking_search_dialog_item_tag)
            val cg_machmaking_search_dialog_item_input = helper.getView<Group>(R.id.cg_machmaking_search_dialog_item_input)

            if( it.customType == MatchmakingSearchBean.CUSTOM_NORMAL){//常用的自定义方式
                rv_machmaking_search_dialog_item_tag.visibility = View.VISIBLE
                cg_machmaking_search_dialog_item_input.visibility = View.GONE
                // A new three-column staggered layout manager is attached on every bind of a tag
                // row.
                rv_machmaking_search_dialog_item_tag.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                // For example, the first bind at position 2 builds an adapter from that item's
                // members, and later binds at position 2 reuse it. That reuse is why a tag
                // selection persists across scrolling.
                if(mTagAdapters[helper.layoutPosition] == null){
                    // members must be a non-null MutableList of tag beans, otherwise this cast
                    // throws.
                    var adapter = RvMatchmakingSearchTagAdapter(it.members as MutableList<MatchmakingSearchBean.MatchmakingSearchTagBean>)
                    // The flag is false only for the row whose code is "maTrait" and true for
                    // every other tag row.
                    adapter.mIsOnlyOne = it.code != "maTrait"
                    mTagAdapters[helper.layoutPosition] = adapter
                }
                rv_machmaking_search_dialog_item_tag.adapter = mTagAdapters[helper.layoutPosition]
            }else if( it.customType == MatchmakingSearchBean.CUSTOM_AGE){
                rv_machmaking_search_dialog_item_tag.visibility = View.GONE
                cg_machmaking_search_dialog_item_input.visibility = View.VISIBLE
                // -1 means no bound is set
                helper.setText(R.id.ret_machmaking_search_dialog_item_input1, if (it.customAgeMin == -1) "" else it.customAgeMin.toString())
                helper.setText(R.id.ret_machmaking_search_dialog_item_input2, if (it.customAgeMax == -1) "" else it.customAgeMax.toString())
                helper.setText(R.id.tv_machmaking_search_dialog_item_input_unit,"岁")

                var et1 = helper.getView<RadiusEditText>(R.id.ret_machmaking_search_dialog_item_input1)
                var et2 = helper.getView<RadiusEditText>(R.id.ret_machmaking_search_dialog_item_input2)
                // Hints are placeholders only; an empty field still stores -1, not 18 or 80.
                et1.setHint("18")
                et2.setHint("80")
                // The watchers are added after setText, so filling in the stored values above
                // doesn't fire them.
                et1.addTextChangedListener(tagged(et1, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // The value is re-read from the field rather than from the callback
                        // argument. Typing "25" stores 25, and clearing the field stores -1. toInt
                        // throws on text that isn't a valid Int, for example a value above
                        // 2147483647.
                        if(et1.text?.length?:0 > 0){
                            item.customAgeMin = et1.text.toString().toInt()
                        }else{
                            item.customAgeMin = -1
                        }
                    }
                }))
                et2.addTextChangedListener(tagged(et2, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        if(et2.text?.length?:0 > 0){
                            item.customAgeMax = et2.text.toString().toInt()
                        }else{
                            item.customAgeMax = -1
                        }
                    }
                }))
            }else if( it.customType == MatchmakingSearchBean.CUSTOM_HEIGHT){
                rv_machmaking_search_dialog_item_tag.visibility = View.GONE
                cg_machmaking_search_dialog_item_input.visibility = View.VISIBLE
                helper.setText(R.id.ret_machmaking_search_dialog_item_input1, if (it.customHeightMin == -1) "" else it.customHeightMin.toString())
                helper.setText(R.id.ret_machmaking_search_dialog_item_input2, if (it.customHeightMax == -1) "" else it.customHeightMax.toString())
                helper.setText(R.id.tv_machmaking_search_dialog_item_input_unit,"CM")
                var et1 = helper.getView<RadiusEditText>(R.id.ret_machmaking_search_dialog_item_input1)
                var et2 = helper.getView<RadiusEditText>(R.id.ret_machmaking_search_dialog_item_input2)
                et1.setHint("100")
                et2.setHint("200")
                et1.addTextChangedListener(tagged(et1, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // Same parse rule as the age watchers: empty text stores -1, and text that
                        // isn't a valid Int makes toInt throw.
                        if(et1.text?.length?:0 > 0){
                            item.customHeightMin = et1.text.toString().toInt()
                        }else{
                            item.customHeightMin = -1
                        }
                    }
                }))
                et2.addTextChangedListener(tagged(et2, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        if(et2.text?.length?:0 > 0){
                            item.customHeightMax =et2.text.toString().toInt()
                        }else{
                            item.customHeightMax = -1
                        }
                    }
                }))
            }
        }
    }

    /** Keeps the watcher on the view so the next bind of this row can remove it. */
    private fun tagged(et: RadiusEditText, watcher: TextWatcher): TextWatcher {
        // Overwrites any earlier tag, so only the latest watcher per field is tracked. convert
        // removes that watcher before it adds new ones.
        et.tag = watcher
        return watcher
    }

    /**
     * Resets both the single selection (-1) and the multi-selection set of every cached tag
     * adapter. Age and height values in the beans are left unchanged.
     */
    fun clearSelected(){
        mTagAdapters.forEach{
            it.value.mSearchPosition = -1
            it.value.mSearchPositions.clear()
        }
        // Rebinding rows reattaches the same cached tag adapters, so their cleared state shows up.
        notifyDataSetChanged()
    }

    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        // setRecyclerView is not accessible here, so it is invoked reflectively
        ReflectionUtils.invokeMethod(this,"setRecyclerView", arrayOf(RecyclerView::class.java), arrayOf(recyclerView))
        getRecyclerView().adapter = this
    }

    fun onGenderChanged(state : Int){
        // state is not read; any change just rebinds every row.
        notifyDataSetChanged()
    }
}
