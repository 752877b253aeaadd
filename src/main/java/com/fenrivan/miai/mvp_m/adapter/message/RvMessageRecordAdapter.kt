/*
 * Renders a chat history with separate layouts for the user's own messages and the friend's
 * messages. Avatars come from `mMessageChatInfo`, which must be set before binding or the default
 * image is shown. Both branches decide whether to show a timestamp by comparing the message with
 * the entry after it in `mOurData`. They format the timestamp through `formatDateWithCurrent` via
 * `showDate` or `showOtherDate`, which target each layout's own date view.
 */
package com.fenrivan.miai.mvp_m.adapter.message

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.message.MessageChatInfo
import com.fenrivan.miai.mvp_m.bean.message.MessageRecordBean
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.utils.formatDateWithCurrent
import java.text.SimpleDateFormat
import java.util.Date

class RvMessageRecordAdapter(var mOurData: MutableList<MessageRecordBean>) : BaseMultiItemQuickAdapter<MessageRecordBean, BaseViewHolder>(mOurData) {

    /**
     * Maps each `itemType` to its layout; an item whose type matches neither would have no layout
     * here.
     */
    init {
        addItemType(MessageRecordBean.TYPE_MY, R.layout.item_message_record_my)
        addItemType(MessageRecordBean.TYPE_OTHER, R.layout.item_message_record_other)
    }

    val originalDateForamt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * Supplies both participants' avatar URLs; while null, both sides load an empty URL and fall
     * back to `ic_default`.
     */
    var mMessageChatInfo: MessageChatInfo? =null

    override fun convert(helper: BaseViewHolder, item: MessageRecordBean) {
        when {
            item.itemType ==MessageRecordBean.TYPE_MY -> {

                MyImageLoader.loadRoundImage(mContext,mMessageChatInfo?.me?.headImageUrl
                    ?: "", helper.getView(R.id.iv_mrm_head),4, R.drawable.ic_default, R.drawable.ic_default)

                helper.setText(R.id.rtv_mrm_content, item.messageContent ?: "")

                // With this holder's `setGone`, `true` shows the view and `false` hides it. The
                // error icon appears only on failed sends and is registered as a child click so
                // the screen can react to it.
                if(item.sendStatus==MessageRecordBean.SEND_STATUS_NORMAL||item.sendStatus==MessageRecordBean.SEND_STATUS_SENDING){
                    helper.setGone(R.id.iv_mrm_error,false)
                }else if(item.sendStatus==MessageRecordBean.SEND_STATUS_FAILURE){
                    helper.setGone(R.id.iv_mrm_error,true)
                    helper.addOnClickListener(R.id.iv_mrm_error)
                }

                try {
                    val mPosition = helper.layoutPosition
                    val thisDate = originalDateForamt.parse(item.createDate ?: "")
                    // `layoutPosition` indexes straight into `mOurData`, and the next index holds
                    // the older neighbour. A timestamp is shown only when this message is more
                    // than 600,000 ms (10 minutes) newer than that neighbour. For example, 12:30
                    // after 12:15 shows a timestamp, while 12:30 after 12:25 does not.
                    if (mPosition != mOurData.size - 1) {
                        val lastDate = originalDateForamt.parse(mOurData[mPosition+1].createDate ?: "")
                        if (thisDate.time - lastDate.time > 10 * 60 * 1000) {
                            helper.setGone(R.id.rtv_mrm_date, true)
                            showDate(thisDate, helper)
                        } else {
                            helper.setGone(R.id.rtv_mrm_date, false)
                        }
                    } else {
                        // The last entry is the oldest message and has no neighbour, so it always
                        // shows its timestamp.
                        helper.setGone(R.id.rtv_mrm_date, true)
                        showDate(thisDate, helper)
                    }
                } catch (e: Exception) {
                    helper.setGone(R.id.rtv_mrm_date, false)
                }
            }
            // Mirrors the own-message branch using the friend's avatar and the `mro` view IDs,
            // with no send-status icon.
            item.itemType ==MessageRecordBean.TYPE_OTHER -> {

                MyImageLoader.loadRoundImage(mContext,mMessageChatInfo?.friend?.headImageUrl
                    ?: "", helper.getView(R.id.iv_mro_head),4, R.drawable.ic_default, R.drawable.ic_default)

                helper.setText(R.id.rtv_mro_content, item.messageContent ?: "")
                try {
                    val mPosition = helper.layoutPosition
                    val thisDate = originalDateForamt.parse(item.createDate ?: "")
                    if (mPosition != mOurData.size - 1) {

                        //消息集合是由新到故排列
                        val lastDate =originalDateForamt.parse(mOurData[mPosition+1].createDate ?: "")
                        if (thisDate.time - lastDate.time > 10 * 60 * 1000) {
                            helper.setGone(R.id.rtv_mro_date, true)
                            showOtherDate(thisDate, helper)
                        } else {
                            helper.setGone(R.id.rtv_mro_date, false)
                        }
                    } else {
                        helper.setGone(R.id.rtv_mro_date, true)
                        showOtherDate(thisDate, helper)
                    }
                } catch (e: Exception) {
                    helper.setGone(R.id.rtv_mro_date, false)
                }
            }
        }
    }

    /**
     * A null date is replaced by the current time before formatting; `showDate` below does the
     * same for the own-message layout.
     */
    private fun showOtherDate(thisDate: Date?, helper: BaseViewHolder) {
        helper.setText(R.id.rtv_mro_date, formatDateWithCurrent(thisDate?:Date()))
    }

    private fun showDate(thisDate: Date?, helper: BaseViewHolder) {
        helper.setText(R.id.rtv_mrm_date, formatDateWithCurrent(thisDate?:Date()))
    }
}
