/*
 * Shows each conversation's friend name, last message, avatar and unread badge, with a relative
 * timestamp. `convert` parses the server date string with `originalDateForamt` and then hands it
 * to `showOtherDate`. That method picks one of four display formats by comparing calendar fields
 * with today and with the moment 24 hours ago.
 */
package com.fenrivan.miai.mvp_m.adapter.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.message.MessageFriendBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RvMessageListAdapter(res: Int, mOurData: MutableList<MessageFriendBean>) :
        BaseQuickAdapter<MessageFriendBean, BaseViewHolder>(res, mOurData) {

    /**
     * Parses dates such as "2023-05-01T14:30:00"; the other formats only render.
     */
    val originalDateForamt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    val yDateForamt = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val mDateForamt = SimpleDateFormat("MM-dd HH:mm")
    val tDateForamt = SimpleDateFormat("HH:mm")
    val yesDateForamt = SimpleDateFormat("'昨天' HH:mm")

    override fun convert(helper: BaseViewHolder, item: MessageFriendBean) {

        helper.setText(R.id.tv_msg_item_name, item.friendName ?: "")
                .setText(R.id.tv_msg_item_content, item.lastMessageContent)

        // Any failure to parse the date, including a null date turned into "", hides the date view
        // instead of showing stale text from a recycled row.
        try {
            helper.setVisible(R.id.tv_msg_item_date, true)
            val lastDateStr = item.lastDate
            var thisDate = Date()
            thisDate = originalDateForamt.parse(lastDateStr ?: "")
            showOtherDate(thisDate, helper)
        } catch (e: Exception) {
            helper.setVisible(R.id.tv_msg_item_date, false)
            e.printStackTrace()
        }

        MyImageLoader.loadCirclePic(mContext,item.friendHeadImageUrl ?: "", helper.getView(R.id.iv_msg_item_head_img), R.drawable.ic_default_round, R.drawable.ic_default_round)

        // A null unread count counts as zero, which hides the badge.
        if ((item.unreadMessageCount ?: 0) > 0) {
            helper.setVisible(R.id.rtv_msg_item_new, true)
            helper.setText(R.id.rtv_msg_item_new, item.unreadMessageCount.toString())
        } else {
            helper.setVisible(R.id.rtv_msg_item_new, false)
        }
    }

    /**
     * Picks the format as follows. A different year gives "yyyy-MM-dd HH:mm". The same month and
     * day gives "HH:mm". A match with the day 24 hours earlier gives the yesterday prefix.
     * Anything else gives "MM-dd HH:mm".
     */
    private fun showOtherDate(thisDate: Date, helper: BaseViewHolder) {
        val nowC = Calendar.getInstance()
        val thisC = Calendar.getInstance()
        thisC.time = thisDate

        val yesC = Calendar.getInstance()
        var yesDate = Date()
        // Yesterday is taken as exactly 86,400,000 ms (24 hours) before now.
        yesDate.time = yesDate.time - 86400000
        yesC.time = yesDate

        val nowY = nowC.get(Calendar.YEAR)
        val nowM = nowC.get(Calendar.MONTH)
        val nowD = nowC.get(Calendar.DAY_OF_MONTH)


        val yesY = yesC.get(Calendar.YEAR)
        val yesM = yesC.get(Calendar.MONTH)
        val yesD = yesC.get(Calendar.DAY_OF_MONTH)

        val thisY = thisC.get(Calendar.YEAR)
        val thisM = thisC.get(Calendar.MONTH)
        val thisD = thisC.get(Calendar.DAY_OF_MONTH)

        // The year check runs first, so on January 1 a message from December 31 shows the full
        // year format, not the yesterday format.
        if (nowY != thisY) {
            helper.setText(R.id.tv_msg_item_date, yDateForamt.format(thisDate))
        } else {
            if (nowM == thisM && nowD == thisD) {
                //今天
                helper.setText(R.id.tv_msg_item_date, tDateForamt.format(thisDate))
            } else if (yesY == thisY && yesM == thisM && yesD == thisD) {
                //昨天
                helper.setText(R.id.tv_msg_item_date, yesDateForamt.format(thisDate))
            } else {
                helper.setText(R.id.tv_msg_item_date, mDateForamt.format(thisDate))
            }
        }
    }
}
