/*
 * Drives LoginActivity and the screens it starts under Robolectric, with requests answered by
 * MiaiServer, and checks both the UI (toasts, enabled buttons, formatted text, started intents)
 * and what ends up in SpConstants and the server's tables. setUp calls TestApp.server() and clears
 * the stored login bean and account. Every activity is opened through open(), which records its
 * controller so tearDown can destroy it. Asynchronous results are awaited with waitFor, which
 * polls while idling the main looper, and next() builds on it to catch the screen an activity
 * starts. codeFor holds the phone-and-code steps shared by the code-login flows.
 */
package com.fenrivan.miai.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.bean.login.LoginAccountBean
import com.fenrivan.miai.mvp_m.bean.wechat.WxUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.login.PerfectUserInfoActivity
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.mvp_v.login.wechat.WxBindCaptchaActivity
import com.fenrivan.miai.mvp_v.mine.InfoEnteringActivity
import com.fenrivan.miai.widget.edittext.MyEditText
import com.fenrivan.miai.wxapi.WXEntryActivity
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.MiaiServer
import java.io.File

/** Login and registration, each job from the screen the app opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Both login fields are cleared before each test so none inherits another's login; the second
     * half of the code-login test shows that the login screen pre-fills the phone from a stored
     * code login.
     */
    @Before
    fun setUp() {
        TestApp.server()
        SpConstants.login_bean = null
        SpConstants.login_account = null
    }

    /**
     * Polls every 20 ms for at most 15000 ms, idling the main looper on each pass so posted work
     * such as delivered responses and countdown ticks can run; done() may therefore be called many
     * times, and next() relies on that.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The condition is evaluated once more, so a wait that timed out fails here, while one
        // that turned true on the last pass still passes.
        assertTrue(done())
    }

    /**
     * Controllers of every activity opened through open(), in opening order.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Destroyed after each test, so no countdown or request outlives it. */
    @After
    fun tearDown() = opened.forEach { it.destroy() }

    /**
     * The controller is recorded before setup() runs, so an activity whose setup throws is still
     * destroyed in tearDown; a null intent lets Robolectric build a default one for the class.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null): T = Robolectric.buildActivity(c, i).also { opened += it }.setup().get()
    private fun login() = open(LoginActivity::class.java)
    /**
     * Null until some toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * The cast assumes the id belongs to a MyEditText; any other view type throws
     * ClassCastException.
     */
    private fun Activity.edit(id: Int, text: String) = findViewById<MyEditText>(id).setText(text)
    /**
     * A MyEditText's text is returned as displayed, so a phone field reads with its spacing, for
     * example "138 0000 0002".
     */
    private fun Activity.text(id: Int) = findViewById<View>(id).let { if (it is MyEditText) it.text else (it as TextView).text }.toString()
    /**
     * Only performs the click; nothing is idled, so results that arrive later must be awaited with
     * waitFor.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The next screen [a] opened, once it has opened one of class [c]. */
    private fun next(a: Activity, c: Class<*>): Intent {
        var i: Intent? = null
        // nextStartedActivity removes each intent it returns, so any intent of another class
        // popped while waiting is dropped; the elvis keeps the first match so later passes do not
        // replace it. Only the intent is returned, and callers pass it to open() to run that
        // screen.
        waitFor { i = i ?: shadowOf(a).nextStartedActivity?.takeIf { it.component?.className == c.name }; i != null }
        return i!!
    }

    /** Types the phone, asks for an SMS code and types the code the server issued. */
    private fun codeFor(a: Activity, mobile: String) {
        a.edit(R.id.et_login_mobile, mobile)
        a.click(R.id.rtv_login_code_get)
        // Both conditions are needed: the code is recorded when the request reaches the server,
        // and the toast appears only once the response is handled on the main looper.
        waitFor { MiaiServer.lastSmsCode(mobile) != null && toast() == "已发送" }
        a.edit(R.id.et_login_code, MiaiServer.lastSmsCode(mobile))
    }

    /**
     * Rows without a mobile are skipped; first throws NoSuchElementException when no member has
     * that phone.
     */
    private fun memberByMobile(mobile: String) =
        MiaiServer.table("members").map { it as JsonObject }.first { it.get("mobile")?.asString == mobile }

    @Test
    fun requestCode_badPhoneIsRefused_goodPhoneCountsDown() {
        val a = login()
        // Seven digits are refused before any request, so no code is recorded for that number.
        a.edit(R.id.et_login_mobile, "1380000")
        a.click(R.id.rtv_login_code_get)
        assertEquals("手机号码格式不正确", toast())
        assertNull(MiaiServer.lastSmsCode("1380000"))

        a.edit(R.id.et_login_mobile, "13800000002")
        // Eleven digits are accepted and displayed in 3-4-4 groups.
        assertEquals("138 0000 0002", a.text(R.id.et_login_mobile))
        a.click(R.id.tv_login_voice)
        // The voice-code request starts the countdown; the wait ends on the label showing 120s.
        waitFor { a.text(R.id.tv_login_voice) == "重新获取·120s" }
        assertEquals("已提交，请注意接听电话", toast())
        // During the countdown both the SMS and the voice buttons stay disabled.
        assertFalse(a.findViewById<View>(R.id.rtv_login_code_get).isEnabled)
        assertFalse(a.findViewById<View>(R.id.tv_login_voice).isEnabled)
        // The voice request also records a code that lastSmsCode can read.
        assertNotNull(MiaiServer.lastSmsCode("13800000002"))
    }

    @Test
    fun codeLogin_registeredMemberOpensMain_agreementsAndBackExit() {
        val a = login()
        codeFor(a, "13800000001")
        // Submit becomes enabled once both a phone and a code are filled in.
        assertTrue(a.findViewById<View>(R.id.rtv_login_submit).isEnabled)
        a.click(R.id.rtv_login_submit)
        next(a, MyMainActivity::class.java)
        // A code login stores the phone with a null second field and TYPE_CODE.
        assertEquals(LoginAccountBean("13800000001", null, LoginAccountBean.TYPE_CODE), SpConstants.login_account)
        assertEquals(1, SpConstants.login_bean!!.registered)
        waitFor { SpConstants.userInfo != null } // the user initialisation ran

        val b = login() // the phone of the last code login is pre-filled
        assertEquals("138 0000 0001", b.text(R.id.et_login_mobile))
        val agreement = b.findViewById<TextView>(R.id.tv_login_agreement)
        // All clickable spans of the agreement text are collected in order; index 1 is the one
        // that opens the privacy page.
        val links = (agreement.text as Spanned).getSpans(0, agreement.text.length, ClickableSpan::class.java)
        links[1].onClick(agreement)
        // The span starts its page synchronously, so the intent is read directly without next().
        val web = shadowOf(b).nextStartedActivity
        assertEquals("隐私政策", web.getStringExtra("title"))
        assertEquals(3, web.getIntExtra("type", 0))
        // The url extra names an asset file, and its content is checked to hold the same title.
        assertTrue(b.assets.open(web.getStringExtra("url")!!).reader().readText().contains("隐私政策"))
        // The first back press only shows the exit toast; a second press finishes the screen.
        b.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(b.isFinishing)
        b.onBackPressed()
        assertTrue(b.isFinishing)
    }

    @Test
    fun wechatLogin_throughTheSdk_newUserIsAskedToCompleteInfo() {
        val a = login()
        a.click(R.id.tv_login_wechat_login)
        // Without the WeChat package installed, the click only shows this toast.
        assertEquals("未安装微信", toast())
        // WeChat installed, signed as the SDK checks it.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        // The package is installed carrying the signature read from the SDK by reflection, so the
        // SDK's own check recognises it.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(sig)) })
        Thread.sleep(600) // past the click throttle
        // The request this click sends through the SDK is not checked; the test answers it below.
        a.click(R.id.tv_login_wechat_login)

        // WeChat answers the SendAuth request: its response Intent reaches WXEntryActivity.
        val resp = SendAuth.Resp().apply { code = MiaiServer.issueWechatCode("wx_o9", "小微", 2, "", "wx_u9"); state = "diandi_wx_login" }
        // The response fields are written into the bundle the same way the SDK serialises them,
        // plus the token key the SDK's message channel carries.
        val extras = Bundle().also { resp.toBundle(it) }.apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        MMessageActV2.send(a, MMessageActV2.Args().apply {
            targetPkgName = a.packageName; targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=" + Constants.WX_APPID; bundle = extras
        })
        // MMessageActV2.send only starts WXEntryActivity; its intent is caught with next() and
        // then run with open() so the entry screen handles the response.
        open(WXEntryActivity::class.java, next(a, WXEntryActivity::class.java))

        // The WeChat user from issueWechatCode is not registered (registered is 0), so the app
        // asks for more info and hands the WeChat profile to the bind screen under "wx_user_bean".
        val bind = next(a, WxBindCaptchaActivity::class.java)
        assertEquals("请完善信息", toast())
        assertEquals("小微", bind.getParcelableExtra<WxUserInfoBean>("wx_user_bean")!!.nickname)
        assertEquals(LoginAccountBean.TYPE_WECHAT, SpConstants.login_account!!.type)
        assertEquals(0, SpConstants.login_bean!!.registered)
    }

    @Test
    fun wechatAccount_completedWithPhoneAndCode_opensMain() {
        val a = login()
        // Calls the presenter's wxLogin directly with a profile, without going through the SDK.
        a.mPresenter.wxLogin(WxUserInfoBean(openid = "wx_o8", nickname = "阿微", sex = "1", headimgurl = "http://127.0.0.1:9/h.png", unionid = "wx_u8"))
        val w = open(WxBindCaptchaActivity::class.java, next(a, WxBindCaptchaActivity::class.java))
        // The bind screen pre-fills the name field from the WeChat nickname, so the wait ends once
        // it shows.
        waitFor { w.findViewById<EditText>(R.id.ret_ie_name).text.toString() == "阿微" }
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.et_login_mobile).visibility)
        // codeFor works on the bind screen because it reuses the login screen's phone, code and
        // button ids.
        codeFor(w, "13800000009")
        w.click(R.id.rtv_login_submit)
        next(w, MyMainActivity::class.java)
        // The server's new member carries the WeChat nickname as name and the openid, now tied to
        // this phone.
        val m = memberByMobile("13800000009")
        assertEquals("阿微", m.get("name").asString)
        assertEquals("wx_o8", m.get("openid").asString)
        assertEquals(1, SpConstants.login_bean!!.registered)
    }

    @Test
    fun firstLogin_registersWithAvatarAndNickname() {
        val a = login()
        codeFor(a, "13800000010")
        a.click(R.id.rtv_login_submit)
        // A phone with no registered member leads to InfoEnteringActivity instead of the main
        // screen.
        val r = open(InfoEnteringActivity::class.java, next(a, InfoEnteringActivity::class.java))
        // Submit is disabled until a name is typed.
        assertFalse(r.findViewById<View>(R.id.rtv_ie_submit).isEnabled)
        r.findViewById<EditText>(R.id.ret_ie_name).setText("新人")
        assertTrue(r.findViewById<View>(R.id.rtv_ie_submit).isEnabled)
        r.click(R.id.rtv_ie_submit)
        // A name alone is refused until an avatar is set.
        assertEquals("请上传头像", toast())

        // The avatar: permissions, the picker's result, then uCrop's square crop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        shadowOf(r.contentResolver).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, RoboCursor()) // no media indexed
        // Tapping the avatar starts the Matisse picker for a result.
        r.click(R.id.iv_ie_head)
        val photo = File(r.cacheDir, "me.png")
        // A 64x64 PNG is written to the cache so the picked path exists on disk.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = shadowOf(r).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, pick.intent.component!!.className)
        // The picker's result hands the file path back, and the app then starts uCrop for a
        // result.
        shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path)))
        val crop = shadowOf(r).nextStartedActivityForResult.intent
        val out = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // uCrop never runs here, so the photo is copied to the output path the app asked for, as a
        // finished crop would leave it.
        photo.copyTo(File(out.path!!), true)
        shadowOf(r).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out))

        // Waits out the click throttle, since submit was already clicked above.
        Thread.sleep(600)
        r.click(R.id.rtv_ie_submit)
        waitFor { ShadowToast.showedToast("注册成功") } // the requests that follow may toast within the same looper pass
        next(r, MyMainActivity::class.java)
        val m = memberByMobile("13800000010")
        assertEquals("新人", m.get("name").asString)
        assertEquals(1, m.get("registered").asInt)
        // A non-empty headImageFid shows the avatar was uploaded and stored with the member.
        assertTrue(m.get("headImageFid").asString.isNotEmpty())
        assertEquals(1, SpConstants.login_bean!!.registered)
    }

    @Test
    fun perfectUserInfoOpens() {
        // Opened with no extras, the screen stays open instead of finishing itself.
        val p = open(PerfectUserInfoActivity::class.java)
        assertFalse(p.isFinishing)
    }
}
