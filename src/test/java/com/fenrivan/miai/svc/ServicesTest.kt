/*
 * Starts the app's services and receivers the way Android would, through Robolectric controllers
 * and broadcasts. Results are read from RxBus events, static fields of Constants, SpConstants,
 * MediaContants and RxBusManager, shadow logs and the queues of started services and activities.
 * Before each test setUp signs out and calls TestApp.server. After each test tearDown drops this
 * object's RxBus subscriptions. idle advances the main looper's virtual clock. waitFor also sleeps
 * in real time, for work that ends on other threads.
 */
package com.fenrivan.miai.svc

import android.app.ActivityManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback
import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils.NetworkType
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.mvp_m.bean.login.LoginBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.welcome.WelcomeActivity
import com.fenrivan.miai.service.LocationService
import com.fenrivan.miai.service.live.course.JobHandlerService
import com.fenrivan.miai.service.live.course.LocalService
import com.fenrivan.miai.service.live.course.RemoteService
import com.fenrivan.miai.service.media.MediaContants
import com.fenrivan.miai.service.media.MediaInfo
import com.fenrivan.miai.service.media.MediaService
import com.fenrivan.miai.utils.ActivityCollector
import com.fenrivan.miai.utils.RxBusManager
import com.fenrivan.miai.utils.SPUtils
import com.fenrivan.miai.utils.media.MediaPlayBean
import com.fenrivan.miai.utils.net.NetChangeCallback
import com.fenrivan.miai.utils.net.NetworkService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import stubserver.MiaiServer
import java.time.Duration

