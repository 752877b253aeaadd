/*
 * Plays audio in a bound Android service that owns one MediaPlayer, kept in the companion object
 * so every instance shares it, together with a playlist of MediaPlayBean entries. Control arrives
 * as broadcasts handled by MediaBroadcastReceiver. A list-search broadcast replaces the playlist
 * and calls playUrl(index), while next and previous work out an index and re-broadcast a
 * list-search carrying it, so every track change runs through that one path. playUrl prepares the
 * player asynchronously and starts it in the prepared callback, and the completion listener
 * chooses the next step from mLoopType. Play-state changes reach the remote views through two
 * Handlers that call the showRemotePlay, showRemotePause and setNotification hooks.
 */
package com.fenrivan.miai.service.media

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Parcelable
import android.widget.RemoteViews

import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.media.MediaPlayBean

class MediaService : Service() {


    private var mNotificationManager: NotificationManager? = null

    private var mRemoteViews: RemoteViews? = null

    private var mRemoteViewsSmall: RemoteViews? = null

    var mCurrentUrl: String? = null

    var mIndex: Int = 0

    var mReveiver:MediaBroadcastReceiver? = null

    var mCurrentMediaPlayBean:MediaPlayBean?= null

    /**
     * Used as the prefix of this class's log messages.
     */
    val TAG = this.javaClass.simpleName

    inner class MyBinder: Binder() {

        /**
         * mMediaService is initialised to this, so a bound client gets this same service instance.
         */
        fun getService(): MediaService {
            return mMediaService
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each bind creates a new MyBinder and stores it in mBinder, replacing any earlier one.
        mBinder = MyBinder()
        return mBinder!!
    }

    var mBinder: MyBinder? = null

    var mMediaService: MediaService = this

    override fun onCreate() {
        super.onCreate()
        // The player is built before the receiver is registered, so an early broadcast finds a
        // player with its listeners already attached.
        initMediaPlayer()
        regFilter()
    }

    fun regFilter() {
        var filter = IntentFilter()
        filter.addAction(MediaContants.ACTION_PLAY)
        filter.addAction(MediaContants.ACTION_LIST_SEARCH)
        filter.addAction(MediaContants.ACTION_NEXT)
        filter.addAction(MediaContants.ACTION_PAUSE)
        filter.addAction(MediaContants.ACTION_PRV)
        filter.addAction(MediaContants.ACTION_SEEK)
        filter.addAction(MediaContants.ACTION_CLOSE)
        // Priority only orders delivery of ordered broadcasts; the sendBroadcast calls in this
        // class send normal ones.
        filter.priority = 1000
        mReveiver = MediaBroadcastReceiver()
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReveiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            this.registerReceiver(mReveiver, filter)
        }
    }
    /**
     * Chooses the view from the shared MediaContants.isPlaying flag rather than from the message,
     * but msg.obj must still be a MediaPlayBean or the cast throws.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val info = msg.obj as MediaPlayBean
            if(MediaContants.isPlaying){
                showRemotePlay()
            } else {
                showRemotePause()
            }

            setNotification()

        }
    }
    /**
     * The flag is copied into the message, so handler2 draws the state as it was at send time even
     * if the flag changes before the message runs.
     */
    private fun sendPlayStateChange() {
        val msg = Message.obtain()
        msg.obj = MediaContants.isPlaying
        handler2.sendMessage(msg)
    }

