/*
 * Runs a one-to-one chat screen in which mData holds records newest-first and a reversed
 * LinearLayoutManager draws index 0 at the bottom, so older history pages are appended to the end
 * of mData and show above. The friend id is read in initVariables, loadData asks the presenter for
 * chat info, and showChatInfo stores that info before calling autoRefresh, because getRecord needs
 * its fristSearchDate and own uid. Outgoing messages are inserted at once with a sending status
 * and tracked in mSendMessageMap by a random id until the presenter reports success or failure.
 * Incoming IM messages arrive through RxBusManager and are inserted at index 0 when the sender
 * matches mFriendId, while mIsInBottom decides whether the view follows them.
 */
package com.fenrivan.miai.mvp_v.message

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.Message
import com.blankj.utilcode.util.KeyboardUtils
import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseRecyclerActivity
import com.fenrivan.miai.mvp_m.adapter.message.RvMessageRecordAdapter
import com.fenrivan.miai.mvp_m.bean.message.MessageChatInfo
import com.fenrivan.miai.mvp_m.bean.message.MessageRecordBean
import com.fenrivan.miai.mvp_p.contract.message.MessageSendContract
import com.fenrivan.miai.mvp_p.presenter.message.MessageSendPresenter
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.SERVICE_DATE_FORMAT
import com.fenrivan.miai.widget.radius.RadiusEditText
import com.fenrivan.miai.widget.radius.RadiusTextView
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import java.util.Date
import java.util.UUID

/**
 * 聊天
 */
class MessageSendActivity : BaseRecyclerActivity<MessageSendPresenter, MessageRecordBean>(), MessageSendContract.View, RxBusManager.OnImMessageNew {
    override fun onImMessageNew(msg: Message) {
        LogUtils.d("onImMessageNew")
        //获取发件人信息
        var info = msg.fromUser
        // The IM user name has the form "im_<uid>", so "im_42" gives "42"; a name without "im_" is
        // returned whole by substringAfter, and a null fromUser gives null, which does not match a
        // set mFriendId.
        var realUid = info?.userName?.substringAfter("im_")
        LogUtils.d("realUid$realUid")
        if (realUid == mFriendId) {
            val date = Date()
            date.time = msg.createTime
            val gson = Gson()
            //获取消息文本内容
            val messageRecordBean: MessageRecordBean =
                gson.fromJson((msg.content as TextContent).text, MessageRecordBean::class.java)
            messageRecordBean.type = MessageRecordBean.TYPE_OTHER
            // The record is dated by the IM message's createTime.
            messageRecordBean.createDate = SERVICE_DATE_FORMAT.format(date)

            // This callback can arrive off the main thread, so the list and the adapter are
            // changed on the UI thread.
            runOnUiThread {
                mData.add(element = messageRecordBean, index = 0)
                // mIsInBottom means the newest message is in view, so only then does the list
                // follow the new message to position 0; otherwise the user's scroll position is
                // left alone.
                if (mIsInBottom) {
                    mAdapter?.notifyItemInserted(0)
                    // Posting the scroll, even with zero delay, runs it after the insert has been
                    // laid out.
                    mRecyclerView?.postDelayed({ ->
                        mLLM?.scrollToPositionWithOffset(0, 0)
                    }, 0)

                } else {
                    mAdapter?.notifyItemInserted(0)
                }
            }
            // This runs on the callback's own thread, outside runOnUiThread; a null messageId is
            // sent as an empty string.
            mPresenter.updateMsgState(messageRecordBean.messageId ?: "")
        }
    }