/** The services, receivers and IM listener, each started the way Android starts it. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * The same application instance the app code uses, so services and broadcasts here act on it.
     */
    private val app = MyApplication.app
    /**
     * Filled in arrival order by the RxBus callbacks, receivers and net callbacks below; JUnit
     * makes a new instance per test, so each test starts with it empty.
     */
    private val events = ArrayList<Any?>()

    @Before
    fun setUp() {
        // signed out first, so requests an earlier test left running don't end in onLoginDue when the server is reseeded
        SpConstants.login_bean = null
        TestApp.server()
    }

    /**
     * Drops every subscription listen made with this as subscriber, so a later test's events
     * cannot reach this list.
     */
    @After
    fun tearDown() = RxBus.getDefault().unregister(this)

    /**
     * Subscribes this instance to tag with payload type T; each event received is appended to
     * events.
     */
    private fun <T> listen(tag: String) = RxBus.getDefault().subscribe(this, tag, object : RxBus.Callback<T>() {
        override fun onEvent(t: T) { events += t }
    })

    /**
     * Advances the main looper's clock by ms and runs what falls due; the default 0 runs only what
     * is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(done: () -> Boolean) {
        // An eight-second deadline in real time.
        val end = System.currentTimeMillis() + 8000
        // Each round sleeps 20 ms for background threads and advances the looper 20 ms, so posted
        // callbacks and timers run too.
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle(20) }
        // Asserts once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(done())
    }

    /**
     * Sets the GPS last known location to 39.9, 116.4 with city and district extras plus any pairs
     * given, such as poi and address.
     */
    private fun fix(vararg extras: Pair<String, String>) = shadowOf(app.getSystemService(LocationManager::class.java))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; this.extras = bundleOf("city" to "北京市", "district" to "东城区", *extras)
        })

    /**
     * Builds LocationService with a start intent carrying type, runs onCreate and onStartCommand
     * with flags 0 and start id 1, and returns the service.
     */
    private fun locate(type: Int) = Robolectric.buildService(LocationService::class.java,
        Intent(app, LocationService::class.java).putExtra("type", type)).create().startCommand(0, 1).get()

    @Test
    fun location_firstFixWithPoiIsStoredAndMainHearsOfIt() {
        listen<Boolean>(RxBusManager.LOCATION_MAIN)
        fix("poi" to "天安门", "address" to "东长安街")
        val service = locate(LocationService.TYPE_MAIN)
        idle()
        // A fix with a poi makes the poi the real location's TITLE and the city the temporary
        // one's CITY, and LOCATION_MAIN is posted with false exactly once.
        assertTrue(Constants.mIsLocationSuccess)
        assertEquals("天安门", Constants.mRealLocationBean?.TITLE)
        assertEquals("北京市", Constants.mTmpLocationBean?.CITY)
        assertEquals(listOf(false), events)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun location_fixesWithoutPoiFallBackAfterSixTries() {
        // The field is static and another test may have set it; the null check after four seconds
        // relies on its starting empty.
        Constants.mRealLocationBean = null
        listen<Boolean>(RxBusManager.LOCATION_MAIN)
        fix()
        val service = locate(LocationService.TYPE_LOCATION_SELECT)
        // Without a poi, four seconds of looper time is not yet enough for the fallback.
        idle(4000)
        assertNull(Constants.mRealLocationBean)
        // One more second brings the fallback, and the district becomes the TITLE.
        idle(1000)
        assertEquals("东城区", Constants.mRealLocationBean?.TITLE)
        assertEquals(listOf(false), events)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun media_playsTheTwoItemPlaylistByBroadcasts() {
        val urls = listOf("http://127.0.0.1/a.mp3", "http://127.0.0.1/b.mp3")
        // Each URL gets a fake track, 1000 ms for a and 2000 ms for b, so no network is used.
        urls.forEachIndexed { i, u -> ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(u), ShadowMediaPlayer.MediaInfo(1000 * (i + 1), 0)) }
        // Records the duration from each play-start broadcast, so events lists the tracks in the
        // order they started.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { events += i.getParcelableExtra<MediaInfo>("media_info")!!.duration }
        }, IntentFilter(MediaContants.ACTION_PLAY_START), Context.RECEIVER_NOT_EXPORTED)
        // Runs onCreate and onBind; get gives the service instance whose fields are read below.
        val controller = Robolectric.buildService(MediaService::class.java).create().bind()
        val s = controller.get()
        // Broadcasts the action with its extras, then idles so the receiver and player callbacks
        // have run before the next check.
        fun send(action: String, vararg extras: Pair<String, Any>) {
            app.sendBroadcast(Intent(action).putExtras(bundleOf(*extras))); idle()
        }
        // next and previous before any playlist is loaded do nothing
        send(MediaContants.ACTION_NEXT)
        send(MediaContants.ACTION_PRV)
        assertNull(s.mCurrentUrl)
        // Loads both tracks and starts at index 0.
        send(MediaContants.ACTION_LIST_SEARCH, "list" to ArrayList(urls.map { MediaPlayBean(it) }), "index" to 0)
        assertEquals(urls[0], s.mCurrentUrl)
        assertTrue(s.isPlaying() && MediaContants.isPlaying)
        send(MediaContants.ACTION_NEXT)
        assertEquals(urls[1], s.mCurrentUrl)
        send(MediaContants.ACTION_PRV)
        assertEquals(urls[0], s.mCurrentUrl)
        // Three starts, a then b then a, give durations 1000, 2000 and 1000.
        assertEquals(listOf(1000, 2000, 1000), events)
        send(MediaContants.ACTION_PAUSE)
        assertFalse(s.isPlaying() || MediaContants.isPlaying)
        // Seeking to 900 of track a's 1000 ms leaves about 100 ms, which the 150 ms idle below
        // covers.
        send(MediaContants.ACTION_SEEK, "seek" to 900)
        send(MediaContants.ACTION_PLAY)
        idle(150) // the end of track a plays the next one (LOOP_TYPE_LIST)
        assertEquals(urls[1], s.mCurrentUrl)
        assertTrue(s.isPlaying())
        // With LOOP_TYPE_NO an automatic next (is_auto) stops playback instead of moving on.
        s.mLoopType = MediaService.LOOP_TYPE_NO
        send(MediaContants.ACTION_NEXT, "is_auto" to true)
        assertFalse(s.isPlaying() || MediaContants.isPlaying)
        send(MediaContants.ACTION_CLOSE)
        assertTrue(shadowOf(s).isStoppedBySelf)
        controller.destroy()
        // Destroying the service leaves no MediaBroadcastReceiver registered.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is MediaService.MediaBroadcastReceiver })
    }

    @Test
    fun keepAlive_jobRestartsTheTwoServicesThatBindEachOther() {
        // Cleared so the started-service checks below see only what the job starts.
        shadowOf(app).clearStartedServices()
        Robolectric.buildService(JobHandlerService::class.java, Intent(app, JobHandlerService::class.java)).create().startCommand(0, 7)
        // single fails unless exactly one job is pending.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(JobHandlerService::class.java.name, job.service.className)
        assertTrue(job.isRequireCharging)
        // A second instance on which onStartJob is called directly.
        val jobService = Robolectric.buildService(JobHandlerService::class.java).create().get()
        // Sets which services the ActivityManager shadow reports as running.
        fun running(vararg c: Class<*>) = shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(c.map {
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) } })
        // Job id 7; the other arguments are null, zero or false.
        val params = JobParameters(null, null, 7, null, null, null, 0, false, false, false, null, null, null)
        running(LocalService::class.java, RemoteService::class.java)
        // Cancelled so the pending-job check below sees only what onStartJob schedules.
        app.getSystemService(JobScheduler::class.java).cancelAll()
        // With both services running, the job starts nothing and returns false.
        assertFalse(jobService.onStartJob(params))
        assertTrue(shadowOf(app).allStartedServices.isEmpty())
        // the one-shot job is armed again for the next check
        assertEquals(7, app.getSystemService(JobScheduler::class.java).allPendingJobs.single().id)
        running(LocalService::class.java)
        // With only LocalService running, both are started, LocalService first.
        assertFalse(jobService.onStartJob(params))
        val started = shadowOf(app).allStartedServices.map { it.component!!.className }
        assertEquals(listOf(LocalService::class.java.name, RemoteService::class.java.name), started)

        val remote = Intent(app, RemoteService::class.java)
        // Any bindService with this intent receives the binder that RemoteService.onBind returns.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(remote, remote.component,
            Robolectric.buildService(RemoteService::class.java).create().get().onBind(remote))
        // Starts LocalService, and the idle lets its connection callback run.
        Robolectric.buildService(LocalService::class.java).create().startCommand(0, 1)
        idle()
        // The log line proves LocalService bound to RemoteService.
        assertTrue(ShadowLog.getLogsForTag("LocalService").any { it.msg == "bound to " + RemoteService::class.java.name })
        // Cleared so the next started service can only be the restart that follows the disconnect.
        shadowOf(app).clearStartedServices()
        // Disconnecting the last connection made makes LocalService start RemoteService again.
        shadowOf(app).boundServiceConnections.last().onServiceDisconnected(remote.component)
        assertEquals(remote.component, shadowOf(app).nextStartedService.component)
    }

    @Test
    fun push_openedNotificationLaunchesTheAppOrRoutesWhileItRuns() {
        // Broadcasts a JPush action addressed to the app's package and category, then idles so the
        // receiver runs.
        fun push(action: String, extras: Bundle) {
            app.sendBroadcast(Intent(action).addCategory(app.packageName).setPackage(app.packageName).putExtras(extras)); idle()
        }
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", bundleOf("cn.jpush.android.ALERT" to "您有新的消息"))
        // A received notification with only an alert text logs a null title.
        assertTrue(ShadowLog.getLogsForTag("MyReceiver").any { it.msg == " title : null" })
        val key = "cn.jpush.android.EXTRA"
        val extra = """{"moduleCode":5,"msgId":"9","content":"您有新的消息"}"""
        val notice = bundleOf(key to extra)
        ActivityCollector.activities.clear() // no screen open: the app is not running
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", notice)
        // With no screen open, opening the notification launches WelcomeActivity with the push
        // extras under NOTICE_SKIP_EXTRA.
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, launch.component?.className)
        assertEquals(extra, launch.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)?.getString(key))

        // Signed in, not a first run and on the current version, so WelcomeActivity goes straight
        // to the main screen.
        SpConstants.login_bean = LoginBean(MiaiServer.tokenFor("1"), registered = 1)
        SPUtils.getInstance().put("isFirst", false)
        SpConstants.last_app_version_code = AppUtils.getAppVersionCode()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        // Polled because WelcomeActivity's next screen is not started at once.
        waitFor { shadowOf(welcome).peekNextStartedActivity() != null }
        val main = shadowOf(welcome).nextStartedActivity
        assertEquals(MyMainActivity::class.java.name, main.component?.className)
        assertEquals(extra, main.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)?.getString(key))
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", notice) // the app runs: JpushHelper routes it
        // The routed start targets the same main component and carries the same extra.
        val routed = shadowOf(app).nextStartedActivity
        assertEquals(main.component, routed.component)
        assertEquals(extra, routed.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)?.getString(key))
    }

    /**
     * Posts json to a path on the stub server and closes the response without reading it.
     */
    private fun relay(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(MiaiServer.ensureStarted().url() + path)
        .post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute().close()

    @Test
    fun im_chatAndRoomMessagesFromTheRelayArePosted() {
        // Each listener adds one Int to events, so the event count tracks new messages.
        listen<Int>(RxBusManager.IM_MESSAGE_NEW)
        listen<Int>(RxBusManager.IM_MESSAGE_CHATROOM)
        // Registers im_1 with the relay so the login succeeds; the login callback enters room 77
        // whatever its result code.
        relay("im/register", """{"username":"im_1","password":"pw"}""")
        JMessageClient.login("im_1", "pw", object : BasicCallback() {
            override fun gotResult(code: Int, message: String?) = ChatRoomManager.enterChatRoom(77, null)
        })
        // Waits until the room conversation exists, so the room message is not sent before the
        // room is entered.
        waitFor { JMessageClient.getChatRoomConversation(77) != null }
        relay("im/send", """{"from":"im_2","to":"im_1","text":"你好"}""")
        waitFor { events.size == 1 }
        // The single message to im_1 is kept in RxBusManager.mMessage.
        assertEquals("你好", RxBusManager.mMessage?.content?.text)
        relay("im/send", """{"from":"im_3","roomId":77,"text":"大家好"}""")
        waitFor { events.size == 2 }
        // RxBusManager.mMessages holds the messages of the room, here one.
        assertEquals(listOf("大家好"), RxBusManager.mMessages?.map(Message::getContent)?.map { it.text })
        // Logs out so later tests start without an IM session.
        JMessageClient.logout()
    }

    @Test
    fun net_connectivityChangeReachesTheCallbacks() {
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty()) // MyApplication bound NetworkService
        // Runs onCreate and onBind on a new NetworkService instance.
        Robolectric.buildService(NetworkService::class.java).create().bind()
        val callback = object : NetChangeCallback { override fun onNetChange(type: NetworkType) { events += type } }
        // Registered through RxBusManager and removed again before the final check, so later
        // broadcasts cannot add to events.
        RxBusManager.subscribeNetChangeFromCallback(callback)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // No active network, then a connectivity broadcast: NETWORK_NO is expected.
        cm.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); idle()
        // A connected Wi-Fi network, then another broadcast: NETWORK_WIFI is expected.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); idle()
        RxBusManager.unSubscribeNetChangeFromCallback(callback)
        // Exactly two changes, in the order they were broadcast.
        assertEquals(listOf(NetworkType.NETWORK_NO, NetworkType.NETWORK_WIFI), events)
    }
}