    private val handler2: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if(msg.obj as Boolean){
                showRemotePlay()
            } else {
                showRemotePause()
            }
            setNotification()

        }
    }
    fun isPlaying():Boolean {
        // Returns false when no player exists, for example after stop() has released it.
        return mMediaPlayer?.isPlaying?:false
    }
    fun play() {
        mMediaPlayer?.start()
    }
    fun pause(){
        mMediaPlayer?.pause()
    }

    fun replay(){
        // Rewinds only; a paused player stays paused.
        mMediaPlayer?.seekTo(0)
    }

    /**
     * Releases the shared player and sets it to null, so play, pause and seek do nothing until
     * initMediaPlayer builds a new one, as playUrl does.
     */
    fun stop() {
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer =null
        MediaContants.isPlaying = false
    }
    private fun playUrl(url: String?) : Boolean {
        try {
            initMediaPlayer()
            mCurrentUrl = url
            // reset returns a reused player to the idle state, where setDataSource is allowed.
            mMediaPlayer?.reset()
            mMediaPlayer?.setDataSource(url)
            mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // prepareAsync returns at once; the listener set next runs when preparation ends,
            // broadcasts ACTION_PLAY_START with the duration (0 if the player is gone) and then
            // starts playback.
            mMediaPlayer?.prepareAsync()
            mMediaPlayer?.setOnPreparedListener {
                val intent = Intent()
                intent.action = MediaContants.ACTION_PLAY_START
                val info = MediaInfo(mMediaPlayer?.duration?:0)
                intent.putExtra("media_info", info)
                sendBroadcast(intent)
                play()

            }

        } catch (e: Exception) {
            // An exception thrown synchronously, such as one from setDataSource, clears the
            // playing flag, pushes the paused state to the views and returns false.
            e.printStackTrace()
            MediaContants.isPlaying = false
            sendPlayStateChange()
            return false
        }
            return true
    }
    fun playUrl(index: Int) {

        // An index past the end stops and releases the player instead of playing; for example,
        // index 3 on a 3-entry list stops.
        if (index >= mMediaPlayList.size) {
            stop()
            return
        }
        mIndex = index
        val bean = mMediaPlayList[index]
        mCurrentMediaPlayBean = bean
        playUrl(bean.url)
    }

    var mLoopType = LOOP_TYPE_LIST

    companion object {
        val LOOP_TYPE_NO = 1
        val LOOP_TYPE_ONE = 2
        val LOOP_TYPE_LIST = 3
        val LOOP_TYPE_LIST_LOOP = 4
        val LOOP_TYPE_LIST_RANDOM = 5

        var mMediaPlayer: MediaPlayer? = null
    }



    /**
     * Moves mIndex by loop mode: LIST clamps to the last entry on auto-advance but wraps to 0 on a
     * manual next; LIST_LOOP always wraps; ONE keeps the track only on auto-advance; RANDOM leaves
     * mIndex as is; NO on auto-advance gives -1 (nothing to play). The result is the new mIndex.
     */
    fun getNextIndex(isAuto: Boolean):Int {
        when(mLoopType) {
            LOOP_TYPE_NO -> {
                if(isAuto){
                    mIndex = -1
                }else{
                    mIndex +=1
                    if(mIndex >= mMediaPlayList.size || mIndex<0){
                        mIndex = 0
                    }
                }

            }
            LOOP_TYPE_LIST ->{
                mIndex +=1
                if(isAuto) {
                    // With 4 entries at index 3, mIndex becomes 4 and is clamped back to 3, so the
                    // ACTION_NEXT handler broadcasts the last entry again.
                    if(mIndex >= mMediaPlayList.size){
                        mIndex = mMediaPlayList.size-1
                    }
                    if(mIndex < 0){
                        mIndex = 0
                    }
                } else {
                    if(mIndex >= mMediaPlayList.size || mIndex < 0){
                        mIndex = 0
                    }
                }
            }
            LOOP_TYPE_LIST_LOOP -> {
                mIndex +=1
                if(mIndex >= mMediaPlayList.size
                        || mIndex<0){
                    mIndex = 0
                }
            }

            LOOP_TYPE_ONE -> {
                if(isAuto) {
                    // keep the current track
                    mIndex = mIndex
                } else {
                    mIndex +=1
                    if(mIndex >= mMediaPlayList.size || mIndex<0){
                        mIndex = 0
                    }
                }
            }
            // This branch has no body, so the current index is returned and the ACTION_NEXT
            // handler plays the same entry again.
            LOOP_TYPE_LIST_RANDOM -> {

            }
        }
        return mIndex
    }
    fun getLastIndex(): Int {
        // Steps back one place without wrapping: index 2 gives 1, while index 0 or an out-of-range
        // index gives 0. mIndex itself is not changed here.
        var last = mIndex-1
        if(last <  0 || last >= mMediaPlayList.size){
            last = 0
        }
        return last
    }
    var mMediaPlayList: MutableList<MediaPlayBean> = mutableListOf()

    fun recycle() {

        // stop is called only when a player exists.
        if(mMediaPlayer != null) {
            stop()
        }
    }
    inner class MediaBroadcastReceiver:BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent == null) {
                return
            }

            if(intent.action == MediaContants.ACTION_LIST_SEARCH) {
                // If the extra is missing, the old playlist is kept and only the index changes.
                val list:MutableList<MediaPlayBean>? = intent.getParcelableArrayListExtra("list")
               if(list != null){
                   mMediaPlayList.clear()
                   mMediaPlayList.addAll(list)
               }
                mIndex = intent.getIntExtra("index", 0)
                // The index extra must lie inside the list, or get throws.
                val bean = mMediaPlayList.get(mIndex)
                // The flag is set before playback starts, so the views show the playing state
                // while the player prepares.
                MediaContants.isPlaying = true
                val msg = Message.obtain()
                msg.obj = bean
                handler.sendMessage(msg)
                playUrl(mIndex)
            } else if(intent.action == MediaContants.ACTION_PLAY){
                play()
                // play() does nothing without a player, so the flag is true only when a player
                // exists.
                MediaContants.isPlaying = mMediaPlayer != null
                sendPlayStateChange()
            } else if(intent.action == MediaContants.ACTION_PAUSE){
                pause()
               MediaContants.isPlaying = false
                sendPlayStateChange()
            }else if(intent.action == MediaContants.ACTION_NEXT) {
                val isAuto = intent.getBooleanExtra("is_auto", false)
                val index =  getNextIndex(isAuto)
                // A negative index, which comes from NO mode on auto-advance, stops playback; the
                // empty check that follows keeps get from failing.
                if (index < 0) return stop()
                if (mMediaPlayList.isEmpty()) return

                // mIndex was just set by getNextIndex, and the list-search broadcast carries no
                // "list" extra, so the current playlist is kept and the normal start path plays
                // the entry.
                val bean = mMediaPlayList.get(mIndex)
                val mIntent = Intent()
                mIntent.action = MediaContants.ACTION_LIST_SEARCH
                mIntent.putExtra("index", index)
                mIntent.putExtra("bean", bean as Parcelable)
                sendBroadcast(mIntent)
            }else if(intent.action == MediaContants.ACTION_PRV){
                if (mMediaPlayList.isEmpty()) return
                val index = getLastIndex()
                // The list-search handler stores this index in mIndex when it plays the entry.
                val bean = mMediaPlayList.get(index)
                val mIntent = Intent()
                mIntent.action = MediaContants.ACTION_LIST_SEARCH
                mIntent.putExtra("index", index)
                mIntent.putExtra("bean", bean as Parcelable)
                sendBroadcast(mIntent)
            }else if(intent.action == MediaContants.ACTION_CLOSE) {
                // For a bound service, onDestroy runs only after no client is still bound.
                stopSelf()
            }else if(intent.action == MediaContants.ACTION_SEEK) {
                val seek = intent.getIntExtra("seek", 0)
                // MediaPlayer.seekTo takes milliseconds; a missing extra seeks to 0.
                mMediaPlayer?.seekTo(seek)
            }
        }

    }
    /**
     * In list modes a finished track goes through ACTION_NEXT with is_auto set, so getNextIndex
     * applies its auto-advance rules.
     */
    private fun sendBroAutoNext() {
        val intent = Intent()
        intent.action = MediaContants.ACTION_NEXT
        intent.putExtra("is_auto", true)
        sendBroadcast(intent)
    }
    fun initMediaPlayer() {
        // Listeners are attached only when a new player is built; because playUrl calls this each
        // time, a player rebuilt after stop gets the same listeners.
        if(mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.setOnCompletionListener {
                LogUtils.d("播放完毕")
                when(mLoopType) {
                    LOOP_TYPE_NO  -> {
                        stop()
                    }
                    LOOP_TYPE_ONE  -> {
                        // Repeats the track by loading mCurrentUrl again rather than seeking.
                        playUrl(mCurrentUrl?:"")
                    }
                    LOOP_TYPE_LIST  -> {

                        sendBroAutoNext()
                    }
                    LOOP_TYPE_LIST_LOOP  -> {
                        sendBroAutoNext()
                    }
                    LOOP_TYPE_LIST_RANDOM -> {
                        sendBroAutoNext()
                    }
                }
            }
            mMediaPlayer?.setOnErrorListener { _, _, _ ->
                LogUtils.d("$TAG 播放出错")
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return@setOnErrorListener true

            }
            mMediaPlayer?.setOnBufferingUpdateListener { _, percent ->
                LogUtils.d("$TAG 缓存进度" + percent  +"%")

            }

            mMediaPlayer?.setOnBufferingUpdateListener { _, percent ->
                LogUtils.d("$TAG 缓存进度" + percent  +"%")

            }

            mMediaPlayer?.setOnSeekCompleteListener {
                LogUtils.d("$TAG 进度调整完成SeekComplete监听")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is removed first, so a late broadcast cannot act on the player after it is
        // released.
        unregisterReceiver(mReveiver)
        recycle()
        mNotificationManager?.cancel(100)
    }
    /**
     * These hooks have empty bodies, so the two handlers change no visible state here.
     */
    open fun setNotification() {
    }
    open fun showRemotePlay() {
    }
    open fun showRemotePause() {}
}
