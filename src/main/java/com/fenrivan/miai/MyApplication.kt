/*
 * Sets up the whole process when it starts. onCreate first stores the instance in the companion
 * object, then configures, in a fixed order, utility libraries, crash reporting, the Dagger graph,
 * the Mob, push and IM SDKs, StrictMode, the shared OkHttp client, refresh-list defaults, the
 * DBFlow database and a bound network service. Other code reaches the Application through
 * MyApplication.app and the dependency graph through mAppComponent, and both are set only once
 * onCreate has run. The class also pins font scale to 1 on every resource lookup and holds
 * builders for a video proxy cache and the image loader.
 */
package com.fenrivan.miai

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.os.Build
import android.os.IBinder
import android.os.StrictMode

import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.ProxyCacheUtils
import com.danikula.videocache.file.FileNameGenerator
import com.fenrivan.miai.base.v.MyTitlebarLightStyle
import com.fenrivan.miai.di.component.AppComponent
import com.fenrivan.miai.di.component.DaggerAppComponent
import com.fenrivan.miai.di.module.ApiModule
import com.fenrivan.miai.di.module.AppModule
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_m.db.AppDatabase
import com.fenrivan.miai.network.helper.AppPresneter
import com.fenrivan.miai.service.im.GlobalEventListener
import com.fenrivan.miai.utils.CrashHandlerUtil
import com.fenrivan.miai.utils.HotFixUtils
import com.fenrivan.miai.utils.easy.EasyAndroid
import com.fenrivan.miai.utils.net.NetworkService
import com.fenrivan.miai.widget.MyClassicsFooter
import com.guoxiaoxing.phoenix.picker.Phoenix
import com.hjq.bar.TitleBar
import com.mob.MobSDK
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.crashreport.CrashReport
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.log.LoggerInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class MyApplication : Application() {

    var activityAount = 0
    /**
     * Set only by initDagger; reading it before that step throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAppComponent: AppComponent
    private var proxy: HttpProxyCacheServer? = null

    private val TAG = "MyApplication"
    var isForeground = true

    override fun onCreate() {
        super.onCreate()
        // Must run before the init calls, because initImageLoader(app) and startNetwork read this
        // companion field, and a lateinit read before assignment throws.
        app = this
        Phoenix.with().enableCompress(true)
        initUtils()
        // initRelease turns the LogUtils switch off, so later LogUtils.d calls in onCreate,
        // including the location logging below, produce no output.
        initRelease()
        initDagger()
        initMob()
        initImageLoader(app)
        initPush()
        initJiGuangIm()
        initPushStyle()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A VmPolicy built with no options replaces the current VM policy, so from here on no
            // VM-level violations are detected or penalized.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }
        initOkhttpClent()
        initRefreshStyle()
        initDataBase()
        startNetwork()
        TitleBar.initStyle(MyTitlebarLightStyle(app))

        try {
            // The !! operator throws NullPointerException when either location bean is still null;
            // the catch prints the stack trace and startup carries on.
            LogUtils.d(Constants.mTmpLocationBean!!.CITY)
            LogUtils.d(Constants.mRealLocationBean!!.CITY)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeAndroidPDialog()
    }

    private fun initUtils() {
        EasyAndroid.init(this)
        Utils.init(this)
    }

    private fun initMob() {
        MobSDK.init(app, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")
    }

    private fun initDagger() {
        // The graph is built from an AppModule holding this Application and a new ApiModule, so
        // anything it provides is scoped to the process.
        this.mAppComponent = DaggerAppComponent.builder().appModule(AppModule(this))
                .apiModule(ApiModule()).build()
    }

    private fun initPush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        initPushStyle()
    }

    private fun initJiGuangIm() {
        // 设置Debug模式
        android.util.Log.i("IMDebugApplication", "init")
        JMessageClient.setDebugMode(true)
        // 初始化IM sdk
        JMessageClient.init(applicationContext, true)
        JMessageClient.registerEventReceiver(GlobalEventListener(applicationContext))
    }


    private fun initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        LeakCanary.install(this)
    }

    private fun initDataBase() {
        FlowManager.init(FlowConfig.builder(this)
                .addDatabaseConfig(DatabaseConfig.Builder(AppDatabase::class.java).databaseName("AppDatabase").build())
                .build())
    }

    private fun initRelease() {
        LogUtils.getConfig().setLogSwitch(false)
        CrashHandlerUtil.getInstance().init(this)
        // The final false turns off Bugly's debug mode.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        //初始化热更新
        HotFixUtils.checkHotfixForTime()
    }

    private fun initRefreshStyle() {
        //全部加载完毕时的底部提示
        MyClassicsFooter.MY_REFRESH_FOOTER_ALLLOADED = SpanUtils().append("               ").setStrikethrough().setForegroundColor(getResources().getColor(R.color.colorBlackAlpha54)).setFontSize(14, true)
                .append("  我是有底线的  ").setForegroundColor(getResources().getColor(R.color.colorBlackAlpha54)).setFontSize(14, true)
                .append("               ").setStrikethrough().setForegroundColor(getResources().getColor(R.color.colorBlackAlpha54)).setFontSize(14, true)
                .create()

        // These SmartRefreshLayout defaults apply to every layout created after this call, so they
        // must be set before any refresh list is inflated.
        SmartRefreshLayout.setDefaultRefreshInitializer({
            context, layout ->
            layout.setEnableScrollContentWhenLoaded(true)//开启加载加载后的内容滚动跟随
        })

        SmartRefreshLayout.setDefaultRefreshFooterCreator({
            context, layout ->
            MyClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate).setFinishDuration(0)
        })

        SmartRefreshLayout.setDefaultRefreshHeaderCreator({
            context, layout ->
            //必须返回不是null的结果,否则Header会不起作用
            ClassicsHeader(context)
        })

    }

    private fun initOkhttpClent() {
        val log = LoggerInterceptor("TAG")
        //这里可以提供一个全局的configuration
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(log)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build()
        OkHttpUtils.initClient(okHttpClient)
    }


    private fun initPushStyle() {
        val builder = BasicPushNotificationBuilder(this)
        builder.statusBarDrawable = R.mipmap.ic_launcher1_foreground
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS or Notification.FLAG_AUTO_CANCEL
        builder.notificationDefaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE  //设置为铃声、闪灯或振动
        // Registers the style under builder id 1, so only pushes that ask for builder id 1 use it.
        JPushInterface.setPushNotificationBuilder(1, builder)
    }

    companion object {
        lateinit var app: MyApplication
    }

    private fun startNetwork() {
        // BIND_AUTO_CREATE creates NetworkService if it is not running, and the binding lasts as
        // long as the process because nothing here unbinds it; both callbacks only log.
        val serviceIntent = Intent(app, NetworkService::class.java)
        // Nullable parameters: Robolectric connects without a name or binder.
        app.bindService(serviceIntent, object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                com.fenrivan.miai.utils.LogUtils.d("onServiceDisconnected")
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                com.fenrivan.miai.utils.LogUtils.d("onServiceConnected")
            }
        }, Context.BIND_AUTO_CREATE)
    }

    internal fun onAppForeground(activity: Activity) {
        val now = TimeUtils.getNowMills()
        // The advert request fires only when more milliseconds than LOAD_FOREGROUND_INTERVAL have
        // passed since last_load_foreground_time and the user is logged in; this method only reads
        // the timestamp and never updates it.
        if (now - SpConstants.last_load_foreground_time > SpConstants.LOAD_FOREGROUND_INTERVAL && SpConstants.isLogin) {
            AppPresneter.getAdv(activity, "7")
        }
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration = res.getConfiguration()
        // Runs on every resource lookup, including those in initRefreshStyle, so text sizes ignore
        // the system font-size setting; updateConfiguration is skipped when the scale is already
        // 1.
        if (configuration.fontScale != 1f) {//非默认值
            configuration.fontScale = 1f
            res.updateConfiguration(configuration, res.getDisplayMetrics())
        }
        return res
    }

    /**
     * The cache file name for a URL is the MD5 hash that ProxyCacheUtils computes from the full
     * URL string.
     */
    private fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this)
                .fileNameGenerator(object : FileNameGenerator {
                    private val MAX_EXTENSION_LENGTH = 4
                    override fun generate(url: String): String {
                        val extension = getExtension(url)
                        val name = ProxyCacheUtils.computeMD5(url)
                        return name
                    }

                    private fun getExtension(url: String): String {
                        var extension = ""
                        val dotIndex = url.lastIndexOf('.')
                        val slashIndex = url.lastIndexOf('/')
                        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length) {
                            extension = url.substring(dotIndex + 1, url.length)

                        }
                        return extension
                    }
                })
                .maxCacheSize(1024L * 1024 * 1024)  //1024*1024*1024
                .maxCacheFilesCount(10)   //10
                .build()
    }

    private fun closeAndroidPDialog() {
        try {
            // Looks up PackageParser$Package and makes its String constructor accessible; any
            // failure, such as the class being absent, is printed and ignored.
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets mHiddenApiWarningShown to true, so the platform treats its hidden-API warning
            // as already shown; if these members are missing, the exception is printed and startup
            // continues.
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")

            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")

            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun initImageLoader(context: Context) {
        // The memory cache is limited to 5 MiB (5242880 bytes) and the disk cache to 100 MiB.
        // Images are decoded at no more than 480x800 and kept in memory at one size only, and
        // three loader threads run at priority NORM_PRIORITY - 2. LIFO serves the most recently
        // queued request first.
        val config = ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(Md5FileNameGenerator())
                .memoryCache(UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(5 * 1024 * 1024)
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb sd卡(本地)缓存的最大值
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .build()
        // The singleton must be initialized here before any ImageLoader display or load call is
        // made.
        ImageLoader.getInstance().init(config)
    }
}
