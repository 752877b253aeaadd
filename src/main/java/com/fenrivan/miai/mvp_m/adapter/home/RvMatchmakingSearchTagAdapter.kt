/*
 * Binds a list of selectable search tags, with one-at-a-time or multi-select behaviour chosen by
 * `mIsOnlyOne`. Taps are handled only while `mCanClick` is true. In that case each tap reports the
 * position through `mAdapterListener` before and after the selection changes, then redraws the
 * whole list. Single selection lives in `mSearchPosition` (-1 means none) and multiple selections
 * live in the `mSearchPositions` map. `clearSelect` resets both stores. `copy` and `clone` produce
 * adapters over the same data list.
 */
package com.fenrivan.miai.mvp_m.adapter.home

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.widget.radius.RadiusTextView

class RvMatchmakingSearchTagAdapter(mData: MutableList<MatchmakingSearchBean.MatchmakingSearchTagBean>
):BaseQuickAdapter<MatchmakingSearchBean.MatchmakingSearchTagBean, BaseViewHolder>(R.layout.item_matchmaking_search_tag,mData),Cloneable{

    /**
     * Selected layout position in single-select mode; -1 means nothing is selected.
     */
    var mSearchPosition=-1
    /**
     * Multi-select state keyed by layout position; only `true` entries are stored, and a
     * deselected key is removed rather than set to false.
     */
    var mSearchPositions=HashMap<Int,Boolean>()
    var mIsOnlyOne=false

    var mCanClick=true

    /**
     * Builds a new adapter over the same `data` list. The selection map and listener are assigned
     * by reference, so selections toggled in the copy also appear in this adapter's map.
     */
    fun copy():RvMatchmakingSearchTagAdapter{
        var clone= RvMatchmakingSearchTagAdapter(data)
        clone.mSearchPosition=mSearchPosition;
        clone.mSearchPositions=mSearchPositions;
        clone.mIsOnlyOne=mIsOnlyOne;
        clone.mCanClick=mCanClick;
        clone.mAdapterListener=mAdapterListener;
        return clone;
    }



    /**
     * Falls back to a fresh adapter over `data` with default flags if the shallow `super.clone()`
     * throws.
     */
    public override fun clone():Any{
        var clone = RvMatchmakingSearchTagAdapter(data);
        try {
            clone = super.clone() as RvMatchmakingSearchTagAdapter;
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace();
        }
        return clone;
    }

    interface AdapterListener{
        fun onItemClick(position: Int)
        fun onItemSelectOrUnSelect(posisio:Int)
    }

    var mAdapterListener:AdapterListener?=null;

    /**
     * Tag rows are 40dp tall when clickable and 32dp otherwise. When `mCanClick` is false, neither
     * `isSelected` nor a click listener is set here.
     */
    override fun convert(helper: BaseViewHolder, item: MatchmakingSearchBean.MatchmakingSearchTagBean) {

        val rlParent = helper.getView<ConstraintLayout>(R.id.cl_matchmaking_item_search_parent)
        val rtvTag = helper.getView<RadiusTextView>(R.id.tv_matchmaking_item_tag)
        rtvTag.text = item.memberName?:""
        if(mCanClick) {
            rlParent.visibility = View.VISIBLE
            rlParent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rlParent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            var lps = rtvTag.layoutParams as ConstraintLayout.LayoutParams
            lps.height = SizeUtils.dp2px(40f)
        }else{
            rlParent.visibility = View.VISIBLE;
            rlParent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rlParent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            var lps = rtvTag.layoutParams as ConstraintLayout.LayoutParams
            lps.height = SizeUtils.dp2px(32f)
        }

        // The listener reads `helper.layoutPosition` at tap time, not bind time, so it follows the
        // row after moves. In this branch, tapping the already-selected row clears it: if
        // `mSearchPosition` is 2, tapping row 2 sets it to -1, while tapping row 4 sets it to 4.
        if (mIsOnlyOne&&mCanClick) {
            rtvTag.isSelected = mSearchPosition == helper.layoutPosition
            rtvTag.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    mAdapterListener?.onItemClick(helper.layoutPosition)
                    if(mSearchPosition==helper.layoutPosition){
                        mSearchPosition=-1
                    }else{
                        mSearchPosition=helper.layoutPosition
                    }
                    mAdapterListener?.onItemSelectOrUnSelect(helper.layoutPosition)
                    // A full refresh is needed because selecting one row must also redraw the
                    // previously selected row as unselected.
                    notifyDataSetChanged()
                }

            })
        }else if(mCanClick){
                rtvTag.isSelected = mSearchPositions.get(helper.layoutPosition) ?: false
                rtvTag.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        mAdapterListener?.onItemClick(helper.layoutPosition)
                        // Toggles only this position; other selections stay in the map.
                        if (mSearchPositions.get(helper.layoutPosition) == true) {
                            mSearchPositions.remove(helper.layoutPosition)
                        } else {
                            mSearchPositions.put(helper.layoutPosition, true)
                        }
                        mAdapterListener?.onItemSelectOrUnSelect(helper.layoutPosition)
                        notifyDataSetChanged()
                    }
                })
            }
        }



    /**
     * Clears both the single and the multi selection so either mode starts empty.
     */
    fun clearSelect(){
        mSearchPosition=-1
        mSearchPositions.clear()
        notifyDataSetChanged()
    }

}