    /**
     * Reversed layout manager kept so other methods can scroll to position 0, which is the newest
     * message at the bottom.
     */
    var mLLM: LinearLayoutManager? = null
    var mFriendId: String? = null
    var mMessageChatInfo: MessageChatInfo? = null
    /**
     * onRefresh increments before each request, so the first history request asks for page 1.
     */
    override var mPage = 0
    override var mPageNum = 20
    override var isTouchToHideInput = false
    /**
     * Set by the scroll listener and by the first page load; read when an incoming message
     * arrives.
     */
    var mIsInBottom = false
    /**
     * Pending sends keyed by messageSendId: entries leave on success but stay on failure, so a
     * retry with the same id can still be matched.
     */
    var mSendMessageMap = HashMap<String, MessageRecordBean>()
    override fun initVariables() {
        super.initVariables()
        mFriendId = intent.getStringExtra("friend_id")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mLLM = LinearLayoutManager(mContext)
        mLLM?.orientation = LinearLayoutManager.VERTICAL
        mLLM?.stackFromEnd = true
        mLLM?.reverseLayout = true
        mRecyclerView?.layoutManager = mLLM!!
        mAdapter = RvMessageRecordAdapter(mData)
        mRecyclerView?.adapter = mAdapter
        var recordAdapter = mAdapter as RvMessageRecordAdapter
        // Retry on a failed message: it resends with the same messageSendId so the result callback
        // finds the same record, then moves the record to index 0 as the newest, e.g. a failed
        // record at position 3 is removed and re-added at 0.
        recordAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view?.id == R.id.iv_mrm_error) {
                var messageRecordBean: MessageRecordBean = mData.get(position) as MessageRecordBean
                messageRecordBean.sendStatus = MessageRecordBean.SEND_STATUS_SENDING
                mPresenter.sendMessage(
                    mFriendId ?: "",
                    messageRecordBean.messageContent ?: "",
                    messageRecordBean.messageSendId ?: ""
                )
                mData.removeAt(position)
                mData.add(0, messageRecordBean)
                mAdapter?.notifyDataSetChanged()
            }
        }
        // In this reversed list dy < 0 moves toward older messages, which clears mIsInBottom at
        // once; it is set again only once scrolling stops with position 0 fully visible and the
        // last move was not toward older messages.
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isSlidingToFirst = false
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy >= 0) {
                    isSlidingToFirst = true
                } else {
                    isSlidingToFirst = false
                    mIsInBottom = false

                }
                LogUtils.d("mIsInBottom$mIsInBottom")
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtils.d("mIsInBottom$mIsInBottom")
                var layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.d("last :" + layoutManager.findFirstCompletelyVisibleItemPosition().toString())
                    LogUtils.d("first :" + layoutManager.findLastCompletelyVisibleItemPosition().toString())
                    if (layoutManager.findFirstCompletelyVisibleItemPosition()==0 && isSlidingToFirst ) {
                        mIsInBottom = true
                    }
                    LogUtils.d("mIsInBottom$mIsInBottom")
                }
            }
        })
    }

    override fun initRefresh() {
        super.initRefresh()
        mRefreshLayout?.setRefreshHeader(MaterialHeader(mContext))
        mRefreshLayout?.setEnableLoadMore(false)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        // A friend id of "0" hides the input area, so nothing can be typed or sent on that screen.
        if (mFriendId == "0") {
            findViewById<ConstraintLayout>(R.id.cl_ms_content).visibility = View.GONE

        } else {
            findViewById<ConstraintLayout>(R.id.cl_ms_content).visibility = View.VISIBLE
        }

        // Each time the soft keyboard changes and is visible, the list jumps to the newest
        // message.
        KeyboardUtils.registerSoftInputChangedListener(this, object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                LogUtils.d("键盘状态改变")
                if (KeyboardUtils.isSoftInputVisible(this@MessageSendActivity)) {
                    mLLM?.scrollToPositionWithOffset(0, 0)

                }
            }
        });
        // Paired with unSubscribeImMessageNew in onDestroy.
        RxBusManager.subscribeImMessageNew(this)

        findViewById<RadiusEditText>(R.id.ret_ms_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var rtvTextView: RadiusTextView = findViewById<RadiusTextView>(R.id.rtv_ms_send)
                // The send button is enabled only while the field holds at least one character, so
                // an empty field cannot be sent.
                rtvTextView.isEnabled = (s.length != 0)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        clickViewListener(findViewById<RadiusTextView>(R.id.rtv_ms_send), this)

    }

    override fun getMLayoutId() = R.layout.activity_message_send

    override fun loadData() {
        super.loadData()
        mPresenter.getChatInfo(mFriendId ?: "")
    }

    /**
     * Each pull loads the next older page: mPage 0 becomes 1 on the first pull, then 2, and so on.
     */
    override fun onRefresh() {
        mLastPageNumber = mPage
        mPage++
        mIsRefreshing = true
        loadRefreshAndLoadmoreData()
    }

    override fun checkEmpty() {
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // Missing chat info or friend id falls back to empty strings rather than skipping the
        // request.
        mPresenter.getRecord(
            mFriendId ?: "",
            mMessageChatInfo?.fristSearchDate ?: "",
            mPage,
            mPageNum,
            mMessageChatInfo?.me?.uid ?: ""
        )
    }

    override fun showChatInfo(data: MessageChatInfo) {
        mMessageChatInfo = data
        (mAdapter as RvMessageRecordAdapter).mMessageChatInfo = mMessageChatInfo
        setPageTitle(mMessageChatInfo?.friend?.name?:"")
        autoRefresh()
    }

    override fun showRecord(records: List<MessageRecordBean>, hasNextPage: Boolean) {
        // The first non-empty page is hidden while it lays out, then shown after 500 ms already
        // scrolled to the newest message, with mIsInBottom set to true.
        if (mPage == 1 && records.isNotEmpty()) {
            mRecyclerView?.visibility = View.INVISIBLE
        }
        showDataList(records.toMutableList())
        // When the server reports no next page, pull-to-refresh is turned off so no further older
        // pages are requested.
        if (!hasNextPage) {
            mRefreshLayout?.setEnableRefresh(false)
        }
        if (mPage == 1 && mData.size > 0) {
            mRecyclerView?.postDelayed({ ->
                mRecyclerView?.visibility = View.VISIBLE
                mLLM?.scrollToPositionWithOffset(0, 0)
                mIsInBottom = true
            }, 500)
        }
    }

    override fun updateMsgStateSuccess() {

    }

    /**
     * New pages are older records, so they go at the end of mData, which is the top of the screen:
     * with 20 items held and 20 added, the insert range starts at 20 with a count of 20.
     */
    override fun showDataList(bean: MutableList<out MessageRecordBean>) {
        mData.addAll(bean)
        mAdapter?.notifyItemRangeInserted(mData.size - bean.size, bean.size)
        compleListRequest(bean)
    }

    override fun sendMessageSuccess(messageSendId: String) {
        // The safe call ignores an id that is no longer in the map; the entry is removed once the
        // record is marked normal.
        mSendMessageMap.get(messageSendId)?.sendStatus = MessageRecordBean.SEND_STATUS_NORMAL
        mAdapter?.notifyDataSetChanged()
        mSendMessageMap.remove(messageSendId)
    }

    override fun sendMessageFailure(messageSendId: String) {

        // The entry stays in mSendMessageMap, so the error icon's retry can reuse the same id.
        mSendMessageMap.get(messageSendId)?.sendStatus = MessageRecordBean.SEND_STATUS_FAILURE
        mAdapter?.notifyDataSetChanged()

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_ms_send -> {
                // A fresh UUID per send ties the presenter's success or failure callback to this
                // exact record.
                var messageSendId = UUID.randomUUID().toString()
                var content = findViewById<RadiusEditText>(R.id.ret_ms_content).text.toString()
                var messageRecordBean = MessageRecordBean(
                    SERVICE_DATE_FORMAT.format(Date()),
                    content,
                    sendStatus = MessageRecordBean.SEND_STATUS_SENDING,
                    messageSendId = messageSendId,
                    type = MessageRecordBean.TYPE_MY
                )
                // The record is registered before sendMessage is called, so even an immediate
                // callback finds it in the map.
                mSendMessageMap.put(messageSendId, messageRecordBean)
                mPresenter.sendMessage(mFriendId ?: "", content, messageSendId)
                // The content was read into a local before the field is cleared, which also
                // disables the send button through the text watcher.
                findViewById<RadiusEditText>(R.id.ret_ms_content).setText("")
                mData.add(0, messageRecordBean)
                mAdapter?.notifyDataSetChanged()
                mRecyclerView?.post(Runnable {
                    mLLM?.scrollToPositionWithOffset(0, 0)
                })

            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeImMessageNew(this)

    }

    /**
     * The keyboard is hidden before the normal back handling runs.
     */
    override fun onBackPressed() {
        hideInput()
        super.onBackPressed()
    }
}
