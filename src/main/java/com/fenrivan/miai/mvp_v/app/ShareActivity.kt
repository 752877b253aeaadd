/*
 * Lets the user share a web page to WeChat friends or Moments, and records who shared it. Share
 * data arrives as up to three parcelable extras, which initVariables reads. loadData then wires
 * the two share icons to onClick, which passes the platform name to share. share builds the page
 * from the web extra, using defaults where values are missing. Before sending, it has the
 * presenter save a user or article share record, then closes the screen.
 */
package com.fenrivan.miai.mvp_v.app

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.transition.Fade
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseInjectActivity
import com.fenrivan.miai.mvp_m.bean.app.WebShareBean
import com.fenrivan.miai.mvp_m.bean.home.ArticleShareBean
import com.fenrivan.miai.mvp_m.bean.home.UserShareBean
import com.fenrivan.miai.mvp_p.contract.app.ShareContract
import com.fenrivan.miai.mvp_p.presenter.app.SharePresenter
import com.fenrivan.miai.utils.share.ShareBean
import com.fenrivan.miai.utils.share.wechat.SharePlatformActionListener
import com.fenrivan.miai.utils.share.wechat.friends.WechatShare
import com.gyf.barlibrary.ImmersionBar

class ShareActivity : BaseInjectActivity<SharePresenter>(), ShareContract.View {
    companion object {
        /**
         * The scene-transition bundle is what lets the Fade transitions set in initBefore play
         * when this screen opens.
         */
        fun openShareActivity(activity: Activity, intent: Intent) {
            activity.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        /**
         * The transition options come from the activity that hosts the fragment, which is why it
         * is passed separately.
         */
        fun openShareActivity(fragment: Fragment, intent: Intent, activity: Activity) {
            fragment.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
            )
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_web_share
    }

    override fun initBefore() {
        super.initBefore()
        // Window transitions exist only from API 21, so older devices open this screen with no
        // fade.
        if (Build.VERSION.SDK_INT >= 21) {
            window.enterTransition = Fade().setDuration(300)
            window.exitTransition = Fade().setDuration(300)
        }
    }

    override fun initStatusBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarDarkFont(true, 0.2f)
            .titleBar(findViewById<ConstraintLayout>(R.id.cl_share_root))
            .keyboardEnable(true).init()
    }

    var mWebShareBean: WebShareBean? = null

    var mUserShareBean: UserShareBean? = null

    var mArticleShareBean: ArticleShareBean? = null

    override fun initVariables() {
        super.initVariables()
        // Any extra may be absent, which leaves its field null. Only mWebShareBean supplies the
        // shared content; the other two decide which share record is saved.
        mWebShareBean = intent.getParcelableExtra("web_share_bean")
        mUserShareBean = intent.getParcelableExtra("user_share_bean")
        mArticleShareBean = intent.getParcelableExtra("article_share_bean")
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun loadData() {
        super.loadData()
        showShareInfo()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view gives a null id, which matches neither branch, so nothing happens.
        when (v?.id) {
            R.id.poster_share_wechat -> {
                share(Wechat.NAME)
            }
            R.id.poster_share_moment -> {
                share(WechatMoments.NAME)
            }
        }
    }


    fun showShareInfo() {

        // The listeners are attached in loadData, so the icons do nothing until loadData has run.
        clickViewListener(findViewById<ImageView>(R.id.poster_share_wechat), this)
        clickViewListener(findViewById<ImageView>(R.id.poster_share_moment), this)

    }


    fun share(shareType: String) {

        // If the web bean or any link in the chain is null, title and text fall back to the
        // platform name, and url and imageUrl fall back to "".
        val title = mWebShareBean?.shareBean?.shareWebPager?.title ?: "登对平台"

        val text = mWebShareBean?.shareBean?.shareWebPager?.text ?: "登对平台"

        val url = mWebShareBean?.shareBean?.shareWebPager?.url ?: ""

        val imageUrl = mWebShareBean?.shareBean?.shareWebPager?.imageUrl ?: ""

        val shareWebPager = ShareBean.ShareWebPager(title, text, url, imageUrl)

        val shareBean = ShareBean(shareWebPager = shareWebPager)

        // Without an image URL, fall back to the app icon as the share thumbnail
        if (shareBean.shareWebPager?.imageUrl?.isEmpty() ?: true) {


            // The "?: true" check treats a null pager or a null imageUrl the same as an empty one.
            shareBean.shareWebPager?.imageData =
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher1_foreground
                )
        }

        // onBefore saves the records, so both are saved when both the user and article extras are
        // present.
        val sharePlatformActionListener = object : SharePlatformActionListener() {
            override fun onBefore() {
                super.onBefore()

                if (mUserShareBean != null) {

                    // If a uid is null, the presenter receives an empty string in its place.
                    mPresenter.saveUserShareRecord(
                        mUserShareBean?.matchmakerUid ?: "",
                        mUserShareBean?.singlerUid ?: ""
                    )
                }

                if (mArticleShareBean != null) {
                    mPresenter.saveActiviityShareRecord(
                        mArticleShareBean?.sourceUid ?: "",
                        mArticleShareBean?.aid ?: ""
                    )
                }

            }
        }

        // The listener goes along with the request, so the share records are written from its
        // onBefore callback and not here.
        WechatShare(shareBean, shareType, sharePlatformActionListener).share(4)

        // Leaves the screen right after the share call returns, using the same back handling the
        // user would trigger.
        onBackPressed()
    }
}
